/*
 * Feeds 34-byte tracker packets through DataTranslation.translate and checks the decoded fields
 * and validity flags. It then calls checkFifteenSeconds after each packet to see when the
 * no-exhalation flag rises. One DataTranslation instance is reused, so each call also shows which
 * fields a rejected packet leaves in place.
 */
package co.beltetix.module.seven.dataTranslation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltetix.tracker.TrackerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTranslationTest {

	@Test
	public void onlyAWholePacketWithHeaderAndChecksumIsRead() {
		DataTranslation data = new DataTranslation();
		byte[] packet = new TrackerStandIn().packet(12, false);     // 1 s into the first breath
		data.translate(packet, 34);
		assertTrue(data.isthirty_four() && data.isData_correct() && data.isData_non_zero());
		assertEquals(3000, data.getTime());
		assertEquals(3242400, data.getPressure());
		assertEquals(25000, data.getVolume());                      // half of 500 mL, in 0.01 mL
		assertEquals(393, data.getFlow());
		assertEquals(34.0, data.getTemperature(), 0);
		assertEquals(0, data.getStatus());

		packet[15]++;                                               // a changed byte fails the checksum
		data.translate(packet, 34);
		// The length flag still holds because 34 bytes arrived; only the checksum flag drops, and
		// the volume keeps the value from the last good packet.
		assertTrue(data.isthirty_four());
		assertFalse(data.isData_correct());
		assertEquals(25000, data.getVolume());
		packet[33]++;                                               // the sum matches again, the header not
		packet[0]--;
		data.translate(packet, 34);
		assertFalse(data.isData_correct());
		// Any length other than 34 clears the length flag as well.
		data.translate(packet, 20);
		assertFalse(data.isthirty_four() || data.isData_correct());

		byte[] empty = new byte[34];
		empty[0] = (byte) 0xA5;
		empty[1] = 0x5A;
		// The checksum byte is the sum of every byte before it, header included, so an all-zero
		// payload passes and only the non-zero flag reports it.
		empty[33] = (byte) (0xA5 + 0x5A);
		data.translate(empty, 34);
		assertTrue(data.isData_correct());
		assertFalse(data.isData_non_zero());
	}

	@Test
	public void moreThanFifteenSecondsWithoutBreathingOutIsInactivity() {
		TrackerStandIn tracker = new TrackerStandIn();
		tracker.breathRate = 2;                                     // 12 s out, 18 s pause
		tracker.sampleMillis = 1000;
		DataTranslation data = new DataTranslation();
		// One packet per second; the check runs after every translate so it sees each sample time.
		for (int k = 0; k <= 27; k++) {
			data.translate(tracker.packet(k, false), 34);
			data.checkFifteenSeconds();
		}
		// At 27 s exactly 15 s have passed since the last outflow, and that is not more than
		// fifteen.
		assertFalse(data.isFifteenSecondFlag());                    // last flow out at 12 s
		data.translate(tracker.packet(28, false), 34);
		data.checkFifteenSeconds();
		// At 28 s the gap is 16 s.
		assertTrue(data.isFifteenSecondFlag());
	}
}

/*
 * Builds one tracker packet for each kind of cartridge, decodes it and asks PDCheck which
 * cartridge state the photodiode readings show, in normal and in training mode.
 */
package co.beltetix.module.two.pdcheck;

import static org.junit.Assert.assertEquals;

import co.beltetix.module.seven.dataTranslation.DataTranslation;

import com.beltetix.tracker.TrackerStandIn;
import com.beltetix.tracker.TrackerStandIn.Cartridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDCheckTest {

	private static int check(Cartridge cartridge, boolean training) {
		TrackerStandIn tracker = new TrackerStandIn();
		tracker.cartridge = cartridge;
		DataTranslation data = new DataTranslation();
		data.translate(tracker.packet(1, false), 34);
		// The second argument selects training mode, which changes which cartridge counts as good.
		return PDCheck.check_cartridge(data, training);
	}

	@Test
	public void cartridgeStateFromThePhotodiodes() {
		for (boolean training : new boolean[] { false, true }) {
			assertEquals(PDCheck.NO_CARTRIDGE, check(Cartridge.NONE, training));
			// A missing or flipped cartridge is reported the same way in both modes.
			assertEquals(PDCheck.FLIPPED_CARTRIDGE, check(Cartridge.FLIPPED, training));
		}
		assertEquals(PDCheck.GOOD_CARTRIDGE, check(Cartridge.FRESH, false));
		assertEquals(PDCheck.USED_CARTRIDGE, check(Cartridge.USED, false));
		assertEquals(PDCheck.USED_CARTRIDGE, check(Cartridge.TRAINING, false));   // no chemistry to measure with
		assertEquals(PDCheck.GOOD_CARTRIDGE, check(Cartridge.TRAINING, true));
		// In training mode only the training cartridge is accepted; fresh and used ones both get a
		// request for a training cartridge.
		assertEquals(PDCheck.TRAINING_CARTRIDGE_WANTED, check(Cartridge.FRESH, true));
		assertEquals(PDCheck.TRAINING_CARTRIDGE_WANTED, check(Cartridge.USED, true));
	}
}

/*
 * Feeds FlowCalculation a scripted breath sequence and checks the cycle, frequency, tidal volume
 * and minute ventilation figures it derives. packet builds each sample as a 34-byte packet and
 * decodes it through DataTranslation. breathe drives checkCycle through six 4-second breaths
 * before one final flowCalcuProcess call.
 */
package co.beltetix.module.eight.flowcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.beltetix.module.seven.dataTranslation.DataTranslation;

import com.beltetix.tracker.TrackerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlowCalculationTest {

	/** A packet at 101325 Pa and 34 degC with this time (ms), exhaled volume (mL) and flow (mL/s). */
	private static DataTranslation packet(long time, double volume, int flow) {
		byte[] p = new TrackerStandIn().packet(0, false);
		// ByteBuffer writes big-endian, and the volume is stored in hundredths of a mL, so 500 mL
		// is stored as 50000.
		ByteBuffer.wrap(p).putInt(4, (int) time).putInt(14, (int) (volume * 100)).putShort(18, (short) flow);
		int sum = 0;
		// Byte 33 gets the low 8 bits of the sum of bytes 0 to 32, serving as a checksum.
		for (int i = 0; i < 33; i++) {
			sum += p[i] & 0xFF;
		}
		p[33] = (byte) sum;
		DataTranslation data = new DataTranslation();
		data.translate(p, 34);
		return data;
	}

	/** Breaths of 4 s with these tidal volumes (a sigh of 1500 mL in the middle), history as given. */
	private static FlowCalculation breathe(Double... history) {
		double[] tidal = { 500, 500, 1500, 500, 500, 500 };
		FlowCalculation flow = new FlowCalculation();
		// The volume is cumulative: 500, 1000, 2500, 3000, 3500 and then 4000 mL at the end of
		// each breath.
		double volume = 0;
		int cycles = 0;
		// Seven breath-start packets, from 0 to 24 s, close six cycles; the last pass sends only
		// its start packet.
		for (int i = 0; i <= tidal.length; i++) {
			long start = i * 4000;
			if (flow.checkCycle(packet(start, volume, 300), 0)) {
				cycles++;
			}
			if (i == tidal.length) {
				break;
			}
			assertFalse(flow.checkCycle(packet(start + 1000, volume + tidal[i] / 2, 300), 0));
			volume += tidal[i];
			assertFalse(flow.checkCycle(packet(start + 2000, volume, 0), 0));
		}
		assertEquals(6, cycles);
		ArrayList<Double> ve = flow.getVe_Adaption();
		ve.addAll(Arrays.asList(history));
		flow.setVe_List(ve);
		return flow.flowCalcuProcess(packet(24000, volume, 0), null, 0, null, 2);
	}

	@Test
	public void cyclesFromTheFlowAndVeWithoutIrregularBreaths() {
		// The ratio of 0 degC to 34 degC in kelvin, 34 degC being the packets' temperature.
		double factor = 273.15 / (273.15 + 34);
		FlowCalculation flow = breathe(7500.0, 7500.0, 7500.0);
		// 4 s per breath gives 60 / 4 = 15 breaths a minute; 15 times 500 mL is 7500 mL per
		// minute, and 22500 for the sigh.
		assertEquals(Arrays.asList(15.0, 15.0, 15.0, 15.0, 15.0, 15.0), flow.getFreq_avg());
		assertEquals(Arrays.asList(500.0, 500.0, 1500.0, 500.0, 500.0, 500.0), flow.getEtv_avg());
		assertEquals(22500, flow.getVe_adaption_avg().get(2), 1e-9);
		assertEquals(6, flow.getVe_Adaption().size());              // the caller's additions stay out
		assertEquals(15, flow.getFrequency());
		assertEquals(24, flow.getTestTime(), 0);
		assertEquals(factor, flow.getFactor(), 1e-9);
		assertEquals(7500 * factor, flow.getVe(), 1e-6);            // the sigh is left out
		assertEquals(Arrays.asList(34.0, 34.0, 34.0, 34.0, 34.0, 34.0), flow.getThermostat());
		assertEquals(500, flow.calcRealSuggData().getEtv_sugg(), 1e-9);     // the last three breaths

		// with a history of deep breathing, only the sigh is regular
		Double[] deep = new Double[12];
		Arrays.fill(deep, 22500.0);
		assertEquals(22500 * factor, breathe(deep).getVe(), 1e-6);
	}
}

/*
 * Runs one measurement through the whole chain: two translated packets give absorbance deltas, a
 * parsed QR code gives the cartridge sensitivities, and ConcentrationCalc turns both into O2 and
 * CO2 percentages. It also checks which QR strings fall back to the default sensitivities.
 */
package co.beltetix.module.ten.concentration;

import static org.junit.Assert.assertEquals;

import co.beltetix.module.nine.absorbcalc.AbsorbanceCalc;
import co.beltetix.module.one.qrcode.QRcodeParse;
import co.beltetix.module.seven.dataTranslation.DataTranslation;

import com.beltetix.tracker.TrackerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConcentrationCalcTest {

	private static DataTranslation translate(byte[] packet) {
		DataTranslation data = new DataTranslation();
		data.translate(packet, 34);
		return data;
	}

	@Test
	public void concentrationsFromAbsorbanceVolumeAndCalibration() {
		TrackerStandIn tracker = new TrackerStandIn();              // 16.5% O2, 4% CO2, nominal cartridge
		DataTranslation first = translate(tracker.packet(0, false));
		DataTranslation last = translate(tracker.packet(128, true));  // 6 breaths of 500 mL later
		AbsorbanceCalc calc = new AbsorbanceCalc();
		// The first packet sets the baseline delta; calcDeltaData then measures the last packet
		// against it, giving 3.0 L for six 500 mL breaths.
		AbsorbanceCalc delta = calc.calcAbsor(first, 1, new AbsorbanceCalc());
		AbsorbanceCalc total = calc.calcDeltaData(last, delta, null);
		assertEquals(3.0, total.getVolume(), 1e-9);
		// 0.3 is the default O2 sensitivity, 0.165 the O2 fraction and 3 the volume, so the O2
		// absorbance is 0.1485.
		assertEquals(0.3 * 0.165 * 3, total.getDelta_o2(), 1e-6);

		QRcodeParse qr = new QRcodeParse();
		ConcentrationCalc nominal = new ConcentrationCalc().calcConcenData(qr.read_qr_data(null), total);
		assertEquals(16.5, nominal.getConcen_o2(), 1e-3);
		assertEquals(4.0, nominal.getConcen_co2(), 1e-3);
		assertEquals(16.5, nominal.getSavedAbsorbData().getConc_o2(), 1e-3);

		// a cartridge coded twice as sensitive reads half the gas from the same absorbance
		ConcentrationCalc coded = new ConcentrationCalc().calcConcenData(qr.read_qr_data("BTX;A17;0.6;2.4"), total);
		// Doubling the O2 sensitivity from the default 0.3 to 0.6 halves 16.5 to 8.25; raising CO2
		// from 1.2 to 2.4 halves 4 to 2 in the same way.
		assertEquals(8.25, coded.getConcen_o2(), 1e-3);
		assertEquals(2.0, coded.getConcen_co2(), 1e-3);
		// A wrong prefix, a non-numeric sensitivity, a zero sensitivity and a missing field each
		// leave both defaults, 0.3 and 1.2.
		for (String unreadable : new String[] { "QR-7", "BTX;A17;x;2.4", "BTX;A17;0;2.4", "BTX;0.6;2.4" }) {
			assertEquals(0.3, qr.read_qr_data(unreadable).getO2_sensitivity(), 0);
			assertEquals(1.2, qr.read_qr_data(unreadable).getCo2_sensitivity(), 0);
		}

		// nothing breathed out: no concentration
		ConcentrationCalc none = new ConcentrationCalc().calcConcenData(qr.read_qr_data(null),
				calc.calcDeltaData(first, delta, null));
		// Measuring the first packet against its own baseline gives zero volume, and the
		// concentration comes out 0.
		assertEquals(0, none.getConcen_o2(), 0);
	}
}

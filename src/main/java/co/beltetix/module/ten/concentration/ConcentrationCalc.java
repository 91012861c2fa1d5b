/*
 * Converts the total absorbance deltas and the exhaled volume into O2 and CO2 percentages. It
 * returns a new object that also carries them in a fresh SavedAbsorbData.
 */
package co.beltetix.module.ten.concentration;

import co.beltetix.module.nine.absorbcalc.AbsorbanceCalc;
import co.beltetix.module.nine.absorbcalc.SavedAbsorbData;
import co.beltetix.module.one.qrcode.QRcodeParse;

/**
 * The exhaled O2 and CO2 concentrations. A spot gains sensitivity x litres of its gas in
 * absorbance, so the gas share of the exhaled volume is delta / (sensitivity x volume).
 */
public class ConcentrationCalc {

    private double concen_o2;           // %
    private double concen_co2;          // %
    private SavedAbsorbData savedAbsorbData = new SavedAbsorbData();

    public ConcentrationCalc calcConcenData(QRcodeParse calibration, AbsorbanceCalc totalDelta) {
        ConcentrationCalc concen = new ConcentrationCalc();
        double volume = totalDelta.getVolume();
        // With no exhaled volume both concentrations stay 0. Example: a delta of 0.06, a
        // sensitivity of 0.3 and 1.5 L give 0.06 / 0.45 x 100 = 13.3 % O2; for CO2, 0.072 / (1.2 x
        // 1.5) gives 4 %.
        if (volume > 0) {
            concen.concen_o2 = totalDelta.getDelta_o2() / (calibration.getO2_sensitivity() * volume) * 100;
            concen.concen_co2 = totalDelta.getDelta_co2() / (calibration.getCo2_sensitivity() * volume) * 100;
        }
        concen.savedAbsorbData.setConc_o2(concen.concen_o2);
        concen.savedAbsorbData.setConc_co2(concen.concen_co2);
        return concen;
    }

    public double getConcen_o2() {
        return concen_o2;
    }

    public double getConcen_co2() {
        return concen_co2;
    }

    public SavedAbsorbData getSavedAbsorbData() {
        return savedAbsorbData;
    }
}

/*
 * Turns each packet's photodiode readings into absorbances and subtracts a baseline taken at
 * packet 1. The results go into the object passed as delta, not into this. calcDeltaData reruns
 * the same arithmetic on a copy of the baseline, so the running object is left as it was.
 */
package co.beltetix.module.nine.absorbcalc;

import android.content.Context;

import co.beltetix.module.seven.dataTranslation.DataTranslation;

/**
 * Absorbance of the cartridge's O2 and CO2 spots and the exhaled volume, each counted from the
 * first packet of the measurement.
 */
public class AbsorbanceCalc {

    private double base_o2;
    private double base_co2;
    private long base_volume;

    private double delta_o2;            // Absorbance gained by the O2 spot
    private double delta_co2;           // Absorbance gained by the CO2 spot
    private double volume;              // Litres breathed out past the spots

    /**
     * @return log10(reference / spot), 0 for a dark reading
     */
    public static double absorbance(int reference, int spot) {
        if (reference <= 0 || spot <= 0) {
            return 0;
        }
        // Example: a reference of 1000000 and a spot of 500000 give log10(2) = 0.301.
        return Math.log10((double) reference / spot);
    }

    /**
     * Updates delta with this packet; packet 1 sets the baseline.
     */
    public AbsorbanceCalc calcAbsor(DataTranslation data, int packetNo, AbsorbanceCalc delta) {
        double a_o2 = absorbance(data.getReference(), data.getO2());
        double a_co2 = absorbance(data.getReference(), data.getCo2());
        // Until packet 1 is seen the baseline is 0, so the deltas equal the raw absorbances.
        if (packetNo == 1) {
            delta.base_o2 = a_o2;
            delta.base_co2 = a_co2;
            delta.base_volume = data.getVolume();
        }
        delta.delta_o2 = a_o2 - delta.base_o2;
        delta.delta_co2 = a_co2 - delta.base_co2;
        // Converts units of 0.01 mL to litres: a rise of 150000 gives 1.5 L.
        delta.volume = (data.getVolume() - delta.base_volume) * 0.01 / 1000;
        return delta;
    }

    /**
     * @return the total change from the baseline in delta to the last packet
     */
    public AbsorbanceCalc calcDeltaData(DataTranslation data, AbsorbanceCalc delta, Context ctx) {
        AbsorbanceCalc total = new AbsorbanceCalc();
        total.base_o2 = delta.base_o2;
        total.base_co2 = delta.base_co2;
        total.base_volume = delta.base_volume;
        // Packet number 0 keeps the copied baseline instead of resetting it.
        return calcAbsor(data, 0, total);
    }

    public double getDelta_o2() {
        return delta_o2;
    }

    public double getDelta_co2() {
        return delta_co2;
    }

    public double getVolume() {
        return volume;
    }
}

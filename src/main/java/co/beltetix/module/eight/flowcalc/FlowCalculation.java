/*
 * Splits the tracker's exhaled flow into breath cycles and derives per-cycle frequency, tidal
 * volume and VE, then the test's results. checkCycle must see every decoded packet in order. It
 * keeps the exhaling state and the current exhalation's start, and it appends one entry per list
 * each time a new exhalation begins. calcRealSuggData reads the last three entries for live
 * coaching. flowCalcuProcess, called at the end, reads all entries and the summed pressure.
 */
package co.beltetix.module.eight.flowcalc;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import co.beltetix.module.nine.absorbcalc.AbsorbanceCalc;
import co.beltetix.module.seven.dataTranslation.DataTranslation;

/**
 * Breath cycles from the tracker's flow and volume. A cycle runs from the start of one
 * exhalation to the start of the next; its tidal volume is the volume breathed out in between.
 */
public class FlowCalculation {

    /**
     * Whether the previous packet's flow was above FLOW_THRESHOLD; only the rising edge marks a
     * cycle boundary.
     */
    private boolean exhaling;
    private long first_time = -1;               // Tracker time of the first packet, ms
    private long first_start = -1;              // Start of the first exhalation, ms
    private long start_time = -1;               // Start of the current exhalation, ms
    private long start_volume;                  // Volume at that start, 0.01 mL
    private double pressure_sum;                // Pa, one value per cycle

    /**
     * These four lists always grow together, one entry per closed cycle, so their indexes line up.
     */
    private ArrayList<Double> freq_avg = new ArrayList<Double>();           // breaths/min per cycle
    private ArrayList<Double> etv_avg = new ArrayList<Double>();            // Tidal volume per cycle, mL
    private ArrayList<Double> ve_adaption_avg = new ArrayList<Double>();    // VE per cycle, mL/min
    private ArrayList<Double> thermostat = new ArrayList<Double>();         // Gas temperature per cycle, degC
    /**
     * Empty unless setVe_List is called; then flowCalcuProcess takes the median from it instead of
     * this test's values.
     */
    private ArrayList<Double> ve_List = new ArrayList<Double>();            // This test's and earlier VE values

    private double freq_sugg;
    private double etv_sugg;

    private long frequency;
    private double ve;
    private double factor;
    private double testTime;

    /**
     * @return true when this packet ends a breath cycle
     */
    public boolean checkCycle(DataTranslation data, int packetNo) {
        if (first_time < 0) {
            first_time = data.getTime();
        }
        // starts must be computed before exhaling is overwritten, since it compares this packet's
        // flow with the previous packet's state.
        boolean starts = data.getFlow() > DataTranslation.FLOW_THRESHOLD && !exhaling;
        exhaling = data.getFlow() > DataTranslation.FLOW_THRESHOLD;
        if (!starts) {
            return false;
        }
        // The first exhalation only opens a cycle; each later one closes the previous cycle.
        // Example: a start at 10000 ms, now 14000 ms and volume up 50000 units give 0.0667 min, 15
        // breaths/min, 500 mL and 7500 mL/min.
        boolean cycle = start_time >= 0;
        if (cycle) {
            double minutes = (data.getTime() - start_time) / 60000.0;
            double etv = (data.getVolume() - start_volume) * 0.01;
            freq_avg.add(1 / minutes);
            etv_avg.add(etv);
            ve_adaption_avg.add(etv / minutes);
            thermostat.add(data.getTemperature());
            // The packet's 1/32 Pa units become Pa; flowCalcuProcess divides the sum by the cycle
            // count to get the mean pressure.
            pressure_sum += data.getPressure() / 32.0;
        } else {
            first_start = data.getTime();
        }
        start_time = data.getTime();
        start_volume = data.getVolume();
        return cycle;
    }

    /**
     * @return the breathing of the last three cycles
     */
    public FlowCalculation calcRealSuggData() {
        // Only the fresh object's two suggestion fields are set; with no cycles both are 0,
        // because mean returns 0 for an empty list.
        FlowCalculation now = new FlowCalculation();
        int from = Math.max(0, freq_avg.size() - 3);
        now.freq_sugg = mean(freq_avg.subList(from, freq_avg.size()));
        now.etv_sugg = mean(etv_avg.subList(from, etv_avg.size()));
        return now;
    }

    /**
     * The result of the test: the breathing frequency over all cycles, and VE as the mean of the
     * cycles within half to one and a half times the median of this and earlier tests' VE,
     * converted to 0 degC and 101325 Pa with the measured gas temperature and pressure.
     */
    public FlowCalculation flowCalcuProcess(DataTranslation data, AbsorbanceCalc delta, int packetNo, Context ctx, int testCount) {
        int n = ve_adaption_avg.size();
        testTime = (data.getTime() - first_time) / 1000.0;
        if (n == 0) {
            return this;
        }
        // Cycles per minute between the first and the last exhalation start: 3 cycles from 2000 ms
        // to 14000 ms give 3 x 60000 / 12000 = 15.
        frequency = Math.round(n * 60000.0 / (start_time - first_start));
        ArrayList<Double> sorted = new ArrayList<Double>(ve_List.isEmpty() ? ve_adaption_avg : ve_List);
        Collections.sort(sorted);
        // For an even count this takes the upper middle value: from 4000, 5000, 6000 and 20000 it
        // picks 6000, keeps 3000 to 9000 and drops 20000, so VE uses 5000.
        double median = sorted.get(sorted.size() / 2);
        ArrayList<Double> kept = new ArrayList<Double>();
        for (double value : ve_adaption_avg) {
            if (value >= 0.5 * median && value <= 1.5 * median) {
                kept.add(value);
            }
        }
        // Mean pressure over 101325 Pa, times 273.15 K over the mean gas temperature in kelvin.
        factor = pressure_sum / n / 101325 * 273.15 / (273.15 + mean(thermostat));
        // If the band removes every cycle, the unfiltered mean is used.
        ve = mean(kept.isEmpty() ? ve_adaption_avg : kept) * factor;
        return this;
    }

    private static double mean(List<Double> values) {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return values.isEmpty() ? 0 : sum / values.size();
    }

    public double getFreq_sugg() {
        return freq_sugg;
    }

    public double getEtv_sugg() {
        return etv_sugg;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect later calculations.
     */
    public ArrayList<Double> getFreq_avg() {
        return freq_avg;
    }

    public ArrayList<Double> getEtv_avg() {
        return etv_avg;
    }

    public ArrayList<Double> getVe_adaption_avg() {
        return ve_adaption_avg;
    }

    /**
     * @return a copy of this test's VE values, which the caller extends with earlier ones
     */
    public ArrayList<Double> getVe_Adaption() {
        return new ArrayList<Double>(ve_adaption_avg);
    }

    public void setVe_List(ArrayList<Double> ve_List) {
        this.ve_List = ve_List;
    }

    public ArrayList<Double> getThermostat() {
        return thermostat;
    }

    public long getFrequency() {
        return frequency;
    }

    /**
     * @return VE in mL/min at 0 degC and 101325 Pa
     */
    public double getVe() {
        return ve;
    }

    public double getFactor() {
        return factor;
    }

    /**
     * @return seconds from the first packet to the last
     */
    public double getTestTime() {
        return testTime;
    }
}

/*
 * Holds the results of one measurement in plain fields. The getters and setters store values as
 * given, with no checks or unit conversion. ConcentrationCalc fills the two concentrations in
 * percent; every other field stays 0 until its setter is called.
 */
package co.beltetix.module.nine.absorbcalc;

/**
 * The figures of one measurement: the gas concentrations, VE, VO2, VCO2, REE, RQ, test time and
 * the volume factor.
 */
public class SavedAbsorbData {

    /**
     * Percent, as ConcentrationCalc derives it from the absorbance deltas.
     */
    private double conc_o2;
    private double conc_co2;
    private double ve;
    private double vo2;
    private double vco2;
    private double ree;
    private double rq;
    private double total_time;
    private double factor;

    public double getConc_o2() {
        return conc_o2;
    }

    public void setConc_o2(double conc_o2) {
        this.conc_o2 = conc_o2;
    }

    public double getConc_co2() {
        return conc_co2;
    }

    public void setConc_co2(double conc_co2) {
        this.conc_co2 = conc_co2;
    }

    public double getVe() {
        return ve;
    }

    public void setVe(double ve) {
        this.ve = ve;
    }

    public double getVo2() {
        return vo2;
    }

    public void setVo2(double vo2) {
        this.vo2 = vo2;
    }

    public double getVco2() {
        return vco2;
    }

    public void setVco2(double vco2) {
        this.vco2 = vco2;
    }

    public double getRee() {
        return ree;
    }

    public void setRee(double ree) {
        this.ree = ree;
    }

    public void setRq(double rq) {
        this.rq = rq;
    }

    public void setTotal_time(double total_time) {
        this.total_time = total_time;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }
}

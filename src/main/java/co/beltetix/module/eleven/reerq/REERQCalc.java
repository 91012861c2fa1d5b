package co.beltetix.module.eleven.reerq;

import android.content.Context;
import android.util.Log;

import co.beltetix.math.round.RoundData;
import co.beltetix.metabolism.parameter.Parameter;
import co.beltetix.module.eight.flowcalc.FlowCalculation;
import co.beltetix.module.five.adaptionReference.AdaptionReference;
import co.beltetix.module.nine.absorbcalc.SavedAbsorbData;
import co.beltetix.module.ten.concentration.ConcentrationCalc;

import java.util.ArrayList;

/**
 * This class calculates the REr, RQ and consumption of fat and
 * carbohydrate
 */
public final class REERQCalc {
    /**
     * Codes 1 to 6 match the cases listed in ReeErrorMessage; 0 means none recorded.
     */
    private int problem = 0;
    private double Ree_lower;                   // The lower margin of the classification
    private double Ree_upper;                   // The upper margin of the classification
    private SavedAbsorbData savedAbsorbData;    // Object to save values
    private double ree;                         // The REE
    private double rq;                          // The RQ
    private boolean valid_test;                 // True if is a registered measurement, False, the test is incorrect
    private double Ree_approximator;            // The REE approximator
    /**
     * Set by calculateMefflinREE and 0 until then, in which case the out-of-range fallback in
     * calculateREE_RQ yields 0.
     */
    private double mifflinRee;                  // The REE with the mefflin equation

    public double getRee_approximator() {
        return Ree_approximator;
    }

    /**
     *
     * @return The REE value
     */
    public double getRee() {
        return ree;
    }

    public void setRee(double ree) {
        this.ree = ree;
    }

    /**
     *
     * @return The RQ value
     */
    public double getRq() {
        return rq;
    }

    public void setRq(double rq) {
        this.rq = rq;
    }



    /**
     *
     * @return An object containing the REE and RQ
     */
    public SavedAbsorbData getSavedAbsorbData() {
        return savedAbsorbData;
    }

    public void setSavedAbsorbData(SavedAbsorbData savedAbsorbData) {
        this.savedAbsorbData = savedAbsorbData;
    }



    /**
     * This method calculates the REE, RQ and the consumption of fats and carbs
     * @param concenData : Contains the O2 and CO2 concentrations
     * @param veData : Contains the Ve, the factor and the test time
     * @param ctx : The Context
     */
    public REERQCalc calculateREE_RQ(ConcentrationCalc concenData, FlowCalculation veData, Context ctx) {
        // The returned object gets only ree, rq and savedAbsorbData. This instance's own fields
        // are overwritten too, and this instance's mifflinRee feeds the fallback, so validateTest
        // must run on this instance first.
        REERQCalc ree_rq_data = new REERQCalc();

        // first extract the concentration values
        double conc_o2 = concenData.getConcen_o2();
        double conc_co2 = concenData.getConcen_co2();
        double ve = veData.getVe();
        double factor = veData.getFactor();

        // Calculation of the consumption o2 and co2 during the test
        double vo2 = (20.93 - conc_o2) * ve * 0.01;
        double vco2 = (conc_co2 - 0.03) * ve * 0.01;

        // With the example values, (3.9*0.3944 + 1.1*0.3176)*1.44 = 2.718, rounded to 2.72.
        ree = (3.9 * vo2 + 1.1 * vco2) * 1.44;
        ree = RoundData.roundTwoDecimals(ree);

        // When vo2 is 0, rq keeps the field's previous value (0 on a new instance), which the
        // clamp below turns into 0.85.
        if (vo2 != 0) {
            rq = vco2 / vo2;
            rq = RoundData.roundTwoDecimals(rq);
        }

        // Concentrations out of range: fall back to the Mifflin estimate
        if (conc_o2 < 13 || conc_o2 > 19 || conc_co2 < 2 || conc_co2 > 7) {
            if (conc_o2 < 13 || conc_co2 > 7) {
                ree = mifflinRee * 1.09;
            }

            if (conc_o2 > 19 || conc_co2 < 2) {
                ree = mifflinRee * 0.91;
            }
        }

        // Clamp the RQ into the valid range
        if (rq >= 1 && rq <= 1.3) {
            rq = 1;
        } else if (rq >= 0.65 && rq <= 0.7) {
            rq = 0.7;
        } else if (rq < 0.65 || rq > 1.3) {
            rq = 0.85;
        }

        Log.d("tag","REE"+ree+" lower "+Ree_lower+" upper "+Ree_upper);
        Log.d("tag","ree approximator"+Ree_approximator);

        Parameter.ReeErrorMessage = 0;

        // Assignation of the values
        ree_rq_data.setRee(ree);                                                          // The REE
        ree_rq_data.setRq(rq);

        double total_time = veData.getTestTime();          //Total time

        // Insertion of the REE and RQ.

        savedAbsorbData = concenData.getSavedAbsorbData();
        // vo2 and vco2 are stored unrounded; ree and rq are stored after fallback and clamping.
        savedAbsorbData.setVco2(vco2);
        savedAbsorbData.setVo2(vo2);
        savedAbsorbData.setVe(ve);
        savedAbsorbData.setRee(ree_rq_data.getRee());
        savedAbsorbData.setRq(ree_rq_data.getRq());
        savedAbsorbData.setTotal_time(total_time);
        savedAbsorbData.setFactor(factor);

        ree_rq_data.setSavedAbsorbData(savedAbsorbData);                                // Contains the tag, state, days, vo2, vco2, ree, rq

        return ree_rq_data;
    }


    /**
     *
     * @return True if the test is valid
     */
    public boolean isValid_test() {
        return valid_test;
    }

    /**
     *  This method calculates the Ree with the Equation of Mifflin, this value is used in case there are problems
     */
    public void calculateMefflinREE(float weight, float height, int age, String gender) {

            // A null gender throws here. Example for a male of 64 kg, 175 cm and 25 years: 640 +
            // 1093.75 - 125 + 5 = 1613.75. The female result is 166 lower.
            if (gender.equals("male")) {
                mifflinRee = 10 * weight + 6.25 * height - 5 * age + 5;
            } else {
                mifflinRee = 10 * weight + 6.25 * height - 5 * age - 161;
            }



    }

    /**
     *  This method calculates the Ree with the Equation of Harris Benedict
     */
    public void CalculateReeHarrisBenedict(float weight, float height, int age, String gender) {

        float ree_refrence;

        // Also sets mifflinRee, which calculateREE_RQ needs for its fallback.
        calculateMefflinREE(weight,height,age,gender);


            if (gender.equals("male")) {
                ree_refrence = getHarrisBenedictEq(weight, height, age, true);
            } else {
                ree_refrence = getHarrisBenedictEq(weight, height, age, false);
            }

            float ree_refrence_90 = (float) (ree_refrence * 0.90);

            // The classification window is ±600 around the Harris-Benedict value. Example: 1654.7
            // gives 1054.7 to 2254.7.
            Ree_lower = ree_refrence - 600; //lower margin of classification
            Ree_upper = ree_refrence + 600; //upper margin of classification

            Log.d("tag","harris"+ree_refrence+" 90% "+ree_refrence_90+" lower "+Ree_lower+" upper "+Ree_upper);


    }

    /**
     * @param genderOption : Determines the gender
     */
    private float getHarrisBenedictEq(float weight, float height, int age, boolean genderOption) {
        if (genderOption) {
            return (float) (66.5 + (13.8 * weight) + (5 * height) - (6.8 * age));
        } else {
            return (float) (655.1 + (9.6 * weight) + (1.8 * height) - (4.7 * age));
        }
    }

    /**
     *
     * @param flowcalc The flow calculation
     * @param weight The weight
     * @param height The height
     * @param gender The gender
     * @param age The age
     */
    public void validateTest(FlowCalculation flowcalc, double weight, double height, String gender, int age) {
        // Ree test
        CalculateReeHarrisBenedict((float) weight, (float) height, age, gender);

        // Adaption reference values

        AdaptionReference adaption = new AdaptionReference();
        adaption.adaptionRefAlgo(weight, height, gender, age);

        double bf_max = adaption.getAdaption_bf_ref_max();
        double bf_min = adaption.getAdaption_bf_ref_min();

        double etv_max = adaption.getAdaption_etv_ref_max();
        double etv_min = adaption.getAdaption_etv_ref_min();

        double ve_max = adaption.getAdaption_ve_ref_max();
        double ve_min = adaption.getAdaption_ve_ref_min();

        // Section of the Etv and breathing frequency
        ArrayList<Double> bf_adaption = flowcalc.getFreq_avg();

        ArrayList<Double> ve_adaption = flowcalc.getVe_adaption_avg();
        ArrayList<Double> etv_adaption = flowcalc.getEtv_avg();

        double frequency_avg = 0;
        double ve = 0,ve_avg;
        double etv = 0;

        // The loop runs to the size of ve_adaption, so the frequency and etv lists must be at
        // least as long. Each average then divides by its own list's size.
        for (int i = 0; i < ve_adaption.size(); i++) {
            frequency_avg = frequency_avg + bf_adaption.get(i);
            ve = ve + ve_adaption.get(i) ;
            etv = etv + etv_adaption.get(i);
        }

        // When all three lists are empty the averages are 0/0 = NaN. NaN fails every comparison
        // below, so valid_test becomes false and problem is left unchanged.
        frequency_avg = frequency_avg / bf_adaption.size();
        ve_avg = ve / ve_adaption.size();
        etv = etv / etv_adaption.size();
        // Example: frequency 15 and etv 500 give (7500 - 6000) / 6000 * 50 = 12.5. A product of
        // exactly 6000 gives 0.
        Ree_approximator = (frequency_avg * etv) - 6000;
        Ree_approximator = (Ree_approximator / 6000);
        Ree_approximator = Ree_approximator * 50;
        if (Double.isNaN(Ree_approximator))
            Ree_approximator = 0;
        Log.d("tag", "etv" + frequency_avg + " "+ve_avg+" " +etv);
        Log.d("tag", "ree approximator" + Ree_approximator);

        // Section of comparison
        if (frequency_avg >= bf_min && frequency_avg <= bf_max && ve_avg > ve_min && ve_avg < ve_max && etv < etv_max && etv > etv_min) {
            valid_test = true;
        } else {
            valid_test = false;
            // Only the first failing check is recorded, in the order frequency, tidal volume,
            // ventilation. problem is set only on failure, so a valid test keeps any earlier code
            // on this instance.
            if(frequency_avg<=bf_min)
                // breathing frequency too low
                setProblem(1);
            else if (frequency_avg >= bf_max)
                // breathing frequency too high
                setProblem(2);
            else
             if (etv <= etv_min)
                // tidal volume too low
                setProblem(3);
            else if (etv >= etv_max)
                // tidal volume too high
                setProblem(4);
            else if (ve_avg <= ve_min)
                setProblem(5);
            else if (ve_avg >= ve_max)
                setProblem(6);

        }

    }

    /**
     *
     * @return  the lower margin of classification
     */
    public double getRee_lower() {
        return Ree_lower;
    }

    public void setRee_lower(double ree_lower) {
        Ree_lower = ree_lower;
    }

    /**
     *
     * @return the upper margin of classification
     */
    public double getRee_upper() {
        return Ree_upper;
    }

    public void setRee_upper(double ree_upper) {
        Ree_upper = ree_upper;
    }

    public int getProblem() {
        return problem;
    }

    public void setProblem(int problem) {
        this.problem = problem;
    }
}

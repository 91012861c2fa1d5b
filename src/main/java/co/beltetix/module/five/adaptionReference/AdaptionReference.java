/*
 * Computes a person's resting reference ranges on each call and keeps them in fields for the
 * getters; the REE comes from ReeCheckValue.
 */
package co.beltetix.module.five.adaptionReference;

import co.beltetix.module.eleven.reerq.ReeCheckValue;

/**
 * Resting reference ranges of breathing frequency, tidal volume and VE for a person.
 * Tidal volume: 4 to 12 mL per kg of ideal body weight (Devine).
 * Frequency: 6 to 20 breaths/min from age 18, 10 to 25 below.
 * VE: half to twice the VE that carries the Harris-Benedict REE: VO2 = REE / 1440 / 0.00483
 * (mL/min, 4.83 kcal per litre of O2), at 30 litres of air per litre of O2.
 */
public class AdaptionReference {

    private double adaption_bf_ref_min;
    private double adaption_bf_ref_max;
    private double adaption_etv_ref_min;
    private double adaption_etv_ref_max;
    private double adaption_ve_ref_min;
    private double adaption_ve_ref_max;

    public AdaptionReference adaptionRefAlgo(double weight, double height, String gender, int age) {
        // Only the exact string "male" selects the male formulas; any other value uses the female
        // ones, and null throws.
        boolean male = gender.equals("male");
        // Height is in cm: a 180 cm man gives 50 + 0.91 x 27.6 = 75.1 kg, so a tidal volume of 300
        // to 901 mL.
        double ideal_weight = (male ? 50 : 45.5) + 0.91 * (height - 152.4);
        adaption_etv_ref_min = 4 * ideal_weight;
        adaption_etv_ref_max = 12 * ideal_weight;

        adaption_bf_ref_min = age >= 18 ? 6 : 10;
        adaption_bf_ref_max = age >= 18 ? 20 : 25;

        double ree = new ReeCheckValue().getHarrisBenedictEq((float) weight, (float) height, age, male);
        // An REE of 1700 kcal/day gives 1700 / 1440 / 0.00483 = 244 mL/min of O2 and about 7330
        // mL/min of air, so a range of about 3670 to 14670.
        double ve = ree / 1440 / 0.00483 * 30;
        adaption_ve_ref_min = 0.5 * ve;
        adaption_ve_ref_max = 2 * ve;
        return this;
    }

    public double getAdaption_bf_ref_min() {
        return adaption_bf_ref_min;
    }

    public double getAdaption_bf_ref_max() {
        return adaption_bf_ref_max;
    }

    public double getAdaption_etv_ref_min() {
        return adaption_etv_ref_min;
    }

    public double getAdaption_etv_ref_max() {
        return adaption_etv_ref_max;
    }

    public double getAdaption_ve_ref_min() {
        return adaption_ve_ref_min;
    }

    public double getAdaption_ve_ref_max() {
        return adaption_ve_ref_max;
    }
}

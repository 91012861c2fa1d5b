package co.beltetix.module.five.adaptionReference;

import android.util.Log;

import co.beltetix.metabolism.parameter.Parameter;

public class ReeReference {
    /* MBR REFERENCE VALUES, column 0 male, column 1 female
    * rows 0 to 20 are ages 0 to 20, rows 21 to 30 are ages 25 to 70 in steps of 5
     * MBR = 0.007184 * ht_cm^0.725 * wt_kg^0.425 * temp_mbr
     * This goes into daily kcal by multiplying by 24
    */

    private static final double[][] temp_mbr = {
            {53.0 ,53.0},
            {52.4,	52.4},
            {51.3,	51.2},
            {50.3,	49.8},
            {49.3,	48.4},
            {48.3,	47.0},
            {47.3,	45.4},
            {46.3,	43.8},
            {45.2,	42.8},
            {44.0,	42.5},
            {43.0,	42.0},
            {42.5,	41.3},
            {42.3,	40.3},
            {42.1,	39.2},
            {41.8,	37.9},
            {41.4,	36.9},
            {40.8,	36.3},
            {40.0,	35.9},
            {39.2,	35.5},
            {38.6,	35.3},
            {37.5,	35.2},
            {36.8,	35.1},
            {36.5,	35.0},
            {36.3,	34.9},
            {36.2,	34.5},
            {35.8,	33.9},
            {35.4,	33.3},
            {34.9,	32.7},
            {34.4,	32.2},
            {33.8,	31.7},
            {33.2,	31.3}
    };

    private static String tag = "ReeReference";

  /*
        Input : String gender_str (unused, gender is read from Parameter.gender), int age, double ht_cm, double wt_kg
        Output : theoretical daily MBR value
        Purpose : cal mbr theoretically based on gender/age/height/weight
        */

    public static double ree_th_calculator(String gender_str, int age, double ht_cm, double wt_kg) {
        double ht_th = ht_cm ;
        double wt_th = wt_kg * 2.20462; // in lbs
        double ree_th ;
        int age_th_mod = 0;
        boolean gender_th;
        if (Parameter.gender.equals("female")) {
            gender_th = false;
        } else {
            gender_th = true;
        }

        // After this flip, true selects column 1, so only "female" reads the female column and any
        // other value reads the male column.
        if(gender_th == false) {
            gender_th = true;
        }
        else{
            gender_th = false;
        }
        int age_th = age ;
        if ( age_th >= 75) {
            age_th = 30 ;
             } else{
            if (age_th > 20 && age_th <= 75) {
                // map ages above 20 onto the 5-year rows starting at row 20
                age_th_mod = age_th%5;
                 // Ages 21 to 24 use row 20, 25 to 29 row 21, and 70 to 74 row 30. age_th_mod
                 // keeps the years past the row's age, so age 37 gives row 23 and 2.
                 age_th = (age_th - 20) / 5 + 20;
            }

        }
        if (gender_th == false) {
            if (age_th < 30 && age_th_mod != 0) {
                // Step per year toward the next row. Male rows 23 to 24 give (36.2 - 36.3) / 5 =
                // -0.02, so age 37 gives 36.26.
                double k = ((temp_mbr[age_th + 1][0] -temp_mbr[age_th ][0])/5.0);
                 ree_th = temp_mbr[age_th][0]+ ((double) age_th_mod * k ) ;
            }else {
                ree_th = temp_mbr[age_th][0];
            }
        }else {
            if ( (age_th < 30 && age_th_mod != 0)   ) {
                double k = ((temp_mbr[age_th + 1][1] -temp_mbr[age_th ][1])/5.0);
                ree_th = temp_mbr[age_th][1] + ((double)age_th_mod * k );
            }else {
                ree_th = temp_mbr[age_th][1];
            }
        }
        // Weight was turned into pounds above, and dividing by 2.2046 brings it back to about
        // kilograms (70 kg gives 154.32 lb, then 70.0). For 170 cm, 70 kg and factor 36.3 this
        // gives about 1576 kcal per day.
        ree_th = 0.007184 * Math.pow(ht_th, 0.725) * Math.pow(wt_th / 2.2046, 0.425 ) * ree_th * 24;

        Log.d(tag,"ree_th");

        return ree_th;

    }
    /* 10% difference between current calories and theoretical value will be flagged
     */
    public static int reeDescription(double ree_th, double ree_act) {
        int ree_diff;
        // Comparisons are strict, so for a theoretical 2000 any value from 1800 to 2200 inclusive
        // returns 0.
        double ree_th_max = ree_th * 1.1;
        double ree_th_min = ree_th * 0.9;
        ree_diff = ( ree_act > ree_th_max) ? 1 : (( ree_act < ree_th_min) ? -1 : 0);
        // This runs after the band test, so a zero theoretical value reports 2 and not the result
        // from bounds of 0.
        ree_diff =  ree_th == 0.0?2:ree_diff ;
        Log.d(tag,"ree_th = "+ ree_th);
        Log.d(tag,"ree_th_max = "+ ree_th_max);
        Log.d(tag,"ree_th_min = "+ ree_th_min);
        Log.d(tag,"ree_act =" + ree_act);
        Log.d(tag,"ree_diff=" + ree_diff);

       /*
        Input : Double ree_th, Double ree_act
        Output : multi-status flag of ree_diff
        // 0 is within 10% of the theoretical one
        // 1 is above theoretical one by more than 10%
        // -1 is below theoretical one by more than 10%
        // 2 the theoretical value is 0
        Purpose : to tell the level of the REE value(status)
         */


        return ree_diff;

    }
}

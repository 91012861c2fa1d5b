/*
 * Predicts a weight change from intake, Tee and exercise, clamped to ±3.5, and totals the calories
 * that fit a 120-minute budget, taking the highest per-minute rates first.
 */
package co.beltetix.module.twelve.algorithms;

import java.util.ArrayList;
import java.util.Collections;

public class WeightChangePredictor {
    private float tee;
    private float calorie_intake;
    private float weight_prediction;
    private float exercise;

    public float calculateWeightChange(float tee_in,float calorie, float exercise_in){
        tee =tee_in;
        calorie_intake=calorie;
        exercise=exercise_in;

        float energy_difference = calorie_intake -tee;
        // Daily surplus times 30 over 3500: intake 2500, Tee 2000 and exercise 200 give 300 * 30 /
        // 3500 ≈ 2.57.
        weight_prediction = (energy_difference-exercise)*30/(float)3500.0;

        // the returned prediction is limited to +/-3.5
        if(weight_prediction>3.5){
            return (float)3.5;
        }
        else if(weight_prediction<-3.5){
            return -(float)3.5;
        }

        return weight_prediction;

    }

    public float computeCalories(ArrayList<Calorie> calorie_list){
        // Sorts the caller's list in place, ascending by rate, so the loop below walks from the
        // highest rate down.
        Collections.sort(calorie_list);
        int time_left = 120;
        int clsize = calorie_list.size();
        float final_calorie = 0;

        for(int i=clsize-1;i>=0;i--){
            Calorie c = calorie_list.get(i);

            if(c.getTime()<= time_left){
                final_calorie += c.getCalorie();
                time_left -=c.getTime();
            }
            else if(time_left==0) {return final_calorie;}
            else{
                // Only part of this entry fits, so the remaining minutes are filled at its
                // per-minute rate.
                final_calorie += c.getPermin()*time_left;
                time_left=0;
            }

        }
        return final_calorie;
    }
}

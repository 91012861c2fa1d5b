/*
 * Builds coaching text by comparing FlowCalculation's recent suggestion values with
 * AdaptionReference's ranges; the closing summary puts the test's frequency before the same two
 * lines.
 */
package co.beltetix.module.three.adaptionSuggestion;

import android.content.Context;

import co.beltetix.math.round.RoundData;
import co.beltetix.module.eight.flowcalc.FlowCalculation;
import co.beltetix.module.five.adaptionReference.AdaptionReference;

/**
 * Coaching while breathing into the tracker, from the recent breathing and the person's
 * reference ranges.
 */
public class AdaptionSuggestion {

    /**
     * @param reeReference the Harris-Benedict REE, kcal/day
     * @return one line on the pace and one on the depth of breathing
     */
    public String adaptionAlgorithm(FlowCalculation now, AdaptionReference ref, float reeReference) {
        String pace;
        // The frequency bounds are exclusive: exactly the minimum or the maximum counts as a good
        // pace.
        if (now.getFreq_sugg() < ref.getAdaption_bf_ref_min()) {
            pace = "Breathe a little faster.";
        } else if (now.getFreq_sugg() > ref.getAdaption_bf_ref_max()) {
            pace = "Breathe more slowly, follow the flakes.";
        } else {
            pace = "Good pace, keep it.";
        }
        String depth;
        // The depth bounds are inclusive, so a tidal volume exactly at the minimum already asks
        // for deeper breathing.
        if (now.getEtv_sugg() <= ref.getAdaption_etv_ref_min()) {
            depth = "Breathe a little deeper.";
        } else if (now.getEtv_sugg() >= ref.getAdaption_etv_ref_max()) {
            depth = "Breathe less deeply, relax.";
        } else {
            depth = "Good depth, stay relaxed.";
        }
        // Example: 22 breaths/min and 350 mL against 6 to 20 and 300 to 901 give the slow-down
        // line and the good-depth line.
        return pace + "\n" + depth;
    }

    /**
     * @return how the session's breathing compared with the reference ranges
     */
    public String adaptConcluAlgorithm(FlowCalculation adaption, AdaptionReference ref, Context ctx, FlowCalculation finalFlow) {
        // The bounds print with one decimal, such as 6.0, while the frequency is the whole number
        // from flowCalcuProcess.
        return "Breathing frequency " + finalFlow.getFrequency() + " breaths/min (reference "
                + RoundData.roundOneDecimals(ref.getAdaption_bf_ref_min()) + " to "
                + RoundData.roundOneDecimals(ref.getAdaption_bf_ref_max()) + ").\n"
                + adaptionAlgorithm(adaption, ref, 0);
    }
}

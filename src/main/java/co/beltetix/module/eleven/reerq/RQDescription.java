package co.beltetix.module.eleven.reerq;

/**
 * This class shows the calories burned, in a sentence of the type
 * "Fat" or "Carbohydrate"
 */
public class RQDescription {

    private static String fat_str ="Fat";
    private static String mixed_str="Fat & Carbohydrate";
    private static String carbohydrate_str="Carbohydrate";
    /**
     * Static, so it is shared by all callers.
     */
    private static String rqOb;

    /**
     * Calculate the type of burn that the person is doing according to the RQ
     * @param rq : Respiratory quotient
     * @return The String
     */
    public static String rqDescription (double rq){

        // An rq outside 0.7 to 1.0 matches no branch and returns the previous call's result, or
        // null if no call has matched yet.
        if (rq >= 0.7 && rq <= 0.8)
            rqOb = fat_str;

        else if  (rq > 0.8 && rq < 0.9)
            rqOb = mixed_str;

        else if (rq >= 0.9 && rq<=1.0)
            rqOb = carbohydrate_str;

        return rqOb;
    }
}

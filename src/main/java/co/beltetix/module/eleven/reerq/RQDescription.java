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
     * Calculate the type of burn that the person is doing according to the RQ
     * @param rq : Respiratory quotient
     * @return The String
     */
    public static String rqDescription (double rq){
        String rqOb;

        // An rq below 0.7 counts as fat and one above 1.0 as carbohydrate.
        if (rq <= 0.8)
            rqOb = fat_str;

        else if  (rq > 0.8 && rq < 0.9)
            rqOb = mixed_str;

        else
            rqOb = carbohydrate_str;

        return rqOb;
    }
}

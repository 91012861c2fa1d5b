package co.beltetix.metabolism.parameter;

/**
 * This class contains the variables to calculate the REr, and the mode of use
 */
public class Parameter {

    /**
     * Shared mutable static settings, so every reader sees the latest write. MAC and qrcode stay
     * null until assigned.
     */
    public static String MAC=null ;                                         // The MAC address
    /**
     * The REE equations compare against exactly "male"; any other string, including other casing,
     * selects the female equations.
     */
    public static String gender = "male";                                   // The gender
    public static int age = 25;                                             // The age
    public static int weight = 64;                                          // The weight
    public static int height = 175;                                         // The height
    public static String qrcode = null;                                     // The QRCODE

    public static int time = 1;                                             // The mode of use

    public static boolean planReset = false;                                  // The reset
    public static boolean training_flag = false;                                  // Training mode flag

    public static long test_finish_time;                                          // The date of the test finish

    /**
     * Request and result codes for the QR scan round trip; both sides must use the same two
     * values.
     */
    public static int qrscan_requestcode = 13;                              // The request code of the qr scan
    public static int qrscan_resultok = 31;                                 // The result code of a successful qr scan

    /**
     * Reset to 0 by REERQCalc.calculateREE_RQ on every calculation.
     */
    public static int ReeErrorMessage = 0;                                  // Error message

}

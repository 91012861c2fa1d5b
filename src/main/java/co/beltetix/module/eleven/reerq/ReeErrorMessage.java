package co.beltetix.module.eleven.reerq;

/**
 * Maps a problem code from REERQCalc and two flags to a user message. Either flag takes precedence
 * over the code.
 */
public class ReeErrorMessage {

    private static String SUCCESS_MESSAGE = "Successful Measurement.\n\nBeltetix will shut off automatically after self-drying";
    private static String IRREGULAR_MESSAGE = "Oops! Irregular breathing.\n\n" +
            "Measurement complete, but the detected issues must be addressed for accuracy. Please practice:\n" +
                    "*Breathing with mouthpiece assembly (only) while the Tracker dries (5 minutes).\n" +
                    "When ready, tap \"Metabolism\" and measure again\u200B.";

    private static String TIMER_MESSAGE = "Oops! Inactivity between breaths.\n" +
            "Measurement complete, but a long inactive period was detected. " +
                    "For improved accuracy, please practice breathing with the " +
                    "mouthpiece assembly (only) while the Tracker dries (5 minutes)\u200B.\n" +
                    "When ready, tap \"Metabolism\" and measure again\u200B.";

    private static String BLUETOOTH_MESSAGE = "Oops! Beltetix Tracker is low on battery.\n" +
            "Measurement complete, but signal was weak. For improved accuracy, please fully " +
            "charge the Tracker and measure again later\u200B.";



    // Case 0: Correct measurement
    // Case 1,2: Breathing frequency too low or too high
    // Case 3,4: Tidal volume too low or too high
    // Case 5,6: Ventilation too low or too high


    /**
     * This method determines the correct error message according to the results of the test
     * @param timer : Indicates if inactivity between breaths was detected
     * @param connection : Indicates if a connection problem was detected
     * @param problem : type of problem
     * @return String message
     */
    public static String GetErrorMessage(int problem,boolean timer,boolean connection){

        // Stays empty when neither flag is set and problem is outside 0 to 6.
        String ErrorMessage = "";

        // Codes 1 to 6 all yield the same irregular-breathing text. Only 0 gives the success text.
        if (timer==false && connection==false)
        {
            switch (problem)
            {
                case 0 : // Correct measurement
                {
                    ErrorMessage = SUCCESS_MESSAGE;
                    break;
                }
                case 1: // Breathing frequency too low
                {
                    ErrorMessage = IRREGULAR_MESSAGE;
                    break;
                }
                case 2:  // Breathing frequency too high
                {
                    ErrorMessage = IRREGULAR_MESSAGE;
                    break;

                }
                case 3: // Tidal volume too low
                {
                    ErrorMessage = IRREGULAR_MESSAGE;
                    break;
                }
                case 4: // Tidal volume too high
                {
                    ErrorMessage = IRREGULAR_MESSAGE;
                    break;
                }
                case 5: // Ventilation too low
                {
                    ErrorMessage = IRREGULAR_MESSAGE;
                    break;
                }
                case 6: // Ventilation too high
                {
                    ErrorMessage = IRREGULAR_MESSAGE;
                    break;
                }
            }
        }
        else
        {
            // With both flags set the problem code is ignored, and one combined text covers both
            // issues.
            if (timer==true && connection==true)
            {
                ErrorMessage = "Oops! Irregular breathing, Inactivity between breaths and Tracker low battery.\n\n" +
                "Measurement complete, but the detected issues must be addressed for accuracy. Please practice:\n" +
                        "*Breathing with mouthpiece assembly (only) while the Tracker dries (5 minutes).\n" +
                        "*Please fully charge the Tracker\n" +
                        "When ready, tap \"Metabolism\" and measure again\u200B.";
            }
            else {
                // Exactly one flag is true here, so only one of these two assignments runs.
                if (timer==true) {
                    ErrorMessage = "Oops! Irregular breathing and Inactivity between breaths.\n\n" +
                            "Measurement complete, but the detected issues must be addressed for accuracy. Please practice:\n" +
                            "*Breathing with mouthpiece assembly (only) while the Tracker dries (5 minutes).\n" +
                            "When ready, tap \"Metabolism\" and measure again\u200B.";
                }
                if (connection==true) {
                    ErrorMessage = "Oops! Irregular breathing and Tracker low battery.\n\n" +
                    "Measurement complete, but the detected issues must be addressed for accuracy. Please practice:\n" +
                            "*Breathing with mouthpiece assembly (only) while the Tracker dries (5 minutes).\n" +
                            "*Please fully charge the Tracker\n" +
                            "When ready, tap \"Metabolism\" and measure again\u200B.";
                }
            }


        }

        return ErrorMessage;
    }
}

package co.beltetix.module.twelve.algorithms;

/**
 * A model of calculating total calorie expenditure.
 *
 * Call ActivityModel.configModel() to set the parameters up.
 */
public class ActivityModel {

    // METABOLIC EQUIVALENCY as the multiplier for calculation, indexed by activity level:
    private static final float[] META_TABLE = {
            2.5f,
            3.0f,
            4.0f,
            7.0f,
            3.0f,
            5.0f,
            5.0f,
            4.0f,
            4.0f,
            7.0f,
            2.5f,
            6.0f,
            2.5f,
            4.0f,
            4.0f,
    };

    // MODE of calculating: default, or ree is measured
    private static int mode = 0;

    // METADATA: Physical activity level (PAL)
    private static int meta = -1;

    // USER PROFILE: to find energy via method of Harris Benedict Equation
    private static float weight = 0;
    private static float height = 0;
    private static int age = 0;

    // OPTIONAL: if REE is measured, set it to be true, then pass into the "ree" parameter for
    //           calculating, else false
    private static float ree = 0;
    private static boolean isMale = true;
    private static boolean isReeMeasured = true;

    // INPUT VALUES: to finish the calculation
    private static float time = 0;  // hours(h)

    // to hold one-time calculation results
    private static float kcal = 0;
    private static boolean isCorrectlySet = true;


    /**
     * Configure activity model while passing profile/desired physical activity data.
     *
     * @param activityLevel physical activity (PAL)
     * @param duration duration of activity
     * @param userWeight user's weight
     * @param userHeight user's height
     * @param userAge user's age
     * @param userIsMale false as female, true as male
     * @return true if all parameters are set properly, false on else
     * @see #getHarrisBenedictEq()
     * @see #getEE()
     * @see #getCalories()
     */
    public boolean configModel(int mode, int activityLevel, float duration,
        float userWeight, float userHeight, int userAge, boolean userIsMale) {

        // to set up the model:
        final boolean MODE_MEASURED = false;
        // All model state is static, so every instance shares one configuration and the latest
        // configModel call replaces it. This overload clears ree, so queryRee estimates it from
        // this profile.
        ActivityModel.mode = 0;
        ActivityModel.ree = 0;
        ActivityModel.meta = activityLevel;
        ActivityModel.weight = userWeight;
        ActivityModel.height = userHeight;
        ActivityModel.age = userAge;
        ActivityModel.isMale = userIsMale;
        ActivityModel.isReeMeasured = MODE_MEASURED;
        ActivityModel.time = duration;

        // only way to make sure if all parameters are set up properly
        boolean parametersFine;

        parametersFine = true;
        ActivityModel.isCorrectlySet = true;

        // Values are stored before this check, so rejected inputs stay in the fields. getCalories
        // and getEE then return -1 until a later call passes. META_TABLE has 15 entries, so usable
        // levels are 0 to 14.
        if (activityLevel < 0
                || duration <= 0
                || userWeight <= 0
                || userHeight <= 0
                || userAge <= 0) {
            ActivityModel.isCorrectlySet = false;
            parametersFine = false;
        }
        
        return parametersFine;
    }


    /**
     * Configure activity model while passing profile/desired physical activity data and
     * the given REE data.
     *
     * @param activityLevel Physical Activity (PAL)
     * @param duration duration of activity
     * @param userWeight user's weight
     * @param userHeight user's height
     * @param userAge user's age
     * @param userIsMale false as female, true as male
     * @param ree resting energy expenditure (REE)
     * @return true if all parameters are set properly, false on else
     * @see #getCalories()
     * @see #getEE()
     */
    public boolean configModel(int mode, int activityLevel, float duration,
        float userWeight, float userHeight, int userAge, boolean userIsMale, float ree) {

        // to set up the model:
        final boolean MODE_MEASURED = true;
        // A positive ree given here is used as is by queryRee, with no Harris Benedict estimate.
        ActivityModel.mode = 1;
        ActivityModel.meta = activityLevel;
        ActivityModel.weight = userWeight;
        ActivityModel.height = userHeight;
        ActivityModel.age = userAge;
        ActivityModel.isMale = userIsMale;
        ActivityModel.isReeMeasured = MODE_MEASURED;
        ActivityModel.ree = ree;
        ActivityModel.time = duration;

        // only way to make sure if all parameters are set up properly
        boolean parametersFine;

        parametersFine = true;
        ActivityModel.isCorrectlySet = true;

        if (activityLevel < 0
                || duration <= 0
                || userWeight <= 0
                || userHeight <= 0
                || userAge <= 0
                || ree <= 0) {
            ActivityModel.isCorrectlySet = false;
            parametersFine = false;
        }

        return parametersFine;
    }


    /**
     *  Harris Benedict Equation:
     *  <p>
     *  males = 66.5 + (13.8 x weight) + (5.0 x height) – (6.8 x age)
     *  <p>
     *  females = 655.1 + (9.6 x weight) + (1.8 x height) – (4.7 x age)
     *
     * @return estimated REE
     */
    private float getHarrisBenedictEq() {

        float eq;

        // Male, weight 70, height 175, age 30: 66.5 + 966 + 875 - 204 = 1703.5.
        eq = (float) (isMale
            ? 66.5 + 13.8 * weight + 5.0 * height - 6.8 * age
            : 655.1 + 9.6 * weight + 1.8 * height - 4.7 * age);

        return eq;
    }


    /**
     * get the calorie expenditure
     *
     * @return calorie expenditure, or -1 if the model is not set properly
     * @see #configModel(int, int, float, float, float, int, boolean, float)
     */
    public float getCalories() {

        // to get real Resting Energy Expenditure:
        ree = queryRee();

        // queryRee has already run by this point, so an estimate may be cached in ree even when
        // this returns -1.
        if (!isCorrectlySet) {
            return -1;
        } else {
            // MET times the hourly REE times hours. For MET 4.0, REE 1700 and 1.5 h: 4.0 * 1700 *
            // 1.5 / 24 = 425.
            return META_TABLE[meta] * ree * time / 24;
        }
    }


    /**
     * Calculate the Energy Expenditure through the metadata of our desired
     * Physical Activity Level multiplies REE
     *
     * @see #META_TABLE for collected METs to multiply
     * @see #configModel(int, int, float, float, float, int, boolean, float)
     * @return energy expenditure(EE), or -1 if the model is not set properly
     */
    public float getEE() {

        // to get real Resting Energy Expenditure:
        ree = queryRee();

        if (!isCorrectlySet) {
            return -1;
        } else {
            // This is per hour with no duration. For MET 4.0 and REE 1700: 4.0 * 1700 / 24 ≈
            // 283.3.
            return META_TABLE[meta]*ree/24;
        }
    }


    /**
     * if REE is not measured yet, it will call the Harris Benedict Equation
     * to estimate the REE by using user's profile.
     *
     * @see #getHarrisBenedictEq()
     *
     * @return REE
     */
    private float queryRee() {

        float def_ree = 0;

        // Zero means no REE is set. The estimate is written back into ree, so later calls reuse it
        // until the next configModel.
        if (ree == 0) {
            // to use Harris Benedict Equation to get estimated REE
            final boolean MODE_ESTIMATED = false;
            float estimated_ree;
            isReeMeasured = MODE_ESTIMATED;
            estimated_ree = getHarrisBenedictEq();
            ree = estimated_ree;
            def_ree = estimated_ree;
        } else {
            // "ree" has already been given
            def_ree = ree;
        }

        return def_ree;
    }


    /**
     * reset the user's profile data
     */
    private void queryUserProfile() {
        // Only the profile fields are cleared. ree is kept.
        age = 0;
        height = 0;
        weight = 0;
        isMale = false;
    }
}

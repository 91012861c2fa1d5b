/*
 * String constants that name Intent actions for the app's screens, plus one broadcast action for a
 * background data task. Android matches an Intent's action against an intent filter by exact,
 * case-sensitive string comparison, so each value here must equal, character for character, the
 * action declared for the component it should reach. Callers refer to these constants rather than
 * retyping the strings. Groups follow the section comments: general screens, food intake, weekly
 * history, plan and exercise screens, and account screens.
 */
package com.beltetix.health.tools;

/**
 * Holds only static constants and is never meant to carry state. Because each field is a
 * compile-time String constant, Java inlines its value into every class that reads it, so changing
 * a value only takes effect in callers after they are recompiled too.
 */
public class IntentAction {

	/**
	 * Unlike the rest, this name starts with INTENT_ rather than ACTIVITY_, but its value uses the
	 * same action.intent.beltetix.health prefix.
	 */
	public final static String INTENT_IMAGE_CROP = "action.intent.beltetix.health.IMAGE_CROP";
	public final static String ACTIVITY_HELPER = "action.intent.beltetix.health.ACTIVITY_HELPER";
	public final static String ACTIVITY_ABOUT = "action.intent.beltetix.health.ACTIVITY_ABOUT";
	public final static String ACTIVITY_EDIT_INFORMATION= "action.intent.beltetix.health.ACTIVITY_EDIT_INFORMATION";
	public final static String ACTIVITY_BTDEVICE_SETTINGS = "action.intent.beltetix.health.ACTIVITY_BTDEVICE_SETTINGS";
	public final static String ACTIVITY_FILLIN_INFORMATION= "action.intent.beltetix.health.ACTIVITY_FILLIN_INFORMATION";
	public final static String ACTIVITY_TESTING= "action.intent.beltetix.health.ACTIVITY_TESTING";
	public final static String ACTIVITY_SETTINGS= "action.intent.beltetix.health.ACTIVITY_SETTINGS";
	public final static String ACTIVITY_LOGIN= "action.intent.beltetix.health.ACTIVITY_LOGIN";
	public final static String ACTIVITY_MAIN= "action.intent.beltetix.health.ACTIVITY_MAIN";
	public final static String ACTIVITY_MORE= "action.intent.beltetix.health.ACTIVITY_MORE";
	public final static String ACTIVITY_MODIFY_PASSWORD= "action.intent.beltetix.health.ACTIVITY_MODIFY_PASSWORD";
	/**
	 * ACTIVITY_BELTETIX_TEST and ACTIVITY_TEST_BELTETIX are two distinct actions despite the
	 * similar names. Swapping them starts the other screen.
	 */
	public final static String ACTIVITY_BELTETIX_TEST= "action.intent.beltetix.health.ACTIVITY_BELTETIX_TEST";
	public final static String ACTIVITY_TEST_BELTETIX= "action.intent.beltetix.health.ACTIVITY_TEST_BELTETIX";
	public final static String ACTIVITY_FAT_BURNING_TIP = "action.intent.beltetix.health.ACTIVITY_FAT_BURNING_TIP";
	public final static String ACTIVITY_SHEALTH = "action.intent.beltetix.health.ACTIVITY_SHEALTH";

	// food intake
	public final static String ACTIVITY_CALORIC_INTAKE = "action.intent.beltetix.health.ACTIVITY_CALORIC_INTAKE";
	/**
	 * Each value differs from its neighbours only in the suffix after the last dot, so a one-word
	 * typo there silently targets another screen or none.
	 */
	public final static String ACTIVITY_FOOD_INTAKE = "action.intent.beltetix.health.ACTIVITY_FOOD_INTAKE";
	public final static String ACTIVITY_FOOD_INTAKE_PLAN = "action.intent.beltetix.health.ACTIVITY_FOOD_INTAKE_PLAN";
	public final static String ACTIVITY_EXERCISE_RECORD="action.intent.beltetix.health.ACTIVITY_EXERCISE_RECORD";
	public final static String ACTIVITY_EXERCISE_RECORD_EDIT="action.intent.beltetix.health.ACTIVITY_EXERCISE_RECORD_EDIT";
	public final static String ACTIVITY_OTHER_DETAIL="action.intent.beltetix.health.ACTIVITY_OTHER_DETAIL";

	// week records
	public final static String ACTIVITY_CALORIC_HISTORY = "action.intent.beltetix.health.ACTIVITY_CALORIC_HISTORY";
	/**
	 * These four history actions share a suffix pattern ending in _HISTORY. Keep each one distinct
	 * from the matching record or intake action above.
	 */
	public final static String ACTIVITY_WEIGHT_HISTORY = "action.intent.beltetix.health.ACTIVITY_WEIGHT_HISTORY";
	public final static String ACTIVITY_BURN_HISTORY = "action.intent.beltetix.health.ACTIVITY_BURN_HISTORY";
	public final static String ACTIVITY_BALANCE_HISTORY = "action.intent.beltetix.health.ACTIVITY_BALANCE_HISTORY";

	// service task
	public final static String BROADCAST_TASK_SERVICE = "android.intent.beltetix.health.DATA_TASK";

	/**
	 * The BROADCAST_TASK_SERVICE constant just above uses an android.intent prefix instead of
	 * action.intent. Receivers must register that exact string.
	 */
	public final static String ACTIVITY_OTHER_CALORIC_BURN = "action.intent.beltetix.health.ACTIVITY_OTHER_CALORIC_BURN";
	public final static String ACTIVITY_SHARE = "action.intent.beltetix.health.ACTIVITY_SHARE";
	public final static String ACTIVITY_EXERCISE_PLAN_SETUP = "action.intent.beltetix.health.ACTIVITY_EXERCISE_PLAN_SETUP";
	public final static String ACTIVITY_EXERCISE_PLAN_EDIT = "action.intent.beltetix.health.ACTIVITY_EXERCISE_PLAN_EDIT";
	public final static String ACTIVITY_ENABLE_TRAINING = "action.intent.beltetix.health.ACTIVITY_ENABLE_TRAINING";
	public final static String ACTIVITY_EXERCISE_PLAN_RECORD = "action.intent.beltetix.health.ACTIVITY_EXERCISE_PLAN_RECORD";
	//account
	public final static String ACTIVITY_AUTHENTICATE_USER = "action.intent.beltetix.health.ACTIVITY_AUTHENTICATE_USER";
	/**
	 * The account group begins with ACTIVITY_AUTHENTICATE_USER just above.
	 */
	public final static String ACTIVITY_ACCOUNT_DETAIL = "action.intent.beltetix.health.ACTIVITY_ACCOUNT_DETAIL";
	public final static String ACTIVITY_ACCOUNT_MANAGEMENT = "action.intent.beltetix.health.ACTIVITY_ACCOUNT_MANAGEMENT";
	public final static String ACTIVITY_UNIT_SETTINGS = "action.intent.beltetix.health.ACTIVITY_UNIT_SETTINGS";

	/**
	 * ACTIVITY_WEIGHT_RECORD is a separate action from ACTIVITY_WEIGHT_HISTORY, so the two must
	 * not be swapped.
	 */
	public final static String ACTIVITY_WEIGHT_RECORD = "action.intent.beltetix.health.ACTIVITY_WEIGHT_RECORD";
}

/*
 * Static fields share these values across the whole process; CaloricBurnFragment, for example,
 * reads ErrorMessage after the test returns. Access is not synchronized, and the fields start at
 * Java defaults: null, 0 and false.
 */
package com.beltetix.health.util;

import java.util.ArrayList;

/**
 * Values shared between the screens, chiefly between the test and its result.
 */
public class Result {
	public static ArrayList<String> days_selected_for_exercise_plan;
	/** 1 = a weight was just set; the fitness assistant clears it. */
	public static int weightSet;
	public static boolean fifteensecondflag;
	public static long test_finish_time;
	public static String ErrorMessage;
	public static double ree;
	public static double rq;
	public static boolean finish_test;
	public static String trainingConclusion;
	public static int TransAccountId;
	public static int TransId;
}

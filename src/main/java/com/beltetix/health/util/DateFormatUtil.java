/*
 * Formats the current moment in the default time zone with the caller's pattern and parses the
 * digits as a number. A pattern that produces non-digit characters makes the parse throw
 * NumberFormatException.
 */
package com.beltetix.health.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

	/**
	 * Now formatted with the pattern, read as an int: "yyyyMMdd" gives e.g. 20250131.
	 */
	public static int simpleDateFormat(String pattern) {
		return Integer.parseInt(new SimpleDateFormat(pattern).format(new Date()));
	}

	/**
	 * Now formatted with the pattern, read as a double: "yyyyMMddHHmm" is too long for an int.
	 */
	public static double simpleDateFormatwithTime(String pattern) {
		return Double.parseDouble(new SimpleDateFormat(pattern).format(new Date()));
	}
}

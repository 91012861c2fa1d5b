/*
 * Reads the current account's newest weight entry. The account id comes from shared preferences,
 * the base_info view is filtered to that account and sorted by date, newest first, and only the
 * first row is copied into a WeightInfoEntity; every later row is ignored.
 */
package com.beltetix.health.tools;

import android.content.Context;
import android.database.Cursor;

import com.beltetix.health.entity.WeightInfoEntity;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.util.LocalSharedPrefsUtil;

public class Tools {

	/**
	 * The newest base-info row of the current account (weights in lb); an empty entity when the
	 * account has none.
	 */
	public static WeightInfoEntity queryBaseInfoViews(Context context) {
		int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(context, "account_id");
		WeightInfoEntity info = new WeightInfoEntity();
		Cursor cursor = context.getContentResolver().query(Beltetix.Information.CONTENT_BASE_INFO_URI,
				new String[] { "weight_unit", "weight", "every_weight", "expected_weight", "date" },
				"account_id = ?", new String[] { String.valueOf(accountId) }, "date DESC");
		try {
			// With no row, the entity keeps its defaults: a null unit and zeros. When two entries
			// share a date, this sort does not decide which one comes first.
			if (cursor.moveToFirst()) {
				// The indexes follow the projection order, from weight_unit at 0 to date at 4.
				info.setWeightUnit(cursor.getString(0));
				info.setWeight(cursor.getFloat(1));
				info.setEveryWeight(cursor.getFloat(2));
				info.setExpectedWeight(cursor.getFloat(3));
				info.setDate(cursor.getInt(4));
			}
		} finally {
			// Closed in finally, so an exception while reading still releases the cursor.
			cursor.close();
		}
		return info;
	}
}

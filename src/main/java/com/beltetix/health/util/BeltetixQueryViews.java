/*
 * Reads one account's rows from the app's content provider and packs them into entity objects for
 * the screens. Each public method runs one or more queries filtered on account_id through
 * queryAccount, and reads columns by their position in its projection. Every cursor is closed in a
 * finally block, so a failing read still releases it. Where several rows match, the sort order
 * decides which one counts as newest. The only state the methods share is the ContentResolver
 * taken at construction.
 */
package com.beltetix.health.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.beltetix.health.entity.AccountEntity;
import com.beltetix.health.entity.BeltetixInfoEntity;
import com.beltetix.health.entity.BeltetixTestReport;
import com.beltetix.health.entity.ExercisePlanEntity;
import com.beltetix.health.entity.PlanEntity;
import com.beltetix.health.entity.VEEntity;
import com.beltetix.health.providers.Beltetix;

import java.util.ArrayList;

/**
 * Reads an account's newest rows. Every method returns an object (zeros and empty strings when
 * no row exists), never null.
 */
public class BeltetixQueryViews {

	/**
	 * Selection used by every account query; queryAccount fills its one placeholder.
	 */
	private static final String BY_ACCOUNT = "account_id = ?";

	private final ContentResolver mResolver;

	public BeltetixQueryViews(Context context) {
		mResolver = context.getContentResolver();
	}

	/**
	 * Passes accountId as a bound string argument rather than splicing it into the selection text.
	 */
	private Cursor queryAccount(Uri uri, String[] projection, int accountId, String sortOrder) {
		return mResolver.query(uri, projection, BY_ACCOUNT, new String[] { String.valueOf(accountId) }, sortOrder);
	}

	/**
	 * Name, information row and newest weight (lb) of the account.
	 */
	public AccountEntity queryBaseInfoViews(int accountId) {
		AccountEntity account = new AccountEntity();
		// account_name is read from whichever row comes first; with no sort order given, that
		// order is up to the provider.
		Cursor cursor = queryAccount(Beltetix.Account.CONTENT_URI, new String[] { "account_name" }, accountId, null);
		try {
			if (cursor.moveToFirst()) {
				account.setAccountName(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		// rowid DESC puts the information row with the highest rowid first.
		cursor = queryAccount(Beltetix.Information.CONTENT_URI, new String[] { "gender", "height", "birthday",
				"custom", "weight_unit", "caloric_unit" }, accountId, "rowid DESC");
		try {
			if (cursor.moveToFirst()) {
				account.setGender(cursor.getInt(0));
				account.setHeight(cursor.getFloat(1));
				account.setBirthday(cursor.getInt(2));
				account.setCustom(cursor.getInt(3));
				account.setWeightUnit(cursor.getString(4));
				account.setCaloricUnit(cursor.getString(5));
			}
		} finally {
			cursor.close();
		}
		// Newest by date, with rowid breaking ties between weights recorded on the same date.
		cursor = queryAccount(Beltetix.WeightChange.CONTENT_URI, new String[] { "weight" }, accountId,
				"date DESC, rowid DESC");
		try {
			if (cursor.moveToFirst()) {
				account.setWeight(cursor.getFloat(0));
			}
		} finally {
			cursor.close();
		}
		return account;
	}

	/**
	 * Shared lookup for both factors; column chooses which of the two stored factors is read.
	 */
	private float queryUnit(String column, String unitType, String unitName) {
		// The default factor of 1 leaves values unchanged when no unit_settings row matches both
		// type and name.
		float data = 1f;
		Cursor cursor = mResolver.query(Beltetix.UnitSettings.CONTENT_URI, new String[] { column },
				"unit_type = ? AND unit_name = ?", new String[] { unitType, unitName }, null);
		try {
			if (cursor.moveToFirst()) {
				data = cursor.getFloat(0);
			}
		} finally {
			cursor.close();
		}
		return data;
	}

	/**
	 * Factor from the stored unit to unitName; 1 when the unit is unknown.
	 */
	public float queryUnitObtainData(String unitType, String unitName) {
		// Callers multiply a stored value by this factor, as CaloricBurnFragment does to show
		// energy cost in the account's unit.
		return queryUnit("unit_obtain_data", unitType, unitName);
	}

	/**
	 * Factor from unitName back to the stored unit; 1 when the unit is unknown.
	 */
	public float queryUnitUnifyData(String unitType, String unitName) {
		return queryUnit("unit_unify_data", unitType, unitName);
	}

	/**
	 * The account's plan; days reads "" when unset.
	 */
	public PlanEntity queryPlan(int accountId) {
		PlanEntity plan = new PlanEntity();
		// Set before the query, so days is "" both when no plan row exists and when the days
		// column is NULL.
		plan.setDays("");
		Cursor cursor = queryAccount(Beltetix.Plan.CONTENT_URI, new String[] { "account_id", "food_setup",
				"food_goal", "exercise_setup", "calorie_deficit", "calorie_goal", "exercise_per_day",
				"number_of_exercise", "days" }, accountId, null);
		try {
			if (cursor.moveToFirst()) {
				plan.setAccount_id(cursor.getInt(0));
				plan.setFood_setup(cursor.getInt(1));
				plan.setFood_goal(cursor.getInt(2));
				plan.setExercise_setup(cursor.getInt(3));
				plan.setCalorie_deficit(cursor.getInt(4));
				plan.setCalorie_goal(cursor.getInt(5));
				plan.setExercise_perday(cursor.getInt(6));
				plan.setNumber_of_exercises(cursor.getInt(7));
				if (!cursor.isNull(8)) {
					plan.setDays(cursor.getString(8));
				}
			}
		} finally {
			cursor.close();
		}
		return plan;
	}

	/**
	 * Metabolism, digest and sport of the account's newest energy_cost row.
	 */
	public BeltetixTestReport queryMetabolism(int accountId) {
		BeltetixTestReport report = new BeltetixTestReport();
		// _id DESC puts the newest energy_cost row first.
		Cursor cursor = queryAccount(Beltetix.EnergyCost.CONTENT_URI, new String[] { "metabolism", "digest",
				"sport" }, accountId, "_id DESC");
		try {
			if (cursor.moveToFirst()) {
				report.setMetabolism(cursor.getInt(0));
				report.setDigest(cursor.getInt(1));
				report.setSport(cursor.getInt(2));
			}
		} finally {
			cursor.close();
		}
		return report;
	}

	/**
	 * The account's plan records, highest _id first.
	 */
	public ArrayList<ExercisePlanEntity> queryPlanRecords(int accountId) {
		ArrayList<ExercisePlanEntity> records = new ArrayList<ExercisePlanEntity>();
		// moveToNext starts from before the first row, so every row is visited, and an empty
		// cursor yields an empty list.
		Cursor cursor = queryAccount(Beltetix.PlanConsumptionRecord.CONTENT_URI, new String[] { "_id",
				"sport_type", "sport_quantity", "calorie", "day" }, accountId, "_id DESC");
		try {
			while (cursor.moveToNext()) {
				ExercisePlanEntity record = new ExercisePlanEntity();
				record.set_id(cursor.getInt(0));
				record.setType(cursor.getString(1));
				record.settime(cursor.getInt(2));
				record.setCaloric(cursor.getFloat(3));
				record.setDay(cursor.getString(4));
				records.add(record);
			}
		} finally {
			cursor.close();
		}
		return records;
	}

	/**
	 * The account's newest beltetix_info row (highest _id).
	 */
	public BeltetixInfoEntity queryBeltetixInfo(int accountId) {
		BeltetixInfoEntity info = new BeltetixInfoEntity();
		// Each setter reads the column at the same position in this projection, so the two must
		// stay in step.
		Cursor cursor = queryAccount(Beltetix.BeltetixInfo.CONTENT_URI, new String[] { "_id", "account_id", "mac",
				"frequency", "times", "qr_code", "finish_time", "training_mode" }, accountId, "_id DESC");
		try {
			if (cursor.moveToFirst()) {
				info.setID(cursor.getInt(0));
				info.setAccountID(cursor.getInt(1));
				info.setMacAddress(cursor.getString(2));
				info.setFrequency(cursor.getLong(3));
				info.setTimes(cursor.getInt(4));
				info.setQrCode(cursor.getString(5));
				info.setFinishTime(cursor.getInt(6));
				info.setTrainingmode(cursor.getInt(7));
			}
		} finally {
			cursor.close();
		}
		return info;
	}

	/**
	 * Mean breath frequency of the account's three newest beltetix_info rows; 0 when there are none.
	 */
	public float getThreeBF(int accountId) {
		float sum = 0;
		int count = 0;
		Cursor cursor = queryAccount(Beltetix.BeltetixInfo.CONTENT_URI, new String[] { "frequency" }, accountId,
				"_id DESC");
		try {
			// count < 3 is tested first, so no fourth row is read. For example, newest frequencies
			// 12, 15 and 18 give 15, and only two rows of 12 and 14 give 13.
			while (count < 3 && cursor.moveToNext()) {
				sum += cursor.getLong(0);
				count++;
			}
		} finally {
			cursor.close();
		}
		// The count check avoids dividing by zero when the account has no rows.
		return count == 0 ? 0 : sum / count;
	}

	/**
	 * The account's VE rows, newest test first.
	 */
	public ArrayList<VEEntity> queryVE(int accountId) {
		ArrayList<VEEntity> list = new ArrayList<VEEntity>();
		// Orders by test_id rather than by insertion.
		Cursor cursor = queryAccount(Beltetix.VE_DB.CONTENT_URI, new String[] { "account_id", "ve", "test_id" },
				accountId, "test_id DESC");
		try {
			while (cursor.moveToNext()) {
				VEEntity entity = new VEEntity();
				entity.setAccountID(cursor.getInt(0));
				entity.setVe(cursor.getDouble(1));
				entity.setTest_id(cursor.getInt(2));
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}

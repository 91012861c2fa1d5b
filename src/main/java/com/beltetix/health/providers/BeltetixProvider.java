/*
 * Keeps all app data in one SQLite file and serves it through the ContentProvider calls. On first
 * open, DatabaseHelper builds every table and the base_info view, then seeds unit conversion rows
 * and sport types from resources. After that, query, insert, update and delete map a uri to a
 * table through table(), run the plain SQLite call and notify observers of that uri. Only insert
 * changes the data it is given, adding today's date where a row lacks one.
 */
package com.beltetix.health.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.beltetix.health.R;
import com.beltetix.health.util.DateFormatUtil;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Serves every Beltetix uri from one SQLite database. The last path segment of a uri is the table
 * (or, for base_info, the view) it reads and writes.
 */
public class BeltetixProvider extends ContentProvider {

	private static final String DATABASE_NAME = "beltetix.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The only names table() accepts; each must match a table or view built in onCreate, since the
	 * name goes straight into SQL.
	 */
	private static final HashSet<String> TABLES = new HashSet<String>(Arrays.asList(
			"account", "beltetix_info", "energy_cost", "food_classify", "sport_type",
			"heat_consumption_record", "heat_ingestion", "information", "base_info", "ingestion",
			"plan", "plan_consumption_record", "unit_settings", "ve_db", "weight_change"));

	private DatabaseHelper mOpenHelper;

	/**
	 * Opens or creates beltetix.db. Its onCreate runs only when the file does not yet exist, so
	 * later schema or seed changes reach installed apps only through onUpgrade.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Kept so the seed strings for unit_settings and sport_type can be read while the database
		 * is built.
		 */
		private final Context mContext;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE account (account_name TEXT, account_id INTEGER, account_password TEXT,"
					+ " deleted INTEGER NOT NULL DEFAULT 0)");
			db.execSQL("CREATE TABLE information (account_id INTEGER, gender INTEGER, height REAL,"
					+ " birthday INTEGER, custom INTEGER, height_unit TEXT, weight_unit TEXT,"
					+ " distance_unit TEXT, caloric_unit TEXT DEFAULT 'kcal')");
			db.execSQL("CREATE TABLE weight_change (account_id INTEGER, weight REAL, expected_weight REAL,"
					+ " every_weight REAL, date INTEGER)");
			// _id is numbered per account by the callers, so it is not the key here.
			db.execSQL("CREATE TABLE energy_cost (_id INTEGER, account_id INTEGER, metabolism REAL,"
					+ " sport REAL, digest REAL, train REAL, total_energy REAL, energy_cost_date INTEGER,"
					+ " fat_burning_rate TEXT, current_weight TEXT, metabolism_type TEXT,"
					+ " breath_frequency REAL, year INTEGER, year_month INTEGER, year_week INTEGER,"
					+ " date INTEGER)");
			db.execSQL("CREATE TABLE beltetix_info (_id INTEGER, account_id INTEGER, mac TEXT, qr_code TEXT,"
					+ " frequency INTEGER, times INTEGER, finish_time INTEGER, training_mode INTEGER)");
			db.execSQL("CREATE TABLE plan_consumption_record (_id INTEGER, account_id INTEGER,"
					+ " sport_type TEXT, sport_intensity TEXT, sport_quantity INTEGER, sport_unit TEXT,"
					+ " calorie REAL, day TEXT)");
			db.execSQL("CREATE TABLE heat_consumption_record (_id INTEGER PRIMARY KEY, sport_type TEXT,"
					+ " sport_intensity TEXT, sport_quantity INTEGER, sport_unit TEXT, calorie REAL)");
			db.execSQL("CREATE TABLE plan (account_id INTEGER, food_setup INTEGER, food_goal INTEGER,"
					+ " exercise_setup INTEGER, calorie_deficit INTEGER, calorie_goal INTEGER,"
					+ " exercise_per_day INTEGER, number_of_exercise INTEGER, days TEXT)");
			db.execSQL("CREATE TABLE heat_ingestion (_id INTEGER PRIMARY KEY, classify_id INTEGER,"
					+ " food_id INTEGER, food_name TEXT, name_express TEXT, priority INTEGER,"
					+ " food_quantity INTEGER, calorie INTEGER, food_picture TEXT, fat_calorie INTEGER,"
					+ " carb_calorie INTEGER)");
			db.execSQL("CREATE TABLE food_classify (classify_id INTEGER, food_type TEXT, select_picture TEXT)");
			db.execSQL("CREATE TABLE ingestion (account_id INTEGER, date INTEGER, breakfast REAL, lunch REAL,"
					+ " dinner REAL, etc REAL, total_ingestion REAL)");
			db.execSQL("CREATE TABLE unit_settings (unit_type TEXT, unit_name TEXT, unit_unify_data REAL,"
					+ " unit_obtain_data REAL)");
			db.execSQL("CREATE TABLE ve_db (account_id INTEGER, ve REAL, test_id INTEGER)");
			db.execSQL("CREATE TABLE sport_type (sport_type TEXT)");
			// An inner join: an information row with no weight_change row for its account is left
			// out, and one with three weight rows appears three times.
			db.execSQL("CREATE VIEW base_info AS SELECT information.*, weight_change.weight,"
					+ " weight_change.every_weight, weight_change.expected_weight, weight_change.date"
					+ " FROM information JOIN weight_change ON information.account_id = weight_change.account_id");

			// Energy is stored in kcal and weight in lb: obtain turns a stored value into the named
			// unit, unify turns it back.
			String caloric = mContext.getString(R.string.caloric_type);
			String weight = mContext.getString(R.string.weight_type);
			// unify and obtain are reciprocal. For kilo, 10 lb reads as 10 × 0.453592 = 4.54 kg,
			// and 4.54 × 2.204623 gives back 10 lb; the lb and kcal rows use 1 both ways.
			insertUnit(db, caloric, mContext.getString(R.string.caloric_kcal), 1f, 1f);
			insertUnit(db, weight, mContext.getString(R.string.weight_pound), 1f, 1f);
			insertUnit(db, weight, mContext.getString(R.string.weight_kilo), 2.204623f, 0.453592f);
			insertUnit(db, weight, mContext.getString(R.string.weight_jin), 1.102311f, 0.907185f);
			// Adds one sport_type row per array entry, in array order; the table has no key, so a
			// repeated entry stays repeated.
			for (String sport : mContext.getResources().getStringArray(R.array.activities)) {
				ContentValues values = new ContentValues();
				values.put("sport_type", sport);
				db.insert("sport_type", null, values);
			}
		}

		/**
		 * Uses insert, which returns -1 instead of throwing when a row cannot be written.
		 */
		private void insertUnit(SQLiteDatabase db, String type, String name, float unify, float obtain) {
			ContentValues values = new ContentValues();
			values.put("unit_type", type);
			values.put("unit_name", name);
			values.put("unit_unify_data", unify);
			values.put("unit_obtain_data", obtain);
			db.insert("unit_settings", null, values);
		}

		/**
		 * Runs only when DATABASE_VERSION is raised above the installed file's version; as written
		 * it leaves the existing tables as they are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the file is opened on the first getReadableDatabase or
		// getWritableDatabase call.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * Takes the last path segment as the table name. A uri with an id appended, like the one
	 * insert returns, ends in a number and so throws here.
	 */
	private static String table(Uri uri) {
		String table = uri.getLastPathSegment();
		if (!TABLES.contains(table)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// groupBy and having are always null, so callers can filter and sort but not group.
		Cursor cursor = mOpenHelper.getReadableDatabase().query(table(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
		// Ties the cursor to the uri, so the notifyChange calls in insert, update and delete on
		// the same uri tell the holders of this cursor that its data changed.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		// A copy, so adding the date leaves the caller's ContentValues unchanged.
		ContentValues row = new ContentValues(values);
		// The queries pick a day's rows by date, which the inserts leave out.
		if (("energy_cost".equals(table) || "weight_change".equals(table)) && !row.containsKey("date")) {
			row.put("date", DateFormatUtil.simpleDateFormat("yyyyMMdd"));
		}
		// insertOrThrow throws SQLException where insert would return -1, for example when
		// inserting into the base_info view; no row id is appended then.
		long rowId = mOpenHelper.getWritableDatabase().insertOrThrow(table, null, row);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// A null selection updates every row of the table; observers are notified even when count
		// is 0.
		int count = mOpenHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every row; the count is the number of rows SQLite reports
		// removed.
		int count = mOpenHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}

/*
 * Shared test helpers that set up data the way a user would, starting real activities through
 * their intent actions. fillIn and create save an account through the fill-in screen. energy,
 * insert and update write rows through the app's ContentResolver. row, values and count read rows
 * back, newest first. main resets the page fragments' static instances before building the main
 * screen. The text, type and today helpers keep the tests short.
 */
package com.beltetix.health.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetix.health.R;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.ui.fragment.CaloricBurnFragment;
import com.beltetix.health.ui.fragment.FitnessAssistantFragment;
import com.beltetix.health.util.DateFormatUtil;
import com.beltetix.health.util.LocalSharedPrefsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Test set-up done as the user does it: the fill-in screen creates the account.
 */
public class TestAccount {

	/**
	 * The address fillIn passes as the mac extra; it is expected back in BeltetixInfo's mac column
	 * and is the address the tracker is started on.
	 */
	public static final String MAC = "00:11:22:33:44:55";

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the activity that answers the intent's action, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		// Resolves through the manifest's intent filters, so the test exercises the same
		// action-to-class mapping the app uses.
		ResolveInfo info = context().getPackageManager().resolveActivity(intent, 0);
		Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
		// setup() runs create, start and resume, so the screen is on show when returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** After the key check (as it leaves it), fills in the fill-in screen (1.75 m, born 1985-03-12) and saves. */
	public static FillInInformationActivity fillIn(String name, String weight, String expected,
			int weightUnit) throws Exception {
		// Sets the first-time flag that fillIn relies on.
		LocalSharedPrefsUtil.saveFirstTime(context());
		FillInInformationActivity a = start(new Intent(IntentAction.ACTIVITY_FILLIN_INFORMATION).putExtra("mac", MAC));
		type(a, R.id.fillin_name, name);
		type(a, R.id.fillin_birthday, "19850312");
		type(a, R.id.fillin_height, "1.75");
		type(a, R.id.fillin_weight, weight);
		type(a, R.id.fillin_expected_weight, expected);
		type(a, R.id.fillin_qr_code, "QR-7");
		// The unit is clicked after the fields are typed and just before save.
		a.findViewById(weightUnit).performClick();
		a.findViewById(R.id.fillin_save).performClick();
		return a;
	}

	/** An account in lb and kcal, 180 lb wishing for 160 lb; returns its id (1 in a fresh test). */
	public static int create() throws Exception {
		fillIn("Ann", "180", "160", R.id.fillin_unit_lb);
		// The id is not read back; a fresh database in each test makes the first account 1.
		return 1;
	}

	/** Today's energy cost row, as the breath test stores it. */
	public static void energy(int accountId, float metabolism, float sport, float digest, float train) {
		ContentValues v = new ContentValues();
		v.put("account_id", accountId);
		// A fixed _id of 1 allows only one such row per table.
		v.put("_id", 1);
		v.put("metabolism", metabolism);
		v.put("sport", sport);
		v.put("digest", digest);
		v.put("train", train);
		// The total is the sum of the four parts, so energy(1, 1500, 300, 0, 0) stores 1800.
		v.put("total_energy", metabolism + sport + digest + train);
		// The timestamp is taken to the minute, so the row counts as today's.
		v.put("energy_cost_date", DateFormatUtil.simpleDateFormatwithTime("yyyyMMddHHmm"));
		context().getContentResolver().insert(Beltetix.EnergyCost.CONTENT_URI, v);
	}

	/** Inserts a row given as column, value pairs. */
	public static void insert(Uri uri, Object... pairs) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			// Keys sit at even indexes and values at odd ones; each value is stored as its string
			// form, so 0 becomes "0".
			v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		context().getContentResolver().insert(uri, v);
	}

	public static void update(Uri uri, String column, Object value) {
		ContentValues v = new ContentValues();
		v.put(column, String.valueOf(value));
		// With no selection the update reaches every row behind the uri, enough for a single
		// account.
		context().getContentResolver().update(uri, v, null, null);
	}

	/** The newest matching row, positioned; the caller closes it. */
	public static Cursor row(Uri uri, String[] projection, String selection, String... args) {
		// rowid DESC puts the latest insert first; on an empty result moveToFirst fails and
		// getCount is 0.
		Cursor c = context().getContentResolver().query(uri, projection, selection, args, "rowid DESC");
		c.moveToFirst();
		return c;
	}

	/** The newest matching row as values, or none. */
	public static ContentValues values(Uri uri, String selection, String... args) {
		ContentValues v = new ContentValues();
		Cursor c = row(uri, null, selection, args);
		// When nothing matches, the returned values are empty, so any getAs call on them gives
		// null.
		if (c.getCount() > 0) {
			DatabaseUtils.cursorRowToContentValues(c, v);
		}
		c.close();
		return v;
	}

	public static int count(Uri uri) {
		Cursor c = context().getContentResolver().query(uri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Starts the main screen with fresh pages (the page singletons outlive a test). */
	public static MainActivity main() throws Exception {
		// Both fields are static and would hand the next MainActivity the previous test's
		// fragments.
		for (Field f : new Field[] { FitnessAssistantFragment.class.getDeclaredField("mFitnessAssistantFragment"),
				CaloricBurnFragment.class.getDeclaredField("mCaloricBurnFragment") }) {
			f.setAccessible(true);
			// A null instance on a static field sets the field itself.
			f.set(null, null);
		}
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	public static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	public static int today() {
		// Today as an int in yyyyMMdd form, the same form the screens read from the date extra.
		return DateFormatUtil.simpleDateFormat("yyyyMMdd");
	}
}

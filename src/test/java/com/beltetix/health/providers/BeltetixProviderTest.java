/*
 * Exercises the app's content provider through a ContentResolver. Rows inserted without a date get
 * today's date and ids are kept per account. The base-info view joins account settings to weight
 * history, every query is observable and every write notifies, and the seeded units and sport
 * types match the resources. Results are also read back through BeltetixQueryViews and Tools,
 * linking the provider to the helpers that wrap it.
 */
package com.beltetix.health.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.beltetix.health.R;
import com.beltetix.health.entity.AccountEntity;
import com.beltetix.health.tools.Tools;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.DateFormatUtil;
import com.beltetix.health.util.LocalSharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class BeltetixProviderTest {

	private Application app;
	private ContentResolver resolver;
	/**
	 * Same yyyyMMdd form the provider is expected to write into rows inserted without a date,
	 * computed once per test instance.
	 */
	private final String today = String.valueOf(DateFormatUtil.simpleDateFormat("yyyyMMdd"));

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
	}

	/**
	 * Takes alternating column names and values, so pairs must have even length; every value is
	 * stored as its String form and read back with typed getters.
	 */
	private void insert(Uri uri, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		resolver.insert(uri, values);
	}

	@Test
	public void energyCostInsertWithoutDateIsFoundTodayAndIdsArePerAccount() {
		// Both accounts number their first row 1, as the copy-forward code does.
		insert(Beltetix.EnergyCost.CONTENT_URI, "account_id", 1, "_id", 1, "metabolism", 1500, "energy_cost_date", 202401011230d);
		insert(Beltetix.EnergyCost.CONTENT_URI, "account_id", 2, "_id", 1, "metabolism", 1800, "energy_cost_date", 202401011230d);
		for (int account = 1; account <= 2; account++) {
			// The query filters on date equal to today although no date was inserted, so the
			// provider must have added it; energy_cost_date is a separate column kept as given.
			Cursor c = resolver.query(Beltetix.EnergyCost.CONTENT_URI, new String[] { "_id", "energy_cost_date" },
					"account_id = ?  AND date= ? ", new String[] { String.valueOf(account), today }, "_id DESC");
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals(1, c.getInt(0));
			assertEquals(202401011230d, c.getDouble(1), 0);
			c.close();
		}
		// Account 2 has its own row with _id 1 too, so its metabolism reads 1800, not account 1's
		// 1500.
		assertEquals(1800, new BeltetixQueryViews(app).queryMetabolism(2).getMetabolism());
	}

	@Test
	public void baseInfoViewReturnsNewestWeightFirstWithTheAccountsUnit() {
		insert(Beltetix.Information.CONTENT_URI, "account_id", 3, "gender", 1, "height", 1.8, "weight_unit", "kg");
		insert(Beltetix.Information.CONTENT_URI, "account_id", 4, "gender", 2, "height", 1.6, "weight_unit", "jin");
		// Only account 3's first weight row carries a date; the second is stamped today by the
		// provider and so sorts first under date DESC.
		insert(Beltetix.WeightChange.CONTENT_URI, "account_id", 3, "weight", 160, "expected_weight", 140, "date", 20240101);
		insert(Beltetix.WeightChange.CONTENT_URI, "account_id", 3, "weight", 150, "expected_weight", 140);
		insert(Beltetix.WeightChange.CONTENT_URI, "account_id", 4, "weight", 120, "expected_weight", 110);

		Cursor c = resolver.query(Beltetix.Information.CONTENT_BASE_INFO_URI,
				new String[] { "weight_unit", "weight", "every_weight", "expected_weight", "date" },
				"account_id = ?", new String[] { "3" }, "date DESC");
		// Two rows, one for each weight entry of account 3 and none from account 4.
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("kg", c.getString(0));
		assertEquals(150f, c.getFloat(1), 0);
		// every_weight was never written, so it reads as null.
		assertTrue(c.isNull(2));
		assertEquals(today, c.getString(4));
		c.close();

		AccountEntity account = new BeltetixQueryViews(app).queryBaseInfoViews(3);
		assertEquals(150f, account.getWeight(), 0);
		assertEquals(1.8f, account.getHeight(), 0);
		assertEquals("kg", account.getWeightUnit());
		// No caloric unit was inserted, so kcal comes from a default.
		assertEquals("kcal", account.getCaloricUnit());

		// Tools.queryBaseInfoViews takes the account from the saved "account_id" preference, so
		// that value has to be set first.
		LocalSharedPrefsUtil.saveSharedPrefsValueInt(app, "account_id", 3);
		assertEquals(150f, Tools.queryBaseInfoViews(app).getWeight(), 0);
	}

	@Test
	public void queriesAreObservedAndEveryWriteNotifies() {
		// A one-element array lets the anonymous observer count into it.
		final int[] changes = { 0 };
		Uri uri = Beltetix.Plan.CONTENT_URI;
		resolver.registerContentObserver(uri, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange) {
				changes[0]++;
			}
		});
		Cursor c = resolver.query(uri, null, null, null, null);
		// The query registers the table uri as the cursor's notification uri, so observers of that
		// uri see later writes.
		assertEquals(uri, c.getNotificationUri());
		c.close();

		insert(uri, "account_id", 5, "days", " Monday");
		ContentValues values = new ContentValues();
		values.put("calorie_goal", 300);
		assertEquals(1, resolver.update(uri, values, "account_id = ?", new String[] { "5" }));
		assertEquals(300, new BeltetixQueryViews(app).queryPlan(5).getCalorie_goal());
		assertEquals(1, resolver.delete(uri, "account_id = ?", new String[] { "5" }));
		// The insert, the update and the delete each sent one notification.
		assertEquals(3, changes[0]);
		// With the row deleted, queryPlan still returns a plan whose days are empty.
		assertEquals("", new BeltetixQueryViews(app).queryPlan(5).getDays());
	}

	@Test
	public void seededUnitsGiveTheirFactorsAndSportTypesFollowActivities() {
		BeltetixQueryViews views = new BeltetixQueryViews(app);
		String caloric = app.getString(R.string.caloric_type);
		String weight = app.getString(R.string.weight_type);
		Object[][] units = {
				{ caloric, app.getString(R.string.caloric_kcal), 1f, 1f },
				{ weight, app.getString(R.string.weight_pound), 1f, 1f },
				{ weight, app.getString(R.string.weight_kilo), 0.453592f, 2.204623f },
				{ weight, app.getString(R.string.weight_jin), 0.907185f, 1.102311f },
				// Unknown units leave values unchanged.
				{ weight, "stone", 1f, 1f } };
		for (Object[] unit : units) {
			// A unit's obtain and unify factors are reciprocals: 0.453592 x 2.204623 is about 1.
			assertEquals((Float) unit[2], views.queryUnitObtainData((String) unit[0], (String) unit[1]), 0);
			assertEquals((Float) unit[3], views.queryUnitUnifyData((String) unit[0], (String) unit[1]), 0);
		}

		HashSet<String> sports = new HashSet<String>();
		// Compared as sets, so order and repeated sport types are ignored; all 15 activities must
		// appear and nothing else.
		Cursor c = resolver.query(Beltetix.HeatConsumption.CONTENT_SPORT_TYPE, new String[] { "sport_type" }, null, null, null);
		while (c.moveToNext()) {
			sports.add(c.getString(0));
		}
		c.close();
		String[] activities = app.getResources().getStringArray(R.array.activities);
		assertEquals(15, activities.length);
		assertEquals(new HashSet<String>(Arrays.asList(activities)), sports);
	}
}

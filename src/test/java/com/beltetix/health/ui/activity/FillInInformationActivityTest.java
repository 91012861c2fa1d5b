/*
 * Robolectric tests of the fill-in screen, which creates an account. A valid save stores the
 * account id in shared preferences, opens the main screen and finishes. It also writes one row
 * each to Account, Information, WeightChange, Plan and BeltetixInfo, with kg weights converted to
 * lb. A second account takes id 2 and records the gender and activity level that were clicked. An
 * empty name or a non-numeric weight only shows the fillin_invalid toast and writes nothing.
 */
package com.beltetix.health.ui.activity;

import static com.beltetix.health.ui.activity.TestAccount.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import com.beltetix.health.R;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.util.LocalSharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FillInInformationActivityTest {

	@Test
	public void savesTheAccountRowsInStoredUnitsAndOpensMain() throws Exception {
		// Weights of 70 and 63 in kg, with the shared height of 1.75 and birthday of 19850312.
		FillInInformationActivity a = fillIn("Ann", "70", "63", R.id.fillin_unit_kg);
		assertEquals(1, LocalSharedPrefsUtil.getSharedPrefsValueInt(a, "account_id"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(IntentAction.ACTIVITY_MAIN, next.getAction());
		assertTrue(a.isFinishing());

		ContentValues c = values(Beltetix.Account.CONTENT_URI, null);
		assertEquals("Ann", c.getAsString("account_name"));
		assertEquals(1, (int) c.getAsInteger("account_id"));
		c = values(Beltetix.Information.CONTENT_URI, "account_id = ?", "1");
		// Gender and custom are 1 when no button is clicked. The weight unit stays kg, although
		// the weights are stored in lb.
		assertEquals("1 1.75 19850312 1 kg kcal", c.getAsString("gender") + " " + c.getAsString("height") + " "
				+ c.getAsString("birthday") + " " + c.getAsString("custom") + " " + c.getAsString("weight_unit")
				+ " " + c.getAsString("caloric_unit"));
		// kg are stored as lb
		c = values(Beltetix.WeightChange.CONTENT_URI, null);
		// 70 kg × about 2.2046 gives 154.32 lb, and 63 kg gives 138.89 lb.
		assertEquals(154.32, c.getAsFloat("weight"), 0.01);
		assertEquals(138.89, c.getAsFloat("expected_weight"), 0.01);
		assertEquals(today(), (int) c.getAsInteger("date"));
		// A new account's plan starts with an empty days column.
		assertEquals("", values(Beltetix.Plan.CONTENT_URI, "account_id = ?", "1").getAsString("days"));
		c = values(Beltetix.BeltetixInfo.CONTENT_URI, "account_id = ?", "1");
		// The mac comes from the intent extra and the QR code from the field; times and
		// training_mode start at 0.
		assertEquals("1 " + MAC + " QR-7 0 0", c.getAsString("_id") + " " + c.getAsString("mac") + " "
				+ c.getAsString("qr_code") + " " + c.getAsString("times") + " " + c.getAsString("training_mode"));

		// a further account takes the next id, with the checked gender and activity level
		FillInInformationActivity b = start(new Intent(IntentAction.ACTIVITY_FILLIN_INFORMATION));
		type(b, R.id.fillin_name, "Bea");
		type(b, R.id.fillin_birthday, "19900101");
		type(b, R.id.fillin_height, "1.6");
		// No unit button is clicked, and the 120 is stored unconverted, as the last assertion
		// shows.
		type(b, R.id.fillin_weight, "120");
		type(b, R.id.fillin_expected_weight, "118");
		type(b, R.id.fillin_qr_code, "QR-8");
		b.findViewById(R.id.fillin_female).performClick();
		b.findViewById(R.id.fillin_custom_4).performClick();
		b.findViewById(R.id.fillin_save).performClick();
		assertEquals(2, LocalSharedPrefsUtil.getSharedPrefsValueInt(b, "account_id"));
		c = values(Beltetix.Information.CONTENT_URI, "account_id = ?", "2");
		// Female stores gender 2, and fillin_custom_4 stores custom 4.
		assertEquals("2 4 kcal", c.getAsString("gender") + " " + c.getAsString("custom") + " " + c.getAsString("caloric_unit"));
		assertEquals(120f, values(Beltetix.WeightChange.CONTENT_URI, "account_id = ?", "2").getAsFloat("weight"), 1e-4);
	}

	@Test
	public void refusesAnEmptyOrNonNumericFieldAndWritesNothing() throws Exception {
		// An empty name, then a weight that does not parse as a number.
		String[][] cases = { { "", "70" }, { "Ann", "seventy" } };
		for (String[] values : cases) {
			FillInInformationActivity a = fillIn(values[0], values[1], "63", R.id.fillin_unit_kg);
			assertEquals(a.getString(R.string.fillin_invalid), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(a).getNextStartedActivity());
			assertFalse(a.isFinishing());
			// The account id preference stays at its 0 default, so no account was chosen.
			assertEquals(0, LocalSharedPrefsUtil.getSharedPrefsValueInt(a, "account_id"));
		}
		// The five tables a valid save writes to are all still empty.
		assertEquals(0, count(Beltetix.Account.CONTENT_URI) + count(Beltetix.Information.CONTENT_URI)
				+ count(Beltetix.WeightChange.CONTENT_URI) + count(Beltetix.Plan.CONTENT_URI)
				+ count(Beltetix.BeltetixInfo.CONTENT_URI));
	}
}

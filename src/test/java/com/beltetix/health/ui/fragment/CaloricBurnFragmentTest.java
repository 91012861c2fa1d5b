/*
 * Drives MainActivity under Robolectric to check the caloric burn page. Seeded energy values are
 * shown in kcal per field along with their sum. The measure button starts the breath test for a
 * result, and a returned RESULT_OK both shows the stored message in a NoticeDialog and reloads the
 * page from the provider.
 */
package com.beltetix.health.ui.fragment;

import static com.beltetix.health.ui.activity.TestAccount.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.beltetix.health.R;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.ui.activity.MainActivity;
import com.beltetix.health.util.Result;
import com.beltetix.health.widget.NoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CaloricBurnFragmentTest {

	@Test
	public void showsTodaysBurnInTheAccountUnitAndMeasuresForAResult() throws Exception {
		fillIn("Ann", "180", "160", R.id.fillin_unit_lb);
		energy(1, 1500, 400, 150, 50);
		MainActivity a = main();
		// The total is expected to be the sum of the four parts, 1500 + 400 + 150 + 50 = 2100.
		// Every field reads kcal even though the account was filled in with lb.
		assertEquals("1500 kcal 400 kcal 150 kcal 50 kcal 2100 kcal", text(a, R.id.burn_metabolism) + " " + text(a, R.id.burn_sport)
				+ " " + text(a, R.id.burn_digest) + " " + text(a, R.id.burn_train) + " " + text(a, R.id.burn_total));

		a.findViewById(R.id.burn_measure).performClick();
		// Only a start for a result is checked here, so the page must use a result-returning
		// launch, not a plain startActivity.
		ShadowActivity.IntentForResult testing = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(IntentAction.ACTIVITY_TESTING, testing.intent.getAction());

		// the breath test stores its row and message, then returns RESULT_OK
		Result.ErrorMessage = "Test complete";
		update(Beltetix.EnergyCost.CONTENT_URI, "metabolism", 1600);
		shadowOf(a).receiveResult(testing.intent, Activity.RESULT_OK, new Intent());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice instanceof NoticeDialog && notice.isShowing());
		assertEquals("Test complete", ((TextView) notice.findViewById(R.id.notice_dialog_message)).getText().toString());
		assertEquals("1600 kcal", text(a, R.id.burn_metabolism));
	}

	@Test
	public void showsTheNewerOfTwoMeasurementsOfOneMinute() throws Exception {
		create();
		// Both rows share this one energy_cost_date and differ only in _id and metabolism. The
		// page must pick between equal dates, and the row with the higher _id (2, with 1980) is
		// expected to win.
		long minute = today() * 10000L + 1200;
		insert(Beltetix.EnergyCost.CONTENT_URI, "account_id", 1, "_id", 1, "metabolism", 1400, "energy_cost_date", minute);
		insert(Beltetix.EnergyCost.CONTENT_URI, "account_id", 1, "_id", 2, "metabolism", 1980, "energy_cost_date", minute);
		assertEquals("1980 kcal", text(main(), R.id.burn_metabolism));
	}
}

package com.beltetix.health.ui.activity;

import static com.beltetix.health.ui.activity.TestAccount.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beltetix.health.R;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExercisePlanRecordActivityTest {

	@Test
	public void choosingADaysSportStoresTheTimeForTheDailyGoalAndResetReopensSetup() throws Exception {
		create();
		energy(1, 1500, 300, 0, 0);
		update(Beltetix.Plan.CONTENT_URI, "exercise_per_day", 300);
		update(Beltetix.Plan.CONTENT_URI, "exercise_setup", 1);
		update(Beltetix.Plan.CONTENT_URI, "days", " Monday Wednesday");
		String[] days = { "Monday", "Wednesday" };
		for (int i = 0; i < days.length; i++) {
			insert(Beltetix.PlanConsumptionRecord.CONTENT_URI, "_id", i, "account_id", 1, "sport_type", "-",
					"sport_intensity", "-", "sport_quantity", "-", "sport_unit", "", "calorie", 0, "day", days[i]);
		}
		ExercisePlanRecordActivity a = start(new Intent(IntentAction.ACTIVITY_EXERCISE_PLAN_RECORD).putExtra("date", today()));
		ListView list = (ListView) a.findViewById(R.id.list);
		ListAdapter rows = list.getAdapter();
		// the records load in the background: header, two days, footer
		for (int i = 0; i < 200 && rows.getCount() < 4; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View monday = rows.getView(1, null, list);
		assertEquals("Monday", text(monday.findViewById(R.id.day)));

		list.performItemClick(monday, 1, 1);
		monday.findViewById(R.id.type).performClick();
		a.getSupportFragmentManager().executePendingTransactions();
		DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("sport_type_picker");
		AlertDialog types = (AlertDialog) picker.getDialog();
		for (int i = 0; i < types.getListView().getCount(); i++) {
			if ("Walking".equals(types.getListView().getItemAtPosition(i))) {
				shadowOf(types).clickOnItem(i);
			}
		}
		types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ContentValues record = values(Beltetix.PlanConsumptionRecord.CONTENT_URI, "day = ?", "Monday");
		// Walking burns REE / 24 x 3 MET = 187.5 (190) an hour: 300 takes 1 h 34 min, which burns 293.75 (290)
		assertEquals("Walking 94 290", record.getAsString("sport_type") + " " + record.getAsString("sport_quantity")
				+ " " + record.getAsString("calorie"));

		View footer = rows.getView(rows.getCount() - 1, null, list);
		footer.findViewById(R.id.reset).performClick();
		assertEquals(0, (int) values(Beltetix.Plan.CONTENT_URI, null).getAsInteger("exercise_setup"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(IntentAction.ACTIVITY_EXERCISE_PLAN_SETUP, next.getAction());
		assertEquals(today(), next.getIntExtra("date", 0));
		assertTrue(a.isFinishing());
	}
}

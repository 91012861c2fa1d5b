/*
 * Robolectric test of the exercise plan setup screen, driven the way a user would drive it. It
 * sets a daily burn on the seek bar, confirms it, then picks days in the list. It then checks the
 * sorted days, the raised food goal, the numbered records, and the notice that leads on to the
 * record screen. A second run with zero exercise checks that the earlier exercise share is taken
 * back off the goal, and that the notice's negative button clears food_setup.
 */
package com.beltetix.health.ui.activity;

import static com.beltetix.health.ui.activity.TestAccount.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.beltetix.health.R;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.util.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExercisePlanSetupActivityTest {

	@Test
	public void savesTheSortedDaysAndAddsTheExerciseToTheFoodGoal() throws Exception {
		create();
		update(Beltetix.Plan.CONTENT_URI, "calorie_goal", 1500);
		ExercisePlanSetupActivity a = start(new Intent(IntentAction.ACTIVITY_EXERCISE_PLAN_SETUP).putExtra("date", today()));
		((SeekBar) a.findViewById(R.id.seekbar)).setProgress(300);
		// Confirming the burn hides the goal layout and moves on to day selection.
		a.findViewById(R.id.setGoal).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.goal_layout).getVisibility());
		// With no day ticked, Select_day only shows a toast.
		a.findViewById(R.id.Select_day).performClick();
		assertEquals("Please select the days", ShadowToast.getTextOfLatestToast());

		// Wednesday, Monday, Sunday, Friday, then Sunday again, which unticks it
		ListView list = (ListView) a.findViewById(R.id.list);
		// Positions run Monday at 0 to Sunday at 6; the second tap on 6 unticks Sunday.
		for (int day : new int[] { 2, 0, 6, 4, 6 }) {
			list.performItemClick(list.getAdapter().getView(day, null, list), day, day);
		}
		a.findViewById(R.id.Select_day).performClick();
		// Result keeps the days in tap order, while the plan's days column below is sorted from
		// Monday.
		assertEquals(Arrays.asList("Wednesday", "Monday", "Friday"), Result.days_selected_for_exercise_plan);
		// 1500 + 300 * 3 / 7 in whole numbers (128) = 1628, rounded to 1630
		ContentValues plan = values(Beltetix.Plan.CONTENT_URI, null);
		// Three days and a leading space in days, hence the double space after the goal.
		assertEquals("3 1 300 1630  Monday Wednesday Friday", plan.getAsString("number_of_exercise") + " "
				+ plan.getAsString("exercise_setup") + " " + plan.getAsString("exercise_per_day") + " "
				+ plan.getAsString("calorie_goal") + " " + plan.getAsString("days"));
		Cursor c = context().getContentResolver().query(Beltetix.PlanConsumptionRecord.CONTENT_URI,
				new String[] { "_id", "day" }, "account_id = ?", new String[] { "1" }, "_id");
		StringBuilder records = new StringBuilder();
		while (c.moveToNext()) {
			records.append(c.getInt(0)).append(c.getString(1)).append(' ');
		}
		c.close();
		// Records are inserted in sorted day order with _id counting from 0.
		assertEquals("0Monday 1Wednesday 2Friday ", records.toString());

		// The notice shows the new goal; its positive button opens the record screen with the same
		// date.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.food_intake_goal_notice, "1630"),
				text(notice.findViewById(R.id.notice_dialog_message)));
		notice.findViewById(R.id.notice_dialog_positive).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(IntentAction.ACTIVITY_EXERCISE_PLAN_RECORD, next.getAction());
		assertEquals(today(), next.getIntExtra("date", 0));
		assertTrue(a.isFinishing());

		// no exercise: the notice shows at once, and its reset button clears food_setup
		update(Beltetix.Plan.CONTENT_URI, "food_setup", 1);
		// Opened without a date extra.
		ExercisePlanSetupActivity b = start(new Intent(IntentAction.ACTIVITY_EXERCISE_PLAN_SETUP));
		((SeekBar) b.findViewById(R.id.seekbar)).setProgress(0);
		b.findViewById(R.id.setGoal).performClick();
		// the 128 a day of the plan before is taken off the goal again: 1630 - 128 = 1502, rounded to 1500
		assertEquals(1500, (int) values(Beltetix.Plan.CONTENT_URI, null).getAsInteger("calorie_goal"));
		// The negative button in this notice is the reset that clears food_setup.
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_dialog_negative).performClick();
		assertEquals(0, (int) values(Beltetix.Plan.CONTENT_URI, null).getAsInteger("food_setup"));
	}
}

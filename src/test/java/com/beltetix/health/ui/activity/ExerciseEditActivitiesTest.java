/*
 * Drives the exercise plan and record edit screens. Each test opens a stored row by id, changes it
 * through the picker dialogs, saves with the record button and reads the row back to check the
 * stored day, type, minutes and calories. On the record screen the back button also rewrites the
 * day's energy row. create, energy, insert, start, text, values and today come from TestAccount.
 */
package com.beltetix.health.ui.activity;

import static com.beltetix.health.ui.activity.TestAccount.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.beltetix.health.R;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExerciseEditActivitiesTest {

	private static Intent edit(String action, int id) {
		// The edited row's id goes in the "data" extra and today's date in "date".
		return new Intent(action).putExtra("data", id).putExtra("date", today());
	}

	/** Clicks the screen's button and returns the picker dialog it shows. */
	private static AlertDialog picker(ExercisePlanEditActivity a, int button, String tag) {
		a.findViewById(button).performClick();
		// The click only commits the DialogFragment; executing pending transactions adds it now so
		// findFragmentByTag can find it.
		a.getSupportFragmentManager().executePendingTransactions();
		return (AlertDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the positive button posted, so the screen shows the
		// choice before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void planEditStoresTheChosenDayAndTheCaloriesOfTheRecord() throws Exception {
		create();
		energy(1, 1500, 300, 0, 0);
		insert(Beltetix.PlanConsumptionRecord.CONTENT_URI, "_id", 7, "account_id", 1, "sport_type", "Walking",
				"sport_intensity", "Monday", "sport_quantity", 90, "sport_unit", "", "calorie", 0, "day", "Monday");
		ExercisePlanEditActivity a = start(edit(IntentAction.ACTIVITY_EXERCISE_PLAN_EDIT, 7));
		// A quantity of 90 minutes is shown as 1 h 30 min, and the intensity field shows the
		// stored "Monday".
		assertEquals("Walking Monday 1 h 30 min", text(a, R.id.type) + " " + text(a, R.id.intensity) + " " + text(a, R.id.amount));

		AlertDialog days = picker(a, R.id.intensity, "sport_type_intensity");
		// Item 1 of the day list is Tuesday, as the stored day and intensity below show.
		shadowOf(days).clickOnItem(1);
		ok(days);
		a.findViewById(R.id.record).performClick();
		assertEquals(a.getString(R.string.edit_exercise_record_success), ShadowToast.getTextOfLatestToast());
		// A successful save finishes the screen.
		assertTrue(a.isFinishing());
		// 1.5 h of Walking at REE / 24 x 3 MET
		ContentValues record = values(Beltetix.PlanConsumptionRecord.CONTENT_URI, "_id = ?", "7");
		assertEquals("Tuesday Tuesday 90", record.getAsString("day") + " " + record.getAsString("sport_intensity")
				+ " " + record.getAsString("sport_quantity"));
		// 1500 / 24 = 62.5 per hour, x 3 x 1.5 h = 281.25, which replaces the stored 0.
		assertEquals(281.25, record.getAsFloat("calorie"), 0.01);

		// a record that does not exist has no type: refused
		ExercisePlanEditActivity none = start(edit(IntentAction.ACTIVITY_EXERCISE_PLAN_EDIT, 8));
		none.findViewById(R.id.record).performClick();
		assertEquals(a.getString(R.string.info_prompt) + " " + a.getString(R.string.exercise_type),
				ShadowToast.getTextOfLatestToast());
		// A refused save leaves the screen open.
		assertFalse(none.isFinishing());
	}

	@Test
	public void planEditOfASetUpRecordKeepsItsDay() throws Exception {
		create();
		energy(1, 1500, 300, 0, 0);
		// as ExercisePlanSetupActivity writes it
		insert(Beltetix.PlanConsumptionRecord.CONTENT_URI, "_id", 0, "account_id", 1, "sport_type", "-",
				"sport_intensity", "-", "sport_quantity", "-", "sport_unit", "", "calorie", 0, "day", "Tuesday");
		ExercisePlanEditActivity a = start(edit(IntentAction.ACTIVITY_EXERCISE_PLAN_EDIT, 0));
		// For a set-up row the intensity field shows the row's day instead of the "-" placeholder.
		assertEquals("Tuesday", text(a, R.id.intensity));

		AlertDialog types = picker(a, R.id.type, "sport_type_picker");
		shadowOf(types).clickOnItem(13); // Walking, of the 15 sorted types
		ok(types);
		AlertDialog timer = picker(a, R.id.amount, "sport_timer");
		LinearLayout hoursAndMinutes = (LinearLayout) shadowOf(timer).getView();
		((NumberPicker) hoursAndMinutes.getChildAt(0)).setValue(2);
		((NumberPicker) hoursAndMinutes.getChildAt(1)).setValue(15);
		// 2 h 15 min is stored as 135 minutes.
		ok(timer);
		a.findViewById(R.id.record).performClick();
		assertTrue(a.isFinishing());
		// The day was never picked, so Tuesday from the set-up row survives the save.
		ContentValues record = values(Beltetix.PlanConsumptionRecord.CONTENT_URI, "_id = ?", "0");
		assertEquals("Walking 135 Tuesday", record.getAsString("sport_type") + " " + record.getAsString("sport_quantity")
				+ " " + record.getAsString("day"));
	}

	@Test
	public void recordEditStoresTheCaloriesAndBackRecomputesTheDaysTotal() throws Exception {
		create();
		energy(1, 1500, 300, 100, 50);
		insert(Beltetix.HeatConsumptionRecord.CONTENT_URI, "_id", 5, "sport_type", "Walking", "sport_intensity",
				"Monday", "sport_quantity", 90, "sport_unit", "", "calorie", 0);
		ExerciseRecordEditActivity a = start(edit(IntentAction.ACTIVITY_EXERCISE_RECORD_EDIT, 5));
		a.findViewById(R.id.record).performClick();
		assertTrue(a.isFinishing());
		// values with no selection reads the first row of the table.
		assertEquals(281.25, values(Beltetix.HeatConsumptionRecord.CONTENT_URI, null).getAsFloat("calorie"), 0.01);

		// back: train becomes the calories of the records, and today's total metabolism + digest + sport + train
		ExerciseRecordEditActivity b = start(edit(IntentAction.ACTIVITY_EXERCISE_RECORD_EDIT, 5));
		b.findViewById(R.id.action_bar_left).performClick();
		ContentValues energy = values(Beltetix.EnergyCost.CONTENT_URI, null);
		assertEquals(281.25, energy.getAsFloat("train"), 0.01);
		// 1900 is 1500 + 300 + 100; the last value passed to energy is not in the total, which
		// adds the record's 281.25 instead.
		assertEquals(1900 + 281.25, energy.getAsFloat("total_energy"), 0.01);
		assertTrue(b.isFinishing());
	}
}

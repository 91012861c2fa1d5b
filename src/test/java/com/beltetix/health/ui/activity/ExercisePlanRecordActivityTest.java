/*
 * Robolectric tests for the exercise plan record screen. plan() builds an account through the
 * fill-in screen, writes the plan columns and one PlanConsumptionRecord per day, and opens the
 * screen for today. rows() then waits for the records to load in the background. tap, walking and
 * reset act on the list's rows, the sport picker and the footer's Reset button. The tests check
 * the sport, time and calories stored for the tapped day, that Reset goes back to setup, and that
 * each row still updates its own record after a deletion.
 */
package com.beltetix.health.ui.activity;

import static com.beltetix.health.ui.activity.TestAccount.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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

	/** An account with 300 a day to burn on the days, each with a record as setup writes it. */
	private static ExercisePlanRecordActivity plan(String... days) throws Exception {
		create();
		// Metabolism of 1500 with 300 of sport, the figure the Walking time in the first test is
		// worked from.
		energy(1, 1500, 300, 0, 0);
		update(Beltetix.Plan.CONTENT_URI, "exercise_per_day", 300);
		update(Beltetix.Plan.CONTENT_URI, "exercise_setup", 1);
		// Days are stored with a leading space and separated by spaces, so plan("Monday",
		// "Wednesday") writes " Monday Wednesday", the same form the setup screen writes.
		update(Beltetix.Plan.CONTENT_URI, "days", " " + String.join(" ", days));
		for (int i = 0; i < days.length; i++) {
			// Record ids start at 0 and follow the day order, as setup numbers them; "-" marks a
			// day with no sport chosen yet.
			insert(Beltetix.PlanConsumptionRecord.CONTENT_URI, "_id", i, "account_id", 1, "sport_type", "-",
					"sport_intensity", "-", "sport_quantity", "-", "sport_unit", "", "calorie", 0, "day", days[i]);
		}
		return start(new Intent(IntentAction.ACTIVITY_EXERCISE_PLAN_RECORD).putExtra("date", today()));
	}

	/** The list once the records load in the background: header, a row a record, footer. */
	private static ListAdapter rows(ExercisePlanRecordActivity a, int records) throws Exception {
		ListAdapter rows = ((ListView) a.findViewById(R.id.list)).getAdapter();
		// Polls at most 200 times with 10 ms sleeps, about two seconds, idling the main looper so
		// the loaded records are delivered. The count is records + 2 because the header and footer
		// are adapter positions too.
		for (int i = 0; i < 200 && rows.getCount() != records + 2; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails here if the load never reached the expected size within the polling budget.
		assertEquals(records + 2, rows.getCount());
		return rows;
	}

	/** Taps the row at the list position, and returns it. */
	private static View tap(ExercisePlanRecordActivity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.list);
		// A null convertView makes the adapter build a fresh row. Position 1 is the first record,
		// since the header takes 0.
		View row = list.getAdapter().getView(position, null, list);
		// The click selects the row, which later type-button clicks and deletePlanRecord act on.
		list.performItemClick(row, position, position);
		return row;
	}

	/** Taps the row and its type button, and picks Walking. */
	private static void walking(ExercisePlanRecordActivity a, int position) {
		// The type button shows the picker as a DialogFragment. Pending transactions must run
		// before findFragmentByTag can see it.
		tap(a, position).findViewById(R.id.type).performClick();
		a.getSupportFragmentManager().executePendingTransactions();
		DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("sport_type_picker");
		AlertDialog types = (AlertDialog) picker.getDialog();
		// Checks the item whose label is exactly Walking; if no label matches, nothing is checked.
		for (int i = 0; i < types.getListView().getCount(); i++) {
			if ("Walking".equals(types.getListView().getItemAtPosition(i))) {
				shadowOf(types).clickOnItem(i);
			}
		}
		// The positive button stores the choice; idling runs whatever it posted to the main
		// thread.
		types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps Reset in the footer and returns the screen it opens. */
	private static Intent reset(ExercisePlanRecordActivity a, int records) throws Exception {
		ListAdapter rows = rows(a, records);
		// The footer is the last adapter position, right after the final record.
		View footer = rows.getView(rows.getCount() - 1, null, (ListView) a.findViewById(R.id.list));
		footer.findViewById(R.id.reset).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void choosingADaysSportStoresTheTimeForTheDailyGoalAndResetReopensSetup() throws Exception {
		ExercisePlanRecordActivity a = plan("Monday", "Wednesday");
		View monday = rows(a, 2).getView(1, null, (ListView) a.findViewById(R.id.list));
		assertEquals("Monday", text(monday.findViewById(R.id.day)));

		walking(a, 1);
		ContentValues record = values(Beltetix.PlanConsumptionRecord.CONTENT_URI, "day = ?", "Monday");
		// Walking burns REE / 24 x 3 MET = 187.5 (190) an hour: 300 takes 1 h 34 min, which burns 293.75 (290)
		assertEquals("Walking 94 290", record.getAsString("sport_type") + " " + record.getAsString("sport_quantity")
				+ " " + record.getAsString("calorie"));

		// Reset clears exercise_setup, opens the setup screen with the same date and finishes this
		// one.
		Intent next = reset(a, 2);
		assertEquals(0, (int) values(Beltetix.Plan.CONTENT_URI, null).getAsInteger("exercise_setup"));
		assertEquals(IntentAction.ACTIVITY_EXERCISE_PLAN_SETUP, next.getAction());
		assertEquals(today(), next.getIntExtra("date", 0));
		assertTrue(a.isFinishing());

		// opened with no date at all: today's
		a = start(new Intent(IntentAction.ACTIVITY_EXERCISE_PLAN_RECORD));
		// Same two records, since the database still holds them from the start of the test.
		assertEquals(today(), reset(a, 2).getIntExtra("date", 0));
	}

	@Test
	public void deletingTheTappedRecordKeepsTheOthersEachUpdatedOnItsOwnRow() throws Exception {
		ExercisePlanRecordActivity a = plan("Monday", "Wednesday", "Friday");
		rows(a, 3);
		// Row 2 is Wednesday, the second record, which deletePlanRecord then removes.
		tap(a, 2);
		a.deletePlanRecord();
		rows(a, 2);

		// Friday has moved up into the second row
		walking(a, 2);
		// Ordered by _id: Monday (0) keeps its "-", Wednesday (1) is gone, and Friday (2) took the
		// Walking choice made on the second row.
		Cursor c = context().getContentResolver().query(Beltetix.PlanConsumptionRecord.CONTENT_URI,
				new String[] { "day", "sport_type" }, null, null, "_id");
		StringBuilder records = new StringBuilder();
		while (c.moveToNext()) {
			records.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ');
		}
		c.close();
		assertEquals("Monday - Friday Walking ", records.toString());
	}
}

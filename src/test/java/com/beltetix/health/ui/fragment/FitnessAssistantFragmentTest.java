/*
 * Checks the fitness assistant page on MainActivity. Exercise stays blocked until an energy row
 * exists; after that the page offers a lose, gain or maintain goal, with a seek bar that sets the
 * daily deficit or surplus. Recording writes a Plan row, which plan reads back, and opens the
 * exercise plan setup for today.
 */
package com.beltetix.health.ui.fragment;

import static com.beltetix.health.ui.activity.TestAccount.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.beltetix.health.R;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.ui.activity.MainActivity;
import com.beltetix.health.util.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FitnessAssistantFragmentTest {

	/**
	 * Joins five Plan columns of one account in a fixed order, so each expected string reads
	 * food_setup, food_goal, calorie_deficit, calorie_goal, exercise_setup.
	 */
	private static String plan(int accountId) {
		ContentValues p = values(Beltetix.Plan.CONTENT_URI, "account_id = ?", String.valueOf(accountId));
		return p.getAsString("food_setup") + " " + p.getAsString("food_goal") + " " + p.getAsString("calorie_deficit")
				+ " " + p.getAsString("calorie_goal") + " " + p.getAsString("exercise_setup");
	}

	@Test
	public void blocksExerciseUntilMeasuredThenSetsTheGoalFromReeAndDeficit() throws Exception {
		create();
		MainActivity a = main();
		assertTrue(text(a, R.id.balance).startsWith("Please go to \"Total Burn\" page"));
		GridView grid = (GridView) a.findViewById(R.id.gridView);
		// Position 1 is tried before any energy row exists, so it must only raise the
		// test_not_taken toast. Position 0, the food plan, opens even without a measurement.
		grid.performItemClick(null, 1, 1);
		assertEquals(a.getString(R.string.test_not_taken), ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 0, 0);
		Intent food = shadowOf(a).getNextStartedActivity();
		assertEquals(IntentAction.ACTIVITY_FOOD_INTAKE_PLAN, food.getAction());
		assertEquals(1, food.getIntExtra("account_id", 0));
		assertEquals(today(), food.getIntExtra("date", 0));

		// REE = metabolism + sport, each rounded to 10: 1800 + 200
		energy(1, 1804, 196, 0, 0);
		a = main();
		// heavier than wished: lose, with a deficit of progress + 250
		assertEquals(View.VISIBLE, a.findViewById(R.id.goal_layout).getVisibility());
		SeekBar seek = (SeekBar) a.findViewById(R.id.seekbar);
		// With the lose goal the bar tops out at 500. Progress 250 plus 250 gives a deficit of
		// 500, and 500 kcal/day times 7 is 3500 kcal a week, shown as 1.00 lb or 0.45 kgs.
		assertEquals(500, seek.getMax());
		seek.setProgress(250);
		assertEquals("500 kcal/day = Lose 1.00 lb/week or 0.45 kgs/week", text(a, R.id.different_value));
		update(Beltetix.Plan.CONTENT_URI, "number_of_exercise", 3); // as an earlier exercise plan leaves it
		a.findViewById(R.id.record).performClick();
		// Lose is stored as food_goal 1. The goal of 1500 is the REE of 2000 minus the deficit of
		// 500, and exercise_setup is 0 right after recording.
		assertEquals("1 1 500 1500 0", plan(1));
		// the new goal holds no exercise share for the next exercise setup to take off
		assertEquals(0, (int) values(Beltetix.Plan.CONTENT_URI, null).getAsInteger("number_of_exercise"));
		Intent setup = shadowOf(a).getNextStartedActivity();
		assertEquals(IntentAction.ACTIVITY_EXERCISE_PLAN_SETUP, setup.getAction());
		assertEquals(today(), setup.getIntExtra("date", 0));

		// gain: REE plus a surplus of up to 1350 + 250
		a.findViewById(R.id.gainweight).performClick();
		// Switching to gain widens the bar to 1350. Progress 1003 plus 250 gives the stored
		// surplus of 1253, but the goal is expected as 3250 rather than 2000 + 1253 = 3253, so it
		// lands on a multiple of ten.
		assertEquals(1350, seek.getMax());
		seek.setProgress(1003);
		a.findViewById(R.id.record).performClick();
		assertEquals("1 2 1253 3250 0", plan(1));
	}

	@Test
	public void maintainSavesItselfOnceAfterTheWeightWasSet() throws Exception {
		create();
		// Current and wished weight are both 150 lb, so the page is expected to record maintain
		// (food_goal 0) by itself on opening. The bar at 0 gives 250, and the goal equals the REE
		// of 2000.
		fillIn("Bo", "150", "150", R.id.fillin_unit_lb);
		energy(2, 1804, 196, 0, 0);
		MainActivity a = main();
		assertEquals("1 0 250 2000 0", plan(2));
		assertEquals(IntentAction.ACTIVITY_EXERCISE_PLAN_SETUP, shadowOf(a).getNextStartedActivity().getAction());
		// Result.weightSet is expected back at 0 after the automatic save, the flag this test ties
		// to the save happening only once.
		assertEquals(0, Result.weightSet);
	}
}

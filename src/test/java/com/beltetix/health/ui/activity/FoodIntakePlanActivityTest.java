/*
 * Robolectric test of the food intake plan screen. It shows the stored calorie goal for the
 * account and date, and its reset button clears food_setup and closes the screen.
 */
package com.beltetix.health.ui.activity;

import static com.beltetix.health.ui.activity.TestAccount.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.beltetix.health.R;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoodIntakePlanActivityTest {

	@Test
	public void showsTheStoredGoalAndResetTurnsTheFoodSetupOff() throws Exception {
		create();
		update(Beltetix.Plan.CONTENT_URI, "calorie_goal", 1500);
		update(Beltetix.Plan.CONTENT_URI, "food_setup", 1);
		FoodIntakePlanActivity a = start(new Intent(IntentAction.ACTIVITY_FOOD_INTAKE_PLAN)
				.putExtra("account_id", 1).putExtra("date", today()));
		// The title and value read back what create() and the two updates stored.
		assertEquals("Food Calorie Goal", text(a, R.id.action_bar_title));
		assertEquals("1500 kcal/day", text(a, R.id.Value));
		// Reset writes food_setup 0 to the plan and finishes the screen.
		a.findViewById(R.id.resetgoal).performClick();
		assertEquals(0, (int) values(Beltetix.Plan.CONTENT_URI, null).getAsInteger("food_setup"));
		assertTrue(a.isFinishing());
	}
}

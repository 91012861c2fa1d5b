/*
 * Checks that the training-mode radio buttons write training_mode for account 1 as soon as one is
 * clicked. It also checks that a newly started screen checks the button matching the stored value.
 */
package com.beltetix.health.ui.activity;

import static com.beltetix.health.ui.activity.TestAccount.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.beltetix.health.R;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnableTrainingActivityTest {

	private static int trainingMode() {
		// Reads training_mode from account 1's BeltetixInfo row through the TestAccount values
		// helper.
		return values(Beltetix.BeltetixInfo.CONTENT_URI, "account_id = ?", "1").getAsInteger("training_mode");
	}

	@Test
	public void radioButtonsSwitchTheStoredTrainingMode() throws Exception {
		create();
		EnableTrainingActivity a = start(new Intent(IntentAction.ACTIVITY_ENABLE_TRAINING));
		assertTrue(((RadioButton) a.findViewById(R.id.disable)).isChecked());
		a.findViewById(R.id.enable).performClick();
		assertEquals(1, trainingMode());

		// A second screen must pick up the stored 1, which shows the value is read back and not
		// only written.
		EnableTrainingActivity b = start(new Intent(IntentAction.ACTIVITY_ENABLE_TRAINING));
		assertTrue(((RadioButton) b.findViewById(R.id.enable)).isChecked());
		b.findViewById(R.id.disable).performClick();
		assertEquals(0, trainingMode());
	}
}

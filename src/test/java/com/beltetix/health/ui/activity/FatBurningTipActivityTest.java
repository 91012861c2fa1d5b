/*
 * Robolectric test of the fat-burning tip screen. open() starts the screen for account 1 and today
 * and reads the ten tip views in order. The test deletes the tip file kept on external storage,
 * checks that each tip comes from the string array its slot belongs to, then changes today's
 * energy row and checks that reopening shows the same tips.
 */
package com.beltetix.health.ui.activity;

import static com.beltetix.health.ui.activity.TestAccount.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.beltetix.health.R;
import com.beltetix.health.tools.IntentAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FatBurningTipActivityTest {

	/**
	 * The ten tip views in display order; slot i is checked against the array for its position.
	 */
	private static final int[] TIPS = { R.id.tip1, R.id.tip2, R.id.tip3, R.id.tip4, R.id.tip5, R.id.tip6,
			R.id.tip7, R.id.tip8, R.id.tip9, R.id.tip10 };

	private static String[] open() throws Exception {
		// The activity class name is lower case as declared.
		fatBurningTipActivity a = start(new Intent(IntentAction.ACTIVITY_FAT_BURNING_TIP)
				.putExtra("account_id", 1).putExtra("date", today()));
		String[] shown = new String[TIPS.length];
		for (int i = 0; i < TIPS.length; i++) {
			shown[i] = text(a, TIPS[i]);
		}
		return shown;
	}

	@Test
	public void showsTipsMixedByModeAndKeepsThemForTheDay() throws Exception {
		create();
		// Removing the kept file makes the screen pick new tips instead of reading back an earlier
		// day's.
		new File(Environment.getExternalStorageDirectory(), "BeltetixData/text.txt").delete();
		// no training today and no exercise plan: "exercise" mode, 5 intake, 4 exercise, 1 other tip
		String[] shown = open();
		String[][] arrays = { context().getResources().getStringArray(R.array.calorieIntakeTip),
				context().getResources().getStringArray(R.array.ExerciseTip),
				context().getResources().getStringArray(R.array.otherTip) };
		for (int i = 0; i < shown.length; i++) {
			// Slots 0 to 4 come from calorieIntakeTip, 5 to 8 from ExerciseTip and 9 from
			// otherTip.
			List<String> from = Arrays.asList(arrays[i < 5 ? 0 : i < 9 ? 1 : 2]);
			assertTrue(shown[i], from.contains(shown[i]));
		}
		// the day's tips are kept in a file and shown again, whatever the mode is now
		energy(1, 1500, 0, 0, 200);
		assertArrayEquals(shown, open());
	}
}

package com.beltetix.health.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.beltetix.health.ui.activity.ActionBarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogFragmentTest {

	private final ArrayList<Object> handedBack = new ArrayList<Object>();

	private AlertDialog show(ActionBarActivity activity, BaseDialogFragment picker) {
		picker.setTitle("title");
		picker.setPositiveClickListener(new DialogFragmentInterface.OnClickListener() {
			@Override
			public void onClick(BaseDialogFragment dialog, Object... params) {
				handedBack.clear();
				handedBack.addAll(Arrays.asList(params));
			}
		});
		picker.show(activity.getSupportFragmentManager(), "picker");
		activity.getSupportFragmentManager().executePendingTransactions();
		return (AlertDialog) picker.getDialog();
	}

	private void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickersHandBackTheChosenValues() {
		ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();

		AlertDialog type = show(activity, SportTypePickerDialogFragment.newInstance(
				new HashSet<String>(Arrays.asList("Walking", "Running"))));
		shadowOf(type).clickOnItem(1);
		ok(type);
		assertEquals(Arrays.<Object>asList("Walking"), handedBack);

		AlertDialog day = show(activity, SportIntensityPickerDialogFragment.newInstance());
		shadowOf(day).clickOnItem(2);
		ok(day);
		assertEquals(Arrays.<Object>asList("Wednesday"), handedBack);

		AlertDialog timer = show(activity, TimerPickerDialogFragment.newInstance());
		LinearLayout pickers = (LinearLayout) shadowOf(timer).getView();
		((NumberPicker) pickers.getChildAt(0)).setValue(1);
		((NumberPicker) pickers.getChildAt(1)).setValue(30);
		ok(timer);
		assertEquals(Arrays.<Object>asList(1, 30), handedBack);
	}
}

/*
 * Builds an AlertDialog with two NumberPickers side by side, hours 0 to 23 and minutes 0 to 59,
 * under the base class's title. On Confirm it hands both values to onPositiveClick.
 */
package com.beltetix.health.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.beltetix.health.R;

/**
 * Lets the user choose a duration; params[0] is the hours and params[1] the minutes, as Integers.
 */
public class TimerPickerDialogFragment extends BaseDialogFragment {

	public static TimerPickerDialogFragment newInstance() {
		return new TimerPickerDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The pickers are created anew every time the dialog is built, so they start at their
		// minimum, 0:00.
		final NumberPicker hours = new NumberPicker(getActivity());
		hours.setMinValue(0);
		hours.setMaxValue(23);
		final NumberPicker minutes = new NumberPicker(getActivity());
		minutes.setMinValue(0);
		minutes.setMaxValue(59);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setGravity(Gravity.CENTER);
		layout.addView(hours);
		layout.addView(minutes);
		return new AlertDialog.Builder(getActivity())
				.setTitle(mTitle)
				.setView(layout)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The values are boxed to Integer to fit the Object params; Cancel has no
						// listener, so it only closes the dialog.
						onPositiveClick(Integer.valueOf(hours.getValue()), Integer.valueOf(minutes.getValue()));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}

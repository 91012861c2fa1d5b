package com.beltetix.health.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.beltetix.health.R;

/**
 * Lets the user choose a day of the week (R.array.days); params[0] is the chosen day.
 */
public class SportIntensityPickerDialogFragment extends BaseDialogFragment {

	private int mChoice;

	public static SportIntensityPickerDialogFragment newInstance() {
		return new SportIntensityPickerDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String[] days = getResources().getStringArray(R.array.days);
		return new AlertDialog.Builder(getActivity())
				.setTitle(mTitle)
				.setSingleChoiceItems(days, mChoice, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mChoice = which;
					}
				})
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onPositiveClick(days[mChoice]);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}

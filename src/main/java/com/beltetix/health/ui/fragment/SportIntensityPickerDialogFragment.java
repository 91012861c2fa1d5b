/*
 * Builds a single-choice dialog from the R.array.days strings through the base class's
 * createChoiceDialog. newInstance sets no arguments, so nothing has to be restored when the dialog
 * is recreated.
 */
package com.beltetix.health.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;

import com.beltetix.health.R;

/**
 * Lets the user choose a day of the week (R.array.days); params[0] is the chosen day.
 */
public class SportIntensityPickerDialogFragment extends BaseDialogFragment {

	public static SportIntensityPickerDialogFragment newInstance() {
		return new SportIntensityPickerDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return createChoiceDialog(getResources().getStringArray(R.array.days));
	}
}

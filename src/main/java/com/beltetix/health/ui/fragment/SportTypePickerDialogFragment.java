package com.beltetix.health.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.beltetix.health.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Lets the user choose one of the given sport types; params[0] is the chosen type.
 */
public class SportTypePickerDialogFragment extends BaseDialogFragment {

	private int mChoice;

	public static SportTypePickerDialogFragment newInstance(HashSet<String> types) {
		ArrayList<String> list = new ArrayList<String>(types);
		Collections.sort(list);
		Bundle args = new Bundle();
		args.putStringArrayList("types", list);
		SportTypePickerDialogFragment fragment = new SportTypePickerDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String[] types = getArguments().getStringArrayList("types").toArray(new String[0]);
		return new AlertDialog.Builder(getActivity())
				.setTitle(mTitle)
				.setSingleChoiceItems(types, mChoice, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mChoice = which;
					}
				})
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mChoice < types.length) {
							onPositiveClick(types[mChoice]);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}

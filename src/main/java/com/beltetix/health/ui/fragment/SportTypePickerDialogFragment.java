/*
 * Copies the given set into a list sorted in natural String order and stores it in the fragment's
 * arguments. The choices therefore come back in the same order when the framework recreates the
 * dialog.
 */
package com.beltetix.health.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Lets the user choose one of the given sport types; params[0] is the chosen type.
 */
public class SportTypePickerDialogFragment extends BaseDialogFragment {

	public static SportTypePickerDialogFragment newInstance(HashSet<String> types) {
		// A null set throws NullPointerException here; a set holds no duplicates, so each choice
		// appears once.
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
		return createChoiceDialog(getArguments().getStringArrayList("types").toArray(new String[0]));
	}
}

/*
 * Shows day strings in a row layout, putting each string's text into the row's R.id.name view; the
 * adapter itself never touches the image.
 */
package com.beltetix.health.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.beltetix.health.R;

import java.util.ArrayList;

/**
 * One row per day: a check image (R.id.image) and the day string itself (R.id.name). The screen
 * tracks the selection and swaps the image.
 */
public class DaySelectionAdapter extends ArrayAdapter<String> {

	public DaySelectionAdapter(Context context) {
		super(context, R.layout.day_selection_item, R.id.name);
	}

	public void addItems(ArrayList<String> items) {
		// Appends after any rows already held, and duplicates are kept.
		addAll(items);
	}
}

/*
 * Adapts a list of record entities to grid cells, inflating caloric_record_cell once per cell and
 * refilling recycled views on each call.
 */
package com.beltetix.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetix.health.R;
import com.beltetix.health.entity.RecordFunctionEntityNoFeedback;

import java.util.ArrayList;

/**
 * One grid cell per entity: its icon, title and value on its colour.
 */
public class AddCaloricRecordAdapterNoFeedback extends ArrayAdapter<RecordFunctionEntityNoFeedback> {

	public AddCaloricRecordAdapterNoFeedback(Context context, ArrayList<RecordFunctionEntityNoFeedback> items) {
		// The resource id 0 is never used for inflation, because getView inflates its own layout.
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused, and every field is set again, so no stale item data remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.caloric_record_cell, parent, false);
		}
		RecordFunctionEntityNoFeedback item = getItem(position);
		// The value is rounded half up to a whole number, so 2.5 shows as 3; the title is a string
		// resource.
		convertView.setBackgroundColor(item.getColor());
		((ImageView) convertView.findViewById(R.id.caloric_cell_icon)).setImageResource(item.getIconRes());
		((TextView) convertView.findViewById(R.id.caloric_cell_title)).setText(item.getTitleRes());
		((TextView) convertView.findViewById(R.id.caloric_cell_value)).setText(String.valueOf(Math.round(item.getValue())));
		return convertView;
	}
}

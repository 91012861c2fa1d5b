package com.beltetix.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetix.health.R;
import com.beltetix.health.entity.RecordFunctionEntityNoFeedback;

import java.util.ArrayList;

/**
 * One grid cell per entity: its icon, title and value on its colour.
 */
public class AddCaloricRecordAdapterNoFeedback extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<RecordFunctionEntityNoFeedback> mItems;

	public AddCaloricRecordAdapterNoFeedback(Context context, ArrayList<RecordFunctionEntityNoFeedback> items) {
		mInflater = LayoutInflater.from(context);
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.caloric_record_cell, parent, false);
		}
		RecordFunctionEntityNoFeedback item = mItems.get(position);
		convertView.setBackgroundColor(item.getColor());
		((ImageView) convertView.findViewById(R.id.caloric_cell_icon)).setImageResource(item.getIconRes());
		((TextView) convertView.findViewById(R.id.caloric_cell_title)).setText(item.getTitleRes());
		((TextView) convertView.findViewById(R.id.caloric_cell_value)).setText(String.valueOf(Math.round(item.getValue())));
		return convertView;
	}
}

package com.beltetix.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetix.health.R;

import java.util.ArrayList;

/**
 * One row per day: a check image (R.id.image) and the day string itself (R.id.name). The screen
 * tracks the selection and swaps the image.
 */
public class DaySelectionAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<String> mItems = new ArrayList<String>();

	public DaySelectionAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void addItems(ArrayList<String> items) {
		mItems.addAll(items);
		notifyDataSetChanged();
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
			convertView = mInflater.inflate(R.layout.day_selection_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(mItems.get(position));
		return convertView;
	}
}

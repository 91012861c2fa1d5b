/*
 * One chart series: a colour parsed from a colour string, x labels keyed by x index, and points in
 * the order they were added. Color.parseColor throws IllegalArgumentException on an unknown
 * string.
 */
package com.beltetix.health.widget.linechart.data;

import android.graphics.Color;
import android.util.SparseArray;

import java.util.ArrayList;

public class ChartData {

	private int mColor;
	private SparseArray<String> mXValues = new SparseArray<String>();
	private ArrayList<Point> mPoints = new ArrayList<Point>();

	public ChartData(String color) {
		mColor = Color.parseColor(color);
	}

	public void addXValue(int index, String label) {
		// A second label at the same index replaces the first.
		mXValues.put(index, label);
	}

	// The two strings (always "" from the callers) are not shown by the chart.
	public void addPoint(int x, float y, String title, String description) {
		mPoints.add(new Point(x, y));
	}

	public int getColor() {
		return mColor;
	}

	public SparseArray<String> getXValues() {
		return mXValues;
	}

	public ArrayList<Point> getPoints() {
		return mPoints;
	}
}

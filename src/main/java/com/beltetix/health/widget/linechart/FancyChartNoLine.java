/*
 * Plots every ChartData series as dots on one y scale, shared by all series, with each series' x
 * labels along the bottom. Drawing happens only in onDraw; clearValues and addData do not
 * invalidate, so the caller must trigger the redraw.
 */
package com.beltetix.health.widget.linechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.beltetix.health.widget.linechart.data.ChartData;
import com.beltetix.health.widget.linechart.data.Point;

import java.util.ArrayList;

// Scatter chart: each series' points as dots, no joining line. The x axis has room for 40
// points (x 0 to 39); the y axis runs from 0 (or the lowest value, if negative) to the highest.
public class FancyChartNoLine extends View {

	private static final int MAX_POINTS = 40;

	private ArrayList<ChartData> mData = new ArrayList<ChartData>();
	private Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;

	public FancyChartNoLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setTextSize(10 * density);
	}

	public void clearValues() {
		mData.clear();
	}

	public void addData(ChartData data) {
		mData.add(data);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Starting both at 0 keeps zero on the axis; for example, values from 20 to 80 are scaled
		// from 0, not from 20.
		float min = 0;
		float max = 0;
		for (ChartData data : mData) {
			for (Point point : data.getPoints()) {
				min = Math.min(min, point.y);
				max = Math.max(max, point.y);
			}
		}
		// If all values are equal, such as all zero, the range would be 0; using 1 keeps the
		// division finite.
		float range = max > min ? max - min : 1;

		// Inset by the dot radius so dots at the edges are not clipped; the bottom also leaves one
		// text line for the labels.
		float left = getPaddingLeft() + mRadius;
		float top = getPaddingTop() + mRadius;
		float width = getWidth() - getPaddingRight() - mRadius - left;
		float bottom = getHeight() - getPaddingBottom() - mTextPaint.getTextSize()
				- mRadius;
		float height = bottom - top;
		// Index 0 sits at left and index 39 at the right edge.
		float step = width / (MAX_POINTS - 1);

		for (ChartData data : mData) {
			// labels under their x position, skipping any that would overlap the previous one
			SparseArray<String> labels = data.getXValues();
			float lastRight = -1;
			for (int i = 0; i < labels.size(); i++) {
				String label = labels.valueAt(i);
				float labelWidth = mTextPaint.measureText(label);
				// Centres the label on its x position; SparseArray returns keys in ascending
				// order, so lastRight only grows.
				float labelLeft = left + labels.keyAt(i) * step - labelWidth / 2;
				if (labelLeft > lastRight + mRadius) {
					canvas.drawText(label, labelLeft, getHeight()
							- getPaddingBottom() - mTextPaint.descent(), mTextPaint);
					lastRight = labelLeft + labelWidth;
				}
			}

			mPointPaint.setColor(data.getColor());
			for (Point point : data.getPoints()) {
				if (point.x < 0 || point.x >= MAX_POINTS) {
					continue;
				}
				// y = min lands on bottom and y = max on top; with values from 0 to 200, y = 50
				// sits a quarter of the height up.
				canvas.drawCircle(left + point.x * step, bottom - (point.y - min)
						/ range * height, mRadius, mPointPaint);
			}
		}
	}
}

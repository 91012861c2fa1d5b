/*
 * Draws each PieSlice as a filled wedge whose sweep is its value divided by the sum of all values,
 * starting at twelve o'clock and going clockwise. Adding or removing slices invalidates the view
 * so it redraws.
 */
package com.beltetix.health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws its slices as arcs of one circle, each sized by its share of the total value.
 */
public class PieGraph extends View {

	private final ArrayList<PieSlice> mSlices = new ArrayList<PieSlice>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void removeSlices() {
		mSlices.clear();
		invalidate();
	}

	public void addSlice(PieSlice slice) {
		mSlices.add(slice);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (PieSlice slice : mSlices) {
			total += slice.getValue();
		}
		// Nothing is drawn while the total is zero or less, which also avoids dividing by zero.
		if (total <= 0) {
			return;
		}
		// The largest square that fits inside the padding, centred along the longer axis.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		mRect.set(left, top, left + size, top + size);
		float start = -90;
		for (PieSlice slice : mSlices) {
			// For example, values 1 and 3 give sweeps of 90 and 270 degrees.
			float sweep = slice.getValue() / total * 360;
			mPaint.setColor(slice.getColor());
			canvas.drawArc(mRect, start, sweep, true, mPaint);
			start += sweep;
		}
	}
}

/*
 * Animates three circle bitmaps across the view. onSizeChanged creates the flakes and records each
 * starting y. While running, every onDraw moves them by the real time since the previous frame,
 * draws each one rotated about its centre, and invalidates again, which keeps the frames coming.
 * pause ends that loop after the current frame.
 */
package com.beltetix.health.widget.flake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;

// Flakes that drift right and rise and fall once per breath at the given breathing rate
// (breaths per minute): up for half a breath, down for the other half, never above the top.
public class FlakeView extends View {

	private static final int FLAKE_COUNT = 3;

	private Bitmap mBitmap;
	private ArrayList<Flake> mFlakes = new ArrayList<Flake>();
	// y at which each flake starts rising
	private float[] mBaseY = new float[FLAKE_COUNT];
	private int mFrequency = 12;
	private boolean mRunning = true;
	private long mLastTime;
	private Matrix mMatrix = new Matrix();

	public FlakeView(Context context) {
		super(context);
		// A 48 dp circle, scaled by screen density, drawn once here and handed to each flake.
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		mBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#d95860"));
		new Canvas(mBitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
	}

	// A rate of 0 or less (no breathing rate recorded yet) keeps the current pace.
	public void setFrequency(int frequency) {
		if (frequency > 0) {
			mFrequency = frequency;
		}
	}

	public void pause() {
		mRunning = false;
	}

	public void resume() {
		mRunning = true;
		// Zero makes the first frame after resuming move by 0 seconds, so time spent paused causes
		// no jump.
		mLastTime = 0;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mFlakes.clear();
		for (int i = 0; i < FLAKE_COUNT; i++) {
			Flake flake = Flake.createFlake(w, mBitmap, h, w, i);
			mFlakes.add(flake);
			mBaseY[i] = flake.y;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mRunning) {
			long now = SystemClock.uptimeMillis();
			float seconds = mLastTime == 0 ? 0 : (now - mLastTime) / 1000f;
			mLastTime = now;
			move(seconds);
		}
		for (Flake flake : mFlakes) {
			mMatrix.setRotate(flake.rotation, flake.width / 2f, flake.height / 2f);
			mMatrix.postTranslate(flake.x, flake.y);
			canvas.drawBitmap(flake.bitmap, mMatrix, null);
		}
		if (mRunning) {
			invalidate();
		}
	}

	private void move(float seconds) {
		// Seconds per half breath: at 12 breaths a minute, 30 / 12 gives 2.5 s up and 2.5 s down.
		float half = 30f / mFrequency;
		for (int i = 0; i < mFlakes.size(); i++) {
			Flake flake = mFlakes.get(i);
			flake.during += seconds;
			// A while rather than an if, so a long frame spanning several half breaths flips
			// direction once for each and keeps the remainder.
			while (flake.during >= half) {
				flake.during -= half;
				flake.isGoUp = !flake.isGoUp;
			}
			// The height above the base climbs from 0 to speedY times half, then falls back the
			// same way.
			float risen = flake.speedY
					* (flake.isGoUp ? flake.during : half - flake.during);
			flake.y = Math.max(0, mBaseY[i] - risen);

			flake.x += flake.speedX * seconds;
			// A flake that leaves the right edge wraps to just off the left edge.
			if (flake.x > getWidth()) {
				flake.x = -flake.width;
			}

			flake.rotation += (flake.isRotateUp ? 1 : -1) * flake.rotationSpeed
					* seconds;
			if (flake.rotation > 120 || flake.rotation < -120) {
				flake.isRotateUp = !flake.isRotateUp;
			}
		}
	}
}

/*
 * Builds a rising sprite placed below and left of its container, with speeds taken from the
 * container size and a half-size bitmap cached by width.
 */
package com.beltetix.health.widget.flake;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Flake {
	float x, y;
	float during;
	boolean isGoUp;

	float rotation;
	float rotationSpeed;
	boolean isRotateUp;

	Bitmap bitmap;
	static HashMap<Integer, Bitmap> bitmapMap = new HashMap<Integer, Bitmap>();
	float speedX;
	float speedY;

	int width, height;

	static Flake createFlake(float w, Bitmap bitmap, int containerH,
			int containerW, int boyunindex) {
		Flake flake = new Flake();

		flake.isGoUp = true;
		flake.width = (int) (bitmap.getWidth() * 0.5);
		flake.height = (int) (bitmap.getHeight() * 0.5);

		// The index staggers start points: with width 40 and index 2, x = -13*2 - 40 = -66.
		flake.x = -flake.width / 3 * boyunindex - flake.width;
		flake.y = containerH + flake.height * boyunindex / 4;

		flake.speedX = containerW / 12;
		flake.speedY = (containerH * 2) / 6;

		flake.rotation = -120;
		flake.rotationSpeed = 10;
		flake.isRotateUp = true;

		// Flakes of equal width share one scaled bitmap from the static cache.
		flake.bitmap = bitmapMap.get(flake.width);
		if (flake.bitmap == null) {
			flake.bitmap = Bitmap.createScaledBitmap(bitmap, flake.width,
					flake.height, true);
			bitmapMap.put(flake.width, flake.bitmap);
		}
		return flake;
	}
}

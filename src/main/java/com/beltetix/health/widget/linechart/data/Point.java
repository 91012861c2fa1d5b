/*
 * The mutable x index and y value of one chart dot.
 */
package com.beltetix.health.widget.linechart.data;

public class Point {
	public int x;
	public float y;

	public Point(int x, float y) {
		this.x = x;
		this.y = y;
	}
}

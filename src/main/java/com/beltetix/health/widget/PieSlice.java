/*
 * A plain holder for a slice's colour int and value; PieGraph reads both on every draw.
 */
package com.beltetix.health.widget;

/**
 * One slice of a PieGraph: its colour and its value.
 */
public class PieSlice {
	private int color;
	private float value;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}

/*
 * Immutable cell data for a grid: a title string resource, a number, a colour and an icon
 * resource, all fixed by the constructor.
 */
package com.beltetix.health.entity;

/**
 * One cell of the fitness assistant grid. value2 is accepted but not shown.
 */
public class RecordFunctionEntityNoFeedback {
	private int titleRes;
	private float value;
	private int color;
	private int iconRes;

	/**
	 * The third argument is dropped, so two cells that differ only there are identical.
	 */
	public RecordFunctionEntityNoFeedback(int titleRes, float value, float value2, int color, int iconRes) {
		this.titleRes = titleRes;
		this.value = value;
		this.color = color;
		this.iconRes = iconRes;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public float getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}

	public int getIconRes() {
		return iconRes;
	}
}

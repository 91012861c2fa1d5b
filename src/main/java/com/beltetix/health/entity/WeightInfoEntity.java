/*
 * Holder that Tools.queryBaseInfoViews fills from the newest base_info row of an account.
 */
package com.beltetix.health.entity;

/**
 * One row of the base-info view. Weights are in lb, date is yyyyMMdd.
 */
public class WeightInfoEntity {
	/**
	 * Starts as null, unlike the numbers, which start at 0; an account with no rows leaves it
	 * null.
	 */
	private String weightUnit;
	private float weight;
	/**
	 * Filled from weight_change.every_weight; nothing here relates it to weight or expectedWeight.
	 */
	private float everyWeight;
	private float expectedWeight;
	private int date;

	public String getWeightUnit() {
		return weightUnit;
	}
	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}
	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	public float getEveryWeight() {
		return everyWeight;
	}
	public void setEveryWeight(float everyWeight) {
		this.everyWeight = everyWeight;
	}
	public float getExpectedWeight() {
		return expectedWeight;
	}
	public void setExpectedWeight(float expectedWeight) {
		this.expectedWeight = expectedWeight;
	}
	public int getDate() {
		return date;
	}
	public void setDate(int date) {
		this.date = date;
	}
}

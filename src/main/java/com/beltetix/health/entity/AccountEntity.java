/*
 * Plain holder for one account's profile values, filled through setters and read through getters;
 * no method checks or converts anything, so units and formats are whatever the caller stores.
 */
package com.beltetix.health.entity;

/**
 * One account as BeltetixQueryViews reads it: name, information row and newest weight. Strings
 * read "" and numbers 0 until set.
 */
public class AccountEntity {
	private String accountName = "";
	private int gender;
	private float height;
	private int birthday;
	private int custom;
	/**
	 * The unit name to show weights in; the weight field stays in lb whatever this says.
	 */
	private String weightUnit = "";
	/**
	 * Starts as an empty string here, although the information column behind it defaults to kcal.
	 */
	private String caloricUnit = "";
	private float weight;

	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	/**
	 * In metres.
	 */
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	/**
	 * yyyyMMdd.
	 */
	public int getBirthday() {
		return birthday;
	}
	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}
	public int getCustom() {
		return custom;
	}
	public void setCustom(int custom) {
		this.custom = custom;
	}
	public String getWeightUnit() {
		return weightUnit;
	}
	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}
	public String getCaloricUnit() {
		return caloricUnit;
	}
	public void setCaloricUnit(String caloricUnit) {
		this.caloricUnit = caloricUnit;
	}
	/**
	 * In lb, the stored unit.
	 */
	public float getWeight() {
		return weight;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
}

/*
 * Mutable record of one exercise entry: a type string, an int time, a float calorie value and a
 * day string, each read and written through plain accessors.
 */
package com.beltetix.health.entity;

public class ExercisePlanEntity {
	private int _id;
	private String type;
	private int time;
	private float caloric;
	private String Day;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getTime() {
		return time;
	}
	/**
	 * The lowercase name differs from the other setters, so callers must use settime.
	 */
	public void settime(int time) {
		this.time = time;
	}
	public float getCaloric() {
		return caloric;
	}
	public void setCaloric(float caloric) {
		this.caloric = caloric;
	}
	public String getDay() {
		return Day;
	}
	public void setDay(String day) {
		Day = day;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}

}

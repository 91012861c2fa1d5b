/*
 * Mutable record of one account's plan: food and calorie goals, a calorie deficit, exercise counts
 * and a days string. There is no constructor and no checking, so every int field starts at 0 and
 * Days at null until a setter runs, and callers must fill it before reading.
 */
package com.beltetix.health.entity;

public class PlanEntity {
	private int food_goal;
	private int exercise_setup;
	/**
	 * Days is the only non-numeric field, and nothing here sets its format.
	 */
	private String Days;
	private int food_setup;
	private int calorie_deficit;
	private int calorie_goal;
	private int exercise_perday;
	/**
	 * Private, like every field here, so other classes reach it only through getAccount_id and
	 * setAccount_id.
	 */
	private int account_id;
	private int number_of_exercises;
	
	public int getAccount_id() {
		return account_id;
	}
	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}
	public int getExercise_setup() {
		return exercise_setup;
	}
	public void setExercise_setup(int exercise_setup) {
		this.exercise_setup = exercise_setup;
	}
	public int getFood_goal() {
		return food_goal;
	}
	public void setFood_goal(int food_goal) {
		this.food_goal = food_goal;
	}
	public String getDays() {
		return Days;
	}
	public void setDays(String days) {
		Days = days;
	}
	public int getFood_setup() {
		return food_setup;
	}
	public void setFood_setup(int food_setup) {
		this.food_setup = food_setup;
	}
	public int getCalorie_deficit() {
		return calorie_deficit;
	}
	public void setCalorie_deficit(int calorie_deficit) {
		this.calorie_deficit = calorie_deficit;
	}
	public int getCalorie_goal() {
		return calorie_goal;
	}
	public void setCalorie_goal(int calorie_goal) {
		this.calorie_goal = calorie_goal;
	}
	public int getExercise_perday() {
		return exercise_perday;
	}
	public void setExercise_perday(int exercise_perday) {
		this.exercise_perday = exercise_perday;
	}
	public int getNumber_of_exercises() {
		return number_of_exercises;
	}
	public void setNumber_of_exercises(int number_of_exercises) {
		this.number_of_exercises = number_of_exercises;
	}
}

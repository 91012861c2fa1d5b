/*
 * Write-only holder for one food: its ten fields follow, in order, the heat_ingestion columns
 * after _id, with foodClassifyId standing for classify_id and imageRes for food_picture.
 */
package com.beltetix.health.entity;

/**
 * One heat_ingestion row.
 */
public class FoodEntity {
	private int foodClassifyId;
	private int foodId;
	private String foodName;
	private String nameExpress;
	private int priority;
	private int foodQuantity;
	/**
	 * Whole kcal, like the INTEGER calorie column; the fat and carb figures are set on their own
	 * and are not derived from it.
	 */
	private int calorie;
	/**
	 * Kept as a string, not a resource id, as the food_picture column is TEXT.
	 */
	private String imageRes;
	private int fatCalorie;
	private int carbCalorie;

	public void setFoodClassifyId(int foodClassifyId) {
		this.foodClassifyId = foodClassifyId;
	}
	public void setFoodId(int foodId) {
		this.foodId = foodId;
	}
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}
	public void setNameExpress(String nameExpress) {
		this.nameExpress = nameExpress;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setFoodQuantity(int foodQuantity) {
		this.foodQuantity = foodQuantity;
	}
	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}
	public void setImageRes(String imageRes) {
		this.imageRes = imageRes;
	}
	public void setFatCalorie(int fatCalorie) {
		this.fatCalorie = fatCalorie;
	}
	public void setCarbCalorie(int carbCalorie) {
		this.carbCalorie = carbCalorie;
	}
}

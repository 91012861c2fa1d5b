/*
 * Mutable record linking an account id and a test id to one double value, ve.
 */
package com.beltetix.health.entity;

public class VEEntity {

	/**
	 * Package access, unlike ve and test_id, so same-package code can set it directly.
	 */
	int account_id;
	private double ve;
	private int test_id;

	public void setAccountID(int accountid) {
		account_id = accountid;
	}

	public int getAccountId() {
		return this.account_id;
	}

	public void setVe(double ve) {
		this.ve = ve;
	}

	public double getVe() {
		return this.ve;
	}

	public int getTest_id() {
		return test_id;
	}

	public void setTest_id(int test_id) {
		this.test_id = test_id;
	}

}

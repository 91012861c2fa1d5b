/*
 * Holds three whole-kcal energy figures, set one at a time; nothing here totals or checks them.
 */
package com.beltetix.health.entity;

import java.io.Serializable;

/**
 * Energy values of one energy_cost row, in kcal. Serializable so it can travel in an intent.
 */
public class BeltetixTestReport implements Serializable {
	/**
	 * Fixed so that a report serialized into an intent still reads back after the class is
	 * recompiled with the same fields.
	 */
	private static final long serialVersionUID = 1L;
	private int metabolism;
	private int digest;
	private int sport;

	public int getMetabolism() {
		return metabolism;
	}
	public void setMetabolism(int metabolism) {
		this.metabolism = metabolism;
	}
	public int getDigest() {
		return digest;
	}
	public void setDigest(int digest) {
		this.digest = digest;
	}
	public int getSport() {
		return sport;
	}
	public void setSport(int sport) {
		this.sport = sport;
	}
}

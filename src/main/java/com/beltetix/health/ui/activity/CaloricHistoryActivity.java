/*
 * Declares only the enum, so BURN is page 0 and FITNESS is page 1.
 */
package com.beltetix.health.ui.activity;

/**
 * Holds the enum of the main pager's pages; the ordinal is the page number.
 */
public class CaloricHistoryActivity extends ActionBarActivity {

	public enum CaloricHistoryType {
		BURN, FITNESS
	}
}

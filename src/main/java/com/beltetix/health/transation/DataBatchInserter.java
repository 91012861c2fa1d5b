package com.beltetix.health.transation;

/**
 * Registry of this package's inserters, each under its table's name.
 */
public class DataBatchInserter extends DataBatchModify {

	private static String TAG = "DataBatchInserter";

	public DataBatchInserter() {
		addDataRow("Account", new AccountInserter());
		addDataRow("WeightChange", new WeightInserter());
	}
	
	
	
	
	
}

package com.beltetix.health.transation;

/**
 * TAG is its only member.
 */
public class DataBatchInserter {

	private static String TAG = "DataBatchInserter";
	
	
	
	
	
}

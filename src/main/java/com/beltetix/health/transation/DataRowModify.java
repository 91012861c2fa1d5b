/*
 * Base type for builders that turn one row of string fields into content provider operations.
 */
package com.beltetix.health.transation;

import android.content.ContentProviderOperation;

import java.util.ArrayList;

public abstract class DataRowModify {
	/**
	 * Implementations append to operationList and must not clear it.
	 */
	public abstract void buildOperation(String[] RowData,ArrayList<ContentProviderOperation> operationList);
	
}

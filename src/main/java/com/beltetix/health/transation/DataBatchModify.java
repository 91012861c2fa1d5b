/*
 * Maps a table name to its row builder, so a caller looks up the builder for a table and lets it
 * append operations to a batch.
 */
package com.beltetix.health.transation;

import java.util.HashMap;

public class DataBatchModify {
	
    private static final String TAG = DataBatchModify.class.getSimpleName();
    private final HashMap<String, DataRowModify> mDataRowModify = new HashMap<String, DataRowModify>();

	public DataRowModify getDataRowModify(String userType){
		
		// Returns null for a name that was never registered.
		return mDataRowModify.get(userType);
		
	} 
	
	public void addDataRow(String userType,DataRowModify dataRowModify){
		
		// A null key or builder is dropped without notice. Registering the same name twice keeps
		// only the later builder.
		if(userType != null && dataRowModify != null){
			mDataRowModify.put(userType, dataRowModify);
		}
		
	}
	
}

/*
 * Builds WeightChange operations: a delete with no selection for null data, or else an insert of
 * account id, weight and expected weight.
 */
package com.beltetix.health.transation;

import android.content.ContentProviderOperation;
import android.util.Log;

import com.beltetix.health.providers.Beltetix;

import java.util.ArrayList;

class WeightChangeUpdater extends DataRowModify {

	@Override
	public void buildOperation(String[] RowData,
			ArrayList<ContentProviderOperation> operationList) {
		Log.d("DataTaskService", " WeightChangeUpdater buildOperation");
		// Unlike WeightInserter, which writes the same three columns, this builder also accepts
		// null and turns it into a delete.
		if(RowData == null){
			operationList.add(ContentProviderOperation.newDelete(Beltetix.WeightChange.CONTENT_URI).build()); 
		}else{	
			operationList.add(ContentProviderOperation
							.newInsert(Beltetix.WeightChange.CONTENT_URI)
							.withValue("account_id",RowData[0])
							.withValue("weight",RowData[1])
							.withValue("expected_weight",RowData[2])
							.build());
		 }
	}
	
	

}

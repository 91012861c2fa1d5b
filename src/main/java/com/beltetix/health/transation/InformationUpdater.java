/*
 * Builds Information operations: null data becomes a delete with no selection, and otherwise one
 * insert holding account id, gender, height, birthday, custom and three unit columns.
 */
package com.beltetix.health.transation;

import android.content.ContentProviderOperation;
import android.util.Log;

import com.beltetix.health.providers.Beltetix;

import java.util.ArrayList;

class InformationUpdater extends DataRowModify {

	public InformationUpdater() {}

	@Override
	public void buildOperation(String[] RowData,
			ArrayList<ContentProviderOperation> operationList) {
		 Log.d("DataTaskService"," InformationUpdater buildOperation");
		 // Sending null before the row lets one batch first delete and then write the profile.
		 if(RowData == null){
			 operationList.add(ContentProviderOperation.newDelete(Beltetix.Information.CONTENT_URI).build()); 
		 }else{
		 // RowData needs at least eight entries (indices 0 to 7). Extra entries are ignored, and
		 // fewer throw before the operation is added.
		 operationList.add(ContentProviderOperation
						.newInsert(Beltetix.Information.CONTENT_URI)
						.withValue("account_id",RowData[0])
						.withValue("gender",RowData[1])
						.withValue("height",RowData[2])
						.withValue("birthday", RowData[3])
						.withValue("custom",RowData[4])
						.withValue("height_unit",RowData[5])
						.withValue("weight_unit",RowData[6])
						.withValue("distance_unit",RowData[7])
						.build());
		 }
	}

}

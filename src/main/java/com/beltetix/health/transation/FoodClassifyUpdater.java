/*
 * Appends either a table-wide delete or a one-row insert on FoodClassify. Its fields at indices 0
 * to 2 are the classify id, food type and picture.
 */
package com.beltetix.health.transation;

import android.content.ContentProviderOperation;
import android.util.Log;

import com.beltetix.health.providers.Beltetix;

import java.util.ArrayList;

class FoodClassifyUpdater extends DataRowModify{

	public FoodClassifyUpdater() {}

	@Override
	public void buildOperation(String[] RowData,ArrayList<ContentProviderOperation> operationList) {
		Log.d("DataTaskService", " FoodClassifyUpdater buildOperation");
		
		// With null data it adds a delete with no selection. Since a batch applied through a
		// ContentResolver runs its operations in list order, a null call followed by row calls
		// replaces the table's contents.
		if(RowData== null){
			operationList.add(ContentProviderOperation.newDelete(Beltetix.FoodClassify.CONTENT_URI).build());
		}else{	
			operationList.add(ContentProviderOperation.newInsert(Beltetix.FoodClassify.CONTENT_URI)
							.withValue("classify_id", RowData[0])
							.withValue("food_type ", RowData[1])
							.withValue("select_picture", RowData[2])
							.build());
		}
	}
}

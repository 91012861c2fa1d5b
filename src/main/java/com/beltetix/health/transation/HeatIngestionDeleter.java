/*
 * Appends a delete with no selection on the HeatIngestion URI to the caller's batch. RowData is
 * never read, so it may be null or any length.
 */
package com.beltetix.health.transation;

import android.content.ContentProviderOperation;
import android.util.Log;

import com.beltetix.health.providers.Beltetix;

import java.util.ArrayList;

class HeatIngestionDeleter extends DataRowModify {

	public HeatIngestionDeleter() {}

	@Override
	public void buildOperation(String[] RowData, ArrayList<ContentProviderOperation> operationList) {
		Log.d("DataTaskService", " HeatIngestionDeleter buildOperation");
		operationList.add(ContentProviderOperation.newDelete(Beltetix.HeatIngestion.CONTENT_URI).build());
	}

}

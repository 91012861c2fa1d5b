/*
 * Turns one weight row into an insert on WeightChange. Indices 0 to 2 are the account id, weight
 * and expected weight.
 */
package com.beltetix.health.transation;

import android.content.ContentProviderOperation;
import android.util.Log;

import com.beltetix.health.providers.Beltetix;

import java.util.ArrayList;

class WeightInserter extends DataRowModify {

	public WeightInserter() {}

	@Override
	public void buildOperation(String[] RowData,ArrayList<ContentProviderOperation> operationList) {
		Log.d("DataTaskService", " WeightInserter buildOperation");
		// There is no null branch here, so null or short rows throw before the operation is added.
		operationList.add(ContentProviderOperation.newInsert(Beltetix.WeightChange.CONTENT_URI)
				.withValue("account_id",RowData[0])
				.withValue("weight",RowData[1])
				.withValue("expected_weight",RowData[2])
				.build());
	}


}

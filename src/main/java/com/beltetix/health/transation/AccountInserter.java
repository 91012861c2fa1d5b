/*
 * Turns one account row into an insert on the Account URI and appends it to the caller's batch
 * list. Indices 0, 1 and 2 are the account name, id and password.
 */
package com.beltetix.health.transation;

import android.content.ContentProviderOperation;
import android.util.Log;

import com.beltetix.health.providers.Beltetix;

import java.util.ArrayList;

class AccountInserter extends DataRowModify {

	public AccountInserter() {}

	@Override
	public void buildOperation(String[] RowData, ArrayList<ContentProviderOperation> operationList) {
		Log.d("DataTaskService", " AccountInserter buildOperation");
		// There is no null branch here, so a null RowData or one with fewer than three entries
		// throws before anything is added.
		operationList.add(ContentProviderOperation.newInsert(Beltetix.Account.CONTENT_URI)
						.withValue("account_name",RowData[0])
						.withValue("account_id",RowData[1])
						.withValue("account_password",RowData[2])
						.build());
	}

}

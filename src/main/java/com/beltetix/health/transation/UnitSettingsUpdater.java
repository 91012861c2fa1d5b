/*
 * Builds UnitSettings operations: a delete with no selection when given null, or else one insert
 * of unit type, name and two data values from indices 0 to 3.
 */
package com.beltetix.health.transation;

import android.content.ContentProviderOperation;
import android.util.Log;

import com.beltetix.health.providers.Beltetix;

import java.util.ArrayList;

class UnitSettingsUpdater extends DataRowModify {

	public UnitSettingsUpdater() {}

	@Override
	public void buildOperation(String[] RowData,ArrayList<ContentProviderOperation> operationList) {
		Log.d("DataTaskService", " UnitSettingsUpdater buildOperation ");
		// Null is the signal to clear the table, so it has to be checked before any index is read.
		if(RowData == null){
			operationList.add(ContentProviderOperation.newDelete(Beltetix.UnitSettings.CONTENT_URI).build());
		}else{
			operationList.add(ContentProviderOperation.newInsert(Beltetix.UnitSettings.CONTENT_URI)
						.withValue("unit_type ",RowData[0])
						.withValue("unit_name",RowData[1])
						.withValue("unit_unify_data",RowData[2])
						.withValue("unit_obtain_data",RowData[3])
						.build());
		}
	}
	
	
	
}

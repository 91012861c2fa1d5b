/*
 * Builds operations for HeatIngestion food rows: a delete when given null, or an insert in one of
 * two widths chosen by the array length.
 */
package com.beltetix.health.transation;

import android.content.ContentProviderOperation;
import android.util.Log;

import com.beltetix.health.providers.Beltetix;

import java.util.ArrayList;

class HeatIngestionUpdater extends DataRowModify {

	public HeatIngestionUpdater() {}

	@Override
	public void buildOperation(String[] RowData,
			ArrayList<ContentProviderOperation> operationList) {
		Log.d("DataTaskService", "HeatIngestionUpdater buildOperation");
		// A null row clears the table, so callers can send null first and then the fresh rows in
		// the same batch.
		if(RowData == null){
			operationList.add(ContentProviderOperation.newDelete(Beltetix.HeatIngestion.CONTENT_URI).build());
		}else{
			// Exactly ten entries adds the picture and the fat and carb calorie columns, at
			// indices 7, 8 and 9.
			if (RowData.length == 10) {
				operationList.add(ContentProviderOperation
						.newInsert(Beltetix.HeatIngestion.CONTENT_URI)
						.withValue("classify_id", RowData[0])
						.withValue("food_id", RowData[1])
						.withValue("food_name", RowData[2])
						.withValue("name_express", RowData[3])
						.withValue("priority", RowData[4])
						.withValue("food_quantity", RowData[5])
						.withValue("calorie", RowData[6])
						.withValue("food_picture", RowData[7])
						.withValue("fat_calorie", RowData[8])
						.withValue("carb_calorie", RowData[9])
						.build());
			} else {
				// Any other length writes only the first seven columns. For example, 8 or 9
				// entries insert indices 0 to 6 and ignore the rest, while fewer than 7 throws
				// ArrayIndexOutOfBoundsException.
				operationList.add(ContentProviderOperation
						.newInsert(Beltetix.HeatIngestion.CONTENT_URI)
						.withValue("classify_id", RowData[0])
						.withValue("food_id", RowData[1])
						.withValue("food_name", RowData[2])
						.withValue("name_express", RowData[3])
						.withValue("priority", RowData[4])
						.withValue("food_quantity", RowData[5])
						.withValue("calorie", RowData[6])
						.build());
			}
		}
	}

}

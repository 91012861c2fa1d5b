/*
 * Looks up an insert builder and an update builder by table name, lets each append a
 * ContentProviderOperation to one list, and applies the list in a single batch on the beltetix
 * authority. The account and the unit factor are then read back.
 */
package com.beltetix.health.transation;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.database.Cursor;

import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.util.BeltetixQueryViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataBatchModifyRegistryTest {

	@Test
	public void buildersFoundByTableNameWriteTheirRowsThroughApplyBatch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Builders only append to ops; nothing is written until applyBatch.
		new DataBatchInserter().getDataRowModify("Account").buildOperation(new String[] { "Ann", "7", "secret" }, ops);
		// UnitSettingsUpdater writes the key "unit_type " with a trailing space.
		new DataBatchUpdater().getDataRowModify("UnitSettings").buildOperation(new String[] { "weight", "st", "14", "0.0714" }, ops);
		app.getContentResolver().applyBatch("beltetix", ops);

		// deleted is never written, so the new account must count as not deleted.
		Cursor c = app.getContentResolver().query(Beltetix.Account.CONTENT_URI, new String[] { "account_id", "account_name" },
				"deleted =  ? ", new String[] { "0" }, "account_name ASC ");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The account id 7 comes from the second array element, the name from the first.
		assertEquals(7, c.getInt(0));
		assertEquals("Ann", c.getString(1));
		c.close();
		// The unit's obtain factor is the fourth element of the update array.
		assertEquals(0.0714f, new BeltetixQueryViews(app).queryUnitObtainData("weight", "st"), 0);
	}
}

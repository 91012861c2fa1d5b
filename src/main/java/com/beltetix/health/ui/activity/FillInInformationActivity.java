/*
 * On Save, checks the form, converts both weights to lb, picks the next free account id, then
 * writes all the new rows through one applyBatch call to the beltetix authority. Only after that
 * call returns does it save account_id to shared preferences, set Result.weightSet and open the
 * main screen. A failed batch therefore leaves the saved account_id as it was.
 */
package com.beltetix.health.ui.activity;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.beltetix.health.R;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.transation.DataBatchInserter;
import com.beltetix.health.transation.DataBatchUpdater;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.LocalSharedPrefsUtil;
import com.beltetix.health.util.Result;

import java.util.ArrayList;

/**
 * Creates the account after the key check: the Account, Information, WeightChange, Plan and
 * BeltetixInfo rows every other screen reads, in one batch. The Beltetix ID checked by
 * AuthenticateUserActivity arrives as the "mac" extra.
 */
public class FillInInformationActivity extends ActionBarActivity implements View.OnClickListener {

	private EditText mName;
	private EditText mBirthday;
	private EditText mHeight;
	private EditText mWeight;
	private EditText mExpectedWeight;
	private EditText mQrCode;
	private RadioGroup mGender;
	private RadioGroup mWeightUnit;
	private RadioGroup mCustom;
	private Button mSave;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFrame(R.layout.activity_fillin_information);
		setActionBarTitle(R.string.fillin_title);
		mName = (EditText) findViewById(R.id.fillin_name);
		mBirthday = (EditText) findViewById(R.id.fillin_birthday);
		mHeight = (EditText) findViewById(R.id.fillin_height);
		mWeight = (EditText) findViewById(R.id.fillin_weight);
		mExpectedWeight = (EditText) findViewById(R.id.fillin_expected_weight);
		mQrCode = (EditText) findViewById(R.id.fillin_qr_code);
		mGender = (RadioGroup) findViewById(R.id.fillin_gender);
		mWeightUnit = (RadioGroup) findViewById(R.id.fillin_weight_unit);
		mCustom = (RadioGroup) findViewById(R.id.fillin_custom);
		mSave = (Button) findViewById(R.id.fillin_save);
		mSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String name = mName.getText().toString().trim();
		String birthday = mBirthday.getText().toString().trim();
		String qrCode = mQrCode.getText().toString().trim();
		// Rejects an empty name or QR code, a birthday that is not exactly eight digits, and a
		// height or weight that isNumber refuses; the form stays open for correction. Only the
		// eight digits are checked, so 99999999 passes.
		if (name.length() == 0 || qrCode.length() == 0 || !birthday.matches("\\d{8}")
				|| !isNumber(mHeight) || !isNumber(mWeight) || !isNumber(mExpectedWeight)) {
			Toast.makeText(this, getString(R.string.fillin_invalid), Toast.LENGTH_LONG).show();
			return;
		}
		// isNumber has already limited these fields to digits with an optional decimal part, so
		// parseFloat does not throw here.
		float height = Float.parseFloat(mHeight.getText().toString());
		float weight = Float.parseFloat(mWeight.getText().toString());
		float expectedWeight = Float.parseFloat(mExpectedWeight.getText().toString());
		// Gender and custom are stored from the checked radio button's tag, not from its label.
		String gender = (String) findViewById(mGender.getCheckedRadioButtonId()).getTag();
		String custom = (String) findViewById(mCustom.getCheckedRadioButtonId()).getTag();
		// The label is stored as weight_unit and also used as the unit name in the factor lookup,
		// so it must read the same as one of the seeded unit_settings names.
		String weightUnit = checkedText(mWeightUnit);
		String mac = getIntent().getStringExtra("mac");
		// With no extra, mac becomes an empty string, so the beltetix_info row is still written.
		if (mac == null) {
			mac = "";
		}
		// Weight is stored in lb: the entered value divided by the lb-to-unit factor.
		float factor = new BeltetixQueryViews(this).queryUnitObtainData(getString(R.string.weight_type), weightUnit);
		// Read before the batch runs, from the highest existing account_id.
		int accountId = queryNewAccountId();
		String id = String.valueOf(accountId);

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Each string array is a positional row for the named table; Account gets the name, the id
		// and an empty third value.
		new DataBatchInserter().getDataRowModify("Account").buildOperation(new String[] { name, id, "" }, ops);
		// The height unit and distance unit are fixed to m and km; caloric_unit is not given here.
		new DataBatchUpdater().getDataRowModify("Information").buildOperation(new String[] { id, gender,
				String.valueOf(height), birthday, custom, "m", weightUnit, "km" }, ops);
		// With a factor of 0.453592, as the seeded kilo row holds, an entry of 70 is stored as 70
		// / 0.453592 ≈ 154.32 lb; the expected weight is converted the same way.
		new DataBatchInserter().getDataRowModify("WeightChange").buildOperation(new String[] { id,
				String.valueOf(weight / factor), String.valueOf(expectedWeight / factor) }, ops);
		// Gives the account a plan row from the start, with only its id and an empty days string.
		ops.add(ContentProviderOperation.newInsert(Beltetix.Plan.CONTENT_URI)
				.withValue("account_id", accountId)
				.withValue("days", "").build());
		// The account's first tracker record, numbered 1, with times, training_mode and frequency
		// all starting at 0.
		ops.add(ContentProviderOperation.newInsert(Beltetix.BeltetixInfo.CONTENT_URI)
				.withValue("account_id", accountId)
				.withValue("_id", 1)
				.withValue("mac", mac)
				.withValue("qr_code", qrCode)
				.withValue("times", 0)
				.withValue("training_mode", 0)
				.withValue("frequency", 0).build());
		try {
			// Any failure, such as an SQLException from insertOrThrow, shows data_error and
			// returns before account_id is saved.
			getContentResolver().applyBatch("beltetix", ops);
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.data_error), Toast.LENGTH_LONG).show();
			return;
		}
		// Saved only after applyBatch returns; from then on this is the account that MainActivity
		// and the other screens load.
		LocalSharedPrefsUtil.saveSharedPrefsValueInt(this, "account_id", accountId);
		// A weight was just set: the fitness assistant's "maintain" goal then saves itself once.
		Result.weightSet = 1;
		startActivity(new Intent(IntentAction.ACTIVITY_MAIN));
		// Finished so that Back from the main screen does not return to the form.
		finish();
	}

	private static boolean isNumber(EditText field) {
		// Accepts 70 and 70.5 but rejects 70., .5, -3, 1e3 and any surrounding spaces, since this
		// text is not trimmed.
		return field.getText().toString().matches("\\d+(\\.\\d+)?");
	}

	private String checkedText(RadioGroup group) {
		// Precondition: some button in the group is checked, because getCheckedRadioButtonId
		// returns -1 otherwise.
		return ((RadioButton) findViewById(group.getCheckedRadioButtonId())).getText().toString();
	}

	/**
	 * The highest account_id plus 1, or 1 when there is no account.
	 */
	private int queryNewAccountId() {
		int id = 1;
		Cursor cursor = getContentResolver().query(Beltetix.Account.CONTENT_URI,
				new String[] { "account_id" }, null, null, "account_id DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// The sort is descending, so the first row holds the highest id; with ids 1 and 2
				// this gives 3.
				id = cursor.getInt(0) + 1;
			}
			cursor.close();
		}
		return id;
	}
}

/*
 * Shows whether training mode is on for the account whose id is kept in shared preferences. As
 * soon as the user picks the other radio button, it writes 1 or 0 to that account's training_mode
 * column. The stored value is read once to set the radio group. After that, each selection change
 * triggers one content-provider update, and nothing is read back.
 */
package com.beltetix.health.ui.activity;

import android.content.ContentProviderOperation;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.beltetix.health.R;
import com.beltetix.health.entity.ActionItem;
import com.beltetix.health.entity.BeltetixInfoEntity;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.LocalSharedPrefsUtil;

import java.util.ArrayList;

/**
 * Screen with two radio buttons that switch the training_mode flag on the current account's
 * BeltetixInfo row.
 */
public class EnableTrainingActivity extends ActionBarActivity implements
		View.OnClickListener {
	private RadioButton menable;
	private RadioButton mdisable;
	private RadioGroup mtraining;
	/**
	 * Read from shared preferences in valueToView and used by the listener to pick the rows to
	 * update, so the listener must not fire before valueToView has run.
	 */
	private int accountId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFrame(R.layout.activity_enable_training);
		initValues();
		initViews();
		// Runs before initListeners, so the setChecked calls made while loading the stored value
		// do not reach the change listener and write the same value back.
		valueToView();
		initListeners();
	}

	private void initValues() {

	}

	private void initViews() {
		setActionBarTitle(R.string.Training_mode);
		addLeftActionItem(new ActionItem(257));
	}

	private void valueToView() {
		accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(
				EnableTrainingActivity.this,
				"account_id");
		mtraining = (RadioGroup) findViewById(R.id.Training_radiogroup);
		menable = (RadioButton) findViewById(R.id.enable);
		mdisable = (RadioButton) findViewById(R.id.disable);
		BeltetixQueryViews query = new BeltetixQueryViews(
				EnableTrainingActivity.this);
		BeltetixInfoEntity e = query.queryBeltetixInfo(accountId);
		int training = e.getTrainingmode();
		// Only 0 counts as disabled; any other stored value, such as 2, checks the enable button.
		if (training == 0) {
			menable.setChecked(false);
			mdisable.setChecked(true);
		} else {
			mdisable.setChecked(false);
			menable.setChecked(true);
		}
	}

	private void initListeners() {

		mtraining.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The enable button is tested first, and whichever button is checked after the
				// change decides the value written; the checkedId argument is not used.
				if (menable.isChecked()) {
					Log.d("tag", "selected1");
					changeTrainingMode(1);
				} else if (mdisable.isChecked()) {
					Log.d("tag", "selected0");
					changeTrainingMode(0);
				}

			}

			// Updates every BeltetixInfo row whose account_id matches. On failure only a toast is
			// shown, and the radio selection stays as the user left it.
			private void changeTrainingMode(int flg) {
				StringBuilder stringBuilder = new StringBuilder();
				ArrayList<ContentProviderOperation> operations;
				stringBuilder.setLength(0);
				stringBuilder.append("account_id = ? ");
				operations = new ArrayList<ContentProviderOperation>();
				operations.add(ContentProviderOperation
						.newUpdate(Beltetix.BeltetixInfo.CONTENT_URI)
						.withSelection(stringBuilder.toString(),
								new String[] { String.valueOf(accountId) })
						.withValue("training_mode", flg).build());
				try {
					getContentResolver().applyBatch("beltetix",
							operations);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"number of times not sucessfully stored",
							Toast.LENGTH_LONG).show();
				}

			}

		});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onClickActionBarItems(ActionItem item, View v) {
		super.onClickActionBarItems(item, v);
	}

}

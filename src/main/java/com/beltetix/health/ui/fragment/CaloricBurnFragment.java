/*
 * Shows today's energy cost for the account whose id is stored in preferences, and starts the
 * breath test. Both onResume and a successful test result call refresh. It reads the account's
 * caloric unit and that unit's factor, then the newest EnergyCost row for today's yyyyMMdd date,
 * and writes the five scaled values into the TextViews that onCreateView collected. When the test
 * activity returns RESULT_OK, a NoticeDialog first shows the text held in Result.ErrorMessage, and
 * then the values are redrawn.
 */
package com.beltetix.health.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beltetix.health.R;
import com.beltetix.health.entity.AccountEntity;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.DateFormatUtil;
import com.beltetix.health.util.LocalSharedPrefsUtil;
import com.beltetix.health.util.Result;
import com.beltetix.health.widget.NoticeDialog;

/**
 * The "Total Burn" page: today's energy cost of the account in its caloric unit, and "Measure Now",
 * which runs the breath test.
 */
public class CaloricBurnFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to tell the test's result apart from other
	 * results.
	 */
	private static final int REQUEST_TESTING = 1;

	/**
	 * The column order must match mValues in onCreateView, because refresh copies column i into
	 * TextView i.
	 */
	private static final String[] PROJECTION_ENERGY_COST = new String[] {
		"metabolism",
		"sport",
		"digest",
		"train",
		"total_energy",
	};

	/**
	 * Held in a static field by getInstance, so the same instance stays reachable for as long as
	 * the process lives.
	 */
	private static CaloricBurnFragment mCaloricBurnFragment;

	/**
	 * Filled in onCreateView, which the fragment lifecycle runs before onResume, so the views
	 * exist when refresh writes to them.
	 */
	private TextView[] mValues;

	public CaloricBurnFragment() {

	}

	/**
	 * Every call after the first returns the same instance.
	 */
	public static CaloricBurnFragment getInstance() {
		if (mCaloricBurnFragment == null) {
			mCaloricBurnFragment = new CaloricBurnFragment();
		}
		return mCaloricBurnFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_caloric_burn, null);
		mValues = new TextView[] {
			(TextView) view.findViewById(R.id.burn_metabolism),
			(TextView) view.findViewById(R.id.burn_sport),
			(TextView) view.findViewById(R.id.burn_digest),
			(TextView) view.findViewById(R.id.burn_train),
			(TextView) view.findViewById(R.id.burn_total),
		};
		Button measure = (Button) view.findViewById(R.id.burn_measure);
		measure.setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * Shows the newest EnergyCost row of today, each value times the unit factor; 0 without a row.
	 */
	private void refresh() {
		int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(getActivity(), "account_id");
		int date = DateFormatUtil.simpleDateFormat("yyyyMMdd");
		BeltetixQueryViews query = new BeltetixQueryViews(getActivity());
		AccountEntity account = query.queryBaseInfoViews(accountId);
		float unit = query.queryUnitObtainData(getString(R.string.caloric_type), account.getCaloricUnit());
		// Stays all zeros when the cursor is null or today has no row, so every label then shows
		// 0.
		float[] values = new float[PROJECTION_ENERGY_COST.length];
		// Sorted by _id DESC, so when today has several rows, moveToFirst lands on the newest one.
		Cursor cursor = getActivity().getContentResolver().query(Beltetix.EnergyCost.CONTENT_URI,
				PROJECTION_ENERGY_COST, "account_id = ? AND date = ?",
				new String[] { String.valueOf(accountId), String.valueOf(date) }, "_id DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				for (int i = 0; i < values.length; i++) {
					values[i] = cursor.getFloat(i);
				}
			}
			cursor.close();
		}
		for (int i = 0; i < values.length; i++) {
			// Math.round returns an int; for example, 12.6 times a factor of 1 prints as 13.
			mValues[i].setText(getString(R.string.burn_value, Math.round(values[i] * unit), account.getCaloricUnit()));
		}
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(IntentAction.ACTIVITY_TESTING), REQUEST_TESTING);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other outcome, such as a cancelled test, leaves the page and its values as they
		// were.
		if (requestCode == REQUEST_TESTING && resultCode == Activity.RESULT_OK) {
			new NoticeDialog.Builder(getActivity()).setTitle(R.string.notice).setMessage(Result.ErrorMessage)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			refresh();
		}
	}
}

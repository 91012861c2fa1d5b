/*
 * Loads one stored exercise record, whose id comes from the intent extra "data", and lets the user
 * change its sport type, intensity and duration before saving it back. onCreate reads the record
 * and the account's metabolism, shows the values on four buttons, and wires those buttons to
 * picker dialogs whose callbacks write into the shared mSportType, mSportIntensity, mHour and
 * mMinite fields. The record button checks the inputs, computes calories from the account profile
 * and applies a batch update. The left action item recomputes the day's energy-cost totals from
 * the stored records.
 */
package com.beltetix.health.ui.activity;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import co.beltetix.module.twelve.algorithms.ActivityModel;

import com.beltetix.health.R;
import com.beltetix.health.entity.AccountEntity;
import com.beltetix.health.entity.ActionItem;
import com.beltetix.health.entity.BeltetixTestReport;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.ui.fragment.BaseDialogFragment;
import com.beltetix.health.ui.fragment.DialogFragmentInterface;
import com.beltetix.health.ui.fragment.SportIntensityPickerDialogFragment;
import com.beltetix.health.ui.fragment.SportTypePickerDialogFragment;
import com.beltetix.health.ui.fragment.TimerPickerDialogFragment;
import com.beltetix.health.util.BLog;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.LocalSharedPrefsUtil;

import java.util.ArrayList;
import java.util.HashSet;

import org.joda.time.LocalDate;
import org.joda.time.Years;

public class ExerciseRecordEditActivity extends ActionBarActivity implements
		View.OnClickListener {
	private Button mButtonType;
	private Button mButtonIntensity;
	private Button mButtonRecord;
	private Button mEditAmount;
	private String mSportType;
	private String mSportIntensity;
	/**
	 * Duration of the exercise split into hours and minutes; stored in the database as whole
	 * minutes.
	 */
	private int mHour;
	private int mMinite;
	private int mAccountId;
	private String mErrorInfo;
	private static final String EXERCISE_SPORT_TYPE = "sport_type_picker";
	private static final String EXERCISE_SPORT_INTENSITY = "sport_type_intensity";
	private static final String EXERCISE_SPORT_TIMER = "sport_timer";
	/**
	 * Minutes per hour, used both to split a stored quantity and to rebuild it, e.g. 95 minutes
	 * becomes 1 h 35 min and back.
	 */
	private static final int EXERCISE_TIMER_HOUR = 60;
	/**
	 * Sport type names read from the provider and handed to the type picker; a set, so repeated
	 * names appear once.
	 */
	private HashSet<String> mHashSet;
	private ActivityModel activityModel;
	/**
	 * Resting metabolism from the account's test report, passed into the calorie model.
	 */
	private float ree;
	/**
	 * Position of "calorie" in PROJECTION_CONSUMPTION_RECORD; must change if that projection is
	 * reordered.
	 */
	public static final int CALORIE_INDEX = 5;
	/**
	 * Both intent extras default to 0 when absent.
	 */
	private int mDate;
	private int mRecordId;
	/**
	 * Column order here must match the ENERGY_COST_*_INDEX constants below.
	 */
	private static final String[] PROJECTION_ENERGY_COST_SORT = new String[] {
			"metabolism", "digest", "sport" };
	private static final String[] PROJECTION_CONSUMPTION_RECORD = new String[] {
			"_id", "sport_type",
			"sport_intensity",
			"sport_quantity",
			"sport_unit",
			"calorie" };

	private static final int ENERGY_COST_METABOLISM_INDEX = 0;
	private static final int ENERGY_COST_DIGEST_INDEX = 1;
	private static final int ENERGY_COST_SPORT_INDEX = 2;
	/**
	 * Cursor positions into PROJECTION_CONSUMPTION_RECORD; they are valid only while that array
	 * keeps its order.
	 */
	public static final int  SPORT_ID_INDEX = 0;
	public static final int  SPORT_TYPE_INDEX = 1;
	public static final int  SPORT_INTENSITY_INDEX = 2;
	public static final int  SPORT_QUANTITY_INDEX = 3;
	public static final int  SPORT_UNIT_INDEX = 4;
	/**
	 * Sum of calories over the consumption records, rebuilt on each updateEnergyCost call.
	 */
	private float mTotalCalorie;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFrame(R.layout.activity_exercise_record_edit);
		// initValues must run first: it loads the record fields and creates mHashSet, which
		// valueToView then reads and fills.
		initValues();
		initViews();
		valueToView();
		initListeners();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initValues() {
		mAccountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(this,
				"account_id");
		activityModel = new ActivityModel();
		BeltetixQueryViews query = new BeltetixQueryViews(this);
		BeltetixTestReport metabolismReport = query
				.queryMetabolism(mAccountId);
		ree = metabolismReport.getMetabolism();
		mDate = getIntent().getIntExtra("date", 0);
		mRecordId = getIntent().getIntExtra("data", 0);
		// Loads the record into the fields; if no row has this id, type and intensity stay null
		// and the duration stays 0:00.
		startQueryRecord();
		mHashSet = new HashSet<String>();
		
	}

	private void initViews() {
		setActionBarTitle(R.string.edit_exercise_record);
		addLeftActionItem(new ActionItem(257));
		mButtonType = (Button) findViewById(R.id.type);
		mButtonIntensity = (Button) findViewById(R.id.intensity);
		mButtonRecord = (Button) findViewById(R.id.record);
		mEditAmount = (Button) findViewById(R.id.amount);
	}

	private void valueToView() {
		// Fills mHashSet before the user can open the type picker.
		querySportType();
		mButtonType.setText(mSportType);
		mButtonIntensity.setText(getString(R.string.intensity_unit,
				mSportIntensity));
		mEditAmount.setText(getString(R.string.exercise_timer, mHour, mMinite));
	}

	private void initListeners() {
		mButtonIntensity.setOnClickListener(this);
		mButtonRecord.setOnClickListener(this);
		mEditAmount.setOnClickListener(this);
		mButtonType.setOnClickListener(this);

	}

	/**
	 * Removes any dialog still under the same tag in the same transaction, so only one type picker
	 * is shown; the positive callback copies the chosen name into both the button and mSportType.
	 */
	private void showSportTypePicker() {
		SportTypePickerDialogFragment sportType = (SportTypePickerDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(EXERCISE_SPORT_TYPE);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (sportType != null) {
			ft.remove(sportType);
		}
		ft.addToBackStack(null);
		sportType = SportTypePickerDialogFragment.newInstance(mHashSet);
		sportType.setTitle(getString(R.string.exercise_type));
		sportType.setPositiveClickListener(new DialogFragmentInterface.OnClickListener() {
			@Override
			public void onClick(BaseDialogFragment dialog, Object... params) {
				mButtonType.setText(params[0].toString());
				mSportType = params[0].toString();
			}
		});
		sportType.show(ft, EXERCISE_SPORT_TYPE);
	}

	private void showSportIntensityPicker() {
		SportIntensityPickerDialogFragment sportIntensity = (SportIntensityPickerDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(EXERCISE_SPORT_INTENSITY);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (sportIntensity != null) {
			ft.remove(sportIntensity);
		}
		ft.addToBackStack(null);
		sportIntensity = SportIntensityPickerDialogFragment.newInstance();
		sportIntensity.setTitle(getString(R.string.exercise_intensity_notice));
		sportIntensity
				.setPositiveClickListener(new DialogFragmentInterface.OnClickListener() {
					@Override
					public void onClick(BaseDialogFragment dialog,
							Object... params) {
						// The intensity button shows the formatted text, while mSportIntensity
						// keeps the raw value that gets saved.
						mButtonIntensity.setText(dialog
								.getString(R.string.intensity_unit, params[0]
										.toString()));
						mSportIntensity = params[0].toString();

					}
				});
		sportIntensity.show(ft,
				EXERCISE_SPORT_INTENSITY);
	}

	/**
	 * Checks in order type, intensity, duration; only the first failure sets mErrorInfo. The check
	 * tests button text, not the fields, and a duration of 0 h 0 min is rejected.
	 */
	private boolean checkFillInputRecord() {
		boolean bResult = true;
		mErrorInfo = null;
		if (mButtonType.getText().length() == 0) {
			mErrorInfo = getResources().getString(R.string.info_prompt) + " "
					+ getResources().getString(R.string.exercise_type);
			bResult = false;
		} else if (mButtonIntensity.getText().length() == 0) {
			mErrorInfo = getResources().getString(R.string.info_prompt) + " "
					+ getResources().getString(R.string.exercise_intensity_notice);
			bResult = false;
		} else if (mHour == 0 && mMinite == 0) {
			mErrorInfo = getResources().getString(R.string.exercise_timer_notice);
			bResult = false;
		}
		return bResult;
	}

	/**
	 * Returns true only when validation passes and the batch applies; on false, mErrorInfo holds
	 * the message that onClick shows.
	 */
	private boolean updateRecord() {
		boolean bResult = false;
		if (checkFillInputRecord()) {
			float calorie = obtainSportCalorie();
			// update the sport information in the HeatConsumptionRecord table.
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.setLength(0);
			stringBuilder.append("_id");
			stringBuilder.append(" = ? ");
			// Selection binds the record id, so the update targets that one row.
			String[] args = new String[] {String.valueOf(mRecordId) };
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			// sport_quantity is stored in minutes, e.g. 1 h 35 min gives 1 * 60 + 35 = 95;
			// sport_unit is written as an empty string.
			ops.add(ContentProviderOperation
					.newUpdate(Beltetix.HeatConsumptionRecord.CONTENT_URI)
					.withSelection(stringBuilder.toString(), args)
					.withValue("sport_type", mSportType)
					.withValue("sport_intensity", mSportIntensity)
					.withValue("sport_quantity", mHour * EXERCISE_TIMER_HOUR + mMinite)
					.withValue("sport_unit", "")
					.withValue("calorie", calorie)
					.build());
			try {
				// Any exception from the batch becomes the data_error message instead of crashing.
				getContentResolver().applyBatch("beltetix", ops);
				bResult = true;
			} catch (Exception e) {
				bResult = false;
				mErrorInfo = getResources().getString(R.string.data_error);
			}
		}
		return bResult;
	}

	private float obtainSportCalorie() {
		// Reads the type from the button text, which the picker callback keeps equal to
		// mSportType.
		String type = mButtonType.getText().toString();
		BeltetixQueryViews query = new BeltetixQueryViews(this);
		AccountEntity info = query.queryBaseInfoViews(mAccountId);
		// change the date to calculate the age
		int birthday = info.getBirthday();
		// Splits the birthday digits by position, e.g. 19850312 gives year 1985, month 3, day 12;
		// a value with fewer than eight digits makes substring throw.
		LocalDate birthdate = new LocalDate(Integer.parseInt(Integer.toString(
				birthday).substring(0, 4)), Integer.parseInt(Integer.toString(
				birthday).substring(4, 6)), Integer.parseInt(Integer
				.toString(birthday).substring(6, 8)));
		LocalDate now = new LocalDate();
		// Counts whole years only, so the age rises only on the birthday itself.
		Years age = Years.yearsBetween(birthdate, now);
		// Gender code 1 is treated as male; any other value as not male.
		boolean ismale = info.getGender() == 1 ? true : false;
		// get the sort of sports.
		String[] activities = getResources().getStringArray(R.array.activities);
		int i;
		// After the loop, i is the index of the matching name in R.array.activities, or
		// activities.length when no name matches.
		for (i = 0; i < activities.length; i++) {
			if (activities[i].equals(type)) {
				break;
			}
		}
		// get the time of sport.
		float time = mHour + (float) mMinite / EXERCISE_TIMER_HOUR;
		// get the calorie.
		activityModel.configModel(1, i, time, (float) (info.getWeight() * 0.453592),
				(info.getHeight() * 100), age.getYears(), ismale, ree);
		return activityModel.getCalories();
	}
	
	/**
	 * Adds every sport_type row from the provider into mHashSet.
	 */
	private void querySportType() {
		Cursor cursor = getContentResolver().query(Beltetix.HeatConsumption.CONTENT_SPORT_TYPE,
				new String[] {"sport_type"}, null, null, null);
		try {
		// Positions before the first row so the moveToNext loop visits every row.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			String sportType = cursor.getString(0);
			mHashSet.add(sportType);
		}
		} finally {
			cursor.close();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The record button finishes the activity only on a successful update; on failure it stays
	 * open and shows mErrorInfo.
	 */
	@Override
	public void onClick(View v) {
		if (mButtonType == v) {
			showSportTypePicker();
		} else if (mButtonIntensity == v) {
			showSportIntensityPicker();
		} else if (mButtonRecord == v) {
			if (!updateRecord()) {
				Toast.makeText(this, mErrorInfo, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, getString(R.string.edit_exercise_record_success), Toast.LENGTH_SHORT).show();
				finish();
			}
		} else if (v == mEditAmount) {
			showTimerPickerDialog();
		}
	}

	/**
	 * Replaces any existing timer dialog under the same tag; the callback parses params[0] as
	 * hours and params[1] as minutes through String.valueOf, then refreshes the duration text.
	 */
	private void showTimerPickerDialog() {
		TimerPickerDialogFragment timerPicker = (TimerPickerDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(EXERCISE_SPORT_TIMER);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (timerPicker != null) {
			ft.remove(timerPicker);
		}
		ft.addToBackStack(null);
		timerPicker = TimerPickerDialogFragment.newInstance();
		timerPicker.setTitle(getString(R.string.exercise_timer_notice));
		timerPicker
				.setPositiveClickListener(new DialogFragmentInterface.OnClickListener() {
					@Override
					public void onClick(BaseDialogFragment dialog,
							Object... params) {
						mHour = Integer.parseInt(String.valueOf(params[0]));
						mMinite = Integer.parseInt(String.valueOf(params[1]));
						mEditAmount
								.setText(getString(R.string.exercise_timer, mHour, mMinite));
					}
				});
		timerPicker.show(ft, EXERCISE_SPORT_TIMER);
	}

	@Override
	public void onClickActionBarItems(ActionItem item, View v) {
		switch (item.getActionId()) {
		// 257 is the id given to the left action item in initViews; the totals are rewritten
		// before the base class handles the click.
		case 257: 
			updateEnergyCost();
			break;
		default:
			break;
		}
		super.onClickActionBarItems(item, v);
	}

	/**
	 * Reads the stored metabolism, digest and sport parts for this account and mDate, then writes
	 * train and total_energy back to the same row.
	 */
	private void updateEnergyCost() {
		StringBuilder stringBuilder = new StringBuilder();
		String sortOrder = "date DESC";
		Cursor cursor = null;
		float metabolism = 0, digest = 0, sport = 0;
		try {
			stringBuilder.setLength(0);
			stringBuilder.append("account_id").append(" = ?  AND ");
			stringBuilder.append("date").append("= ? ");
			cursor = getContentResolver().query(Beltetix.EnergyCost.CONTENT_URI,
					PROJECTION_ENERGY_COST_SORT, stringBuilder.toString(),
					new String[] {String.valueOf(mAccountId), String.valueOf(mDate) }, sortOrder);
			if (cursor != null && cursor.getCount() > 0) {// exists the record
				// Only the first row is used; with "date DESC" that is the latest when several
				// match.
				cursor.moveToPosition(0);
				metabolism = cursor.getFloat(ENERGY_COST_METABOLISM_INDEX);
				digest = cursor.getFloat(ENERGY_COST_DIGEST_INDEX);
				sport = cursor.getFloat(ENERGY_COST_SPORT_INDEX);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// train is the calories of all exercise records. The day total is recomputed as
		// metabolism + digest + sport + train. When no row exists for this account and date, the
		// stored parts count as 0, and the update below then matches nothing.
		mTotalCalorie = 0;
		// No selection is passed, so every row the provider returns is added into the sum.
		cursor = getContentResolver().query(Beltetix.HeatConsumptionRecord.CONTENT_URI,
				PROJECTION_CONSUMPTION_RECORD, null, null, null);
		while (cursor.moveToNext()) {
			mTotalCalorie += cursor.getFloat(CALORIE_INDEX);
		}
		cursor.close();
		float total = metabolism + digest + sport + mTotalCalorie;
		stringBuilder.setLength(0);
		stringBuilder.append("account_id").append(" = ? AND ");
		stringBuilder.append("date").append(" = ? ");
		ContentValues values = new ContentValues();
		values.put("train", mTotalCalorie);
		values.put("total_energy", total);
		// Writes train and the new total to the rows matching this account and date.
		getContentResolver().update(Beltetix.EnergyCost.CONTENT_URI,
				values,stringBuilder.toString(),
						new String[] {String.valueOf(mAccountId),String.valueOf(mDate) });
	}
	
	/**
	 * Reads the record with id mRecordId; if several rows came back, the last one read would win.
	 */
	private void startQueryRecord() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.setLength(0);
		stringBuilder.append("_id");
		stringBuilder.append(" = ? ");
		String[] args = new String[] {String.valueOf(mRecordId) };
		Cursor cursor = getContentResolver().query(Beltetix.HeatConsumptionRecord.CONTENT_URI,
				PROJECTION_CONSUMPTION_RECORD, stringBuilder.toString(), args, null);
		try {
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			mSportType = cursor.getString(SPORT_TYPE_INDEX);
			mSportIntensity = cursor.getString(SPORT_INTENSITY_INDEX);
			int quantity = cursor.getInt(SPORT_QUANTITY_INDEX);
			// Splits the minute count, e.g. 95 gives 95 / 60 = 1 hour and 95 % 60 = 35 minutes.
			mHour = quantity / EXERCISE_TIMER_HOUR;
			mMinite= quantity % EXERCISE_TIMER_HOUR;
			BLog.v("mSportType =" + mSportType + "mSportIntensity =" + mSportIntensity + "mHour =" + mHour + "mMinite =" + mMinite);
		}
		} finally {
			cursor.close();
		}
	}
}

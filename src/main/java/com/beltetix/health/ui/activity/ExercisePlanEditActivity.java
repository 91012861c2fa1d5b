/*
 * Loads one PlanConsumptionRecord row, chosen by the intent's "data" extra, and shows its sport
 * type, intensity and duration on buttons. Each button opens a dialog fragment whose positive
 * click updates the matching field and button text. Pressing the record button validates the
 * fields and recomputes calories with ActivityModel from the account's profile and stored
 * metabolism. It then writes the row back through the content provider and closes the screen on
 * success. Fields are filled in initValues and read by valueToView, so onCreate must keep that
 * order.
 */
package com.beltetix.health.ui.activity;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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

public class ExercisePlanEditActivity extends ActionBarActivity implements
		View.OnClickListener {
	/**
	 * Column order here must match the *_INDEX constants below, which startQueryRecord uses to
	 * read the cursor.
	 */
	private static final String[] PROJECTION_CONSUMPTION_RECORD = {
			"_id", "sport_type",
			"sport_intensity",
			"sport_quantity",
			"sport_unit", "calorie",
			"day" };
	public static final int SPORT_ID_INDEX = 0;
	public static final int SPORT_TYPE_INDEX = 1;
	public static final int SPORT_INTENSITY_INDEX = 2;
	public static final int SPORT_QUANTITY_INDEX = 3;
	public static final int SPORT_UNIT_INDEX = 4;
	public static final int CALORIE_INDEX = 5;
	public static final int DAY_INDEX = 6;

	private Button mButtonType;
	private Button mButtonIntensity;
	private Button mButtonRecord;
	private Button mEditAmount;
	private int mDate;
	private String mErrorInfo;
	/**
	 * Sport type names from the heat-consumption provider, filled by querySportType and handed to
	 * the type picker; being a set, a repeated name appears once.
	 */
	private HashSet<String> mHashSet;
	private static final String EXERCISE_SPORT_TYPE = "sport_type_picker";
	private static final String EXERCISE_SPORT_INTENSITY = "sport_type_intensity";
	private static final String EXERCISE_SPORT_TIMER = "sport_timer";
	private String mSportType;
	private String mSportIntensity;
	private int mHour;
	private int mMinite;
	/**
	 * Minutes per hour, used both to split a stored minute count into mHour and mMinite and to
	 * join them back when saving.
	 */
	private static final int EXERCISE_TIMER_HOUR = 60;
	private ActivityModel activityModel;
	private float mTotalCalorie;
	/**
	 * Metabolism from the account's test report, loaded once in initValues and passed to the
	 * activity model on every calorie calculation.
	 */
	private float ree;
	/**
	 * Row _id of the record being edited, taken from the intent's "data" extra; it is 0 when the
	 * extra is missing.
	 */
	private int mRecordId;

	private int mAccountId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFrame(R.layout.activity_exercise_plan_edit);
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

		mAccountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(
				ExercisePlanEditActivity.this,
				"account_id");
		activityModel=new ActivityModel();
		BeltetixQueryViews query=new BeltetixQueryViews(ExercisePlanEditActivity.this);
		BeltetixTestReport report = query.queryMetabolism(mAccountId);
		
		ree = report.getMetabolism();
		mDate = getIntent().getIntExtra("date", 0);
		mRecordId = getIntent().getIntExtra("data", 0);
		
		// Fills mSportType, mSportIntensity, mHour and mMinite from the stored row before
		// valueToView shows them.
		startQueryRecord();
		// Must exist before valueToView calls querySportType, which adds to it.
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

	private void showSportTypePicker() {

		SportTypePickerDialogFragment sportType = (SportTypePickerDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(EXERCISE_SPORT_TYPE);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		// The old dialog is removed in the same transaction that shows the new one, so at most one
		// picker with this tag is attached.
		if (sportType != null) {
			ft.remove(sportType);
		}

		ft.addToBackStack(null);

		sportType = SportTypePickerDialogFragment.newInstance(mHashSet);
		sportType.setTitle(getString(R.string.exercise_type));
		sportType
				.setPositiveClickListener(new DialogFragmentInterface.OnClickListener() {
					@Override
					public void onClick(BaseDialogFragment fag,
							Object... objects) {

						// objects[0] is the chosen type name; it becomes both the button text and
						// the value saved by updateRecord.
						mButtonType.setText(objects[0].toString());
						mSportType = objects[0].toString();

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

		sportIntensity.setTitle(getString(R.string.day));

		sportIntensity
				.setPositiveClickListener(new DialogFragmentInterface.OnClickListener() {

					@Override
					public void onClick(BaseDialogFragment fag,
							Object... objects) {
						mButtonIntensity.setText(fag.getString(
								R.string.intensity_unit, objects[0].toString()));
						// The chosen value is kept unformatted here, while the button shows it
						// inside the intensity_unit string.
						mSportIntensity = objects[0].toString();
						Log.d("tag", "testing day" + mSportIntensity);
					}

				});

		sportIntensity.show(ft,
				EXERCISE_SPORT_INTENSITY);

	}

	/**
	 * Checks type, then intensity, then duration, stopping at the first missing one; mErrorInfo is
	 * set only on failure and is null when true is returned.
	 */
	private boolean checkFillInputRecord() {
		boolean bResult = true;
		mErrorInfo = null;
		if (mButtonType.getText().length() == 0) {
			mErrorInfo = getResources().getString(R.string.info_prompt)
					+ " " + getResources().getString(R.string.exercise_type);
			bResult = false;
		} else if (mButtonIntensity.getText().length() == 0) {
			mErrorInfo = getResources().getString(R.string.info_prompt)
					+ " "
					+ getResources().getString(R.string.exercise_intensity);
			bResult = false;
		} else if (mHour == 0 && mMinite == 0) {
			mErrorInfo = getResources()
					.getString(R.string.exercise_timer_notice);
			bResult = false;
		}

		return bResult;
	}

	/**
	 * Returns true only when validation passes and applyBatch does not throw; otherwise mErrorInfo
	 * holds the message that onClick shows.
	 */
	private boolean updateRecord() {
		boolean bResult = false;
		if (checkFillInputRecord()) {
			float calorie = obtainSportCalorie();
		
				float totalCalorie=calorie;
			StringBuilder stringBuilder = new StringBuilder();
			ArrayList<ContentProviderOperation> operations;
			stringBuilder.setLength(0);
			stringBuilder.append("_id = ? ");
			String[] args = { String.valueOf(mRecordId) };
			operations = new ArrayList<ContentProviderOperation>();
			// Rewrites the row with this _id. Duration is stored in minutes, so 1 h 35 min gives
			// 1*60+35 = 95. sport_unit is emptied, and mSportIntensity goes into both
			// sport_intensity and day, the column startQueryRecord reads it back from.
			operations.add(ContentProviderOperation
					.newUpdate(Beltetix.PlanConsumptionRecord.CONTENT_URI)
					.withSelection(stringBuilder.toString(), args)
					.withValue("sport_type", mSportType)
					.withValue("sport_intensity",
							mSportIntensity)
					.withValue("sport_quantity",
							mHour * EXERCISE_TIMER_HOUR + mMinite)
					.withValue("sport_unit", "")
					.withValue("calorie", totalCalorie)
					.withValue("day", mSportIntensity)
					.build());

			try {
				getContentResolver().applyBatch("beltetix", operations);
				bResult = true;
			} catch (Exception e) {
				mErrorInfo = getResources().getString(R.string.data_error);
			}

		}

		return bResult;
	}

	/**
	 * Computes calories from the chosen type and duration plus the account's profile. Age is in
	 * whole years from the birthday, gender 1 counts as male, weight is multiplied by 0.453592 and
	 * height by 100, and the stored metabolism is passed along.
	 */
	private float obtainSportCalorie() {
		String type = mButtonType.getText().toString();
		BeltetixQueryViews query=new BeltetixQueryViews( ExercisePlanEditActivity.this);
		AccountEntity info=query.queryBaseInfoViews(mAccountId);
		int birthday = info.getBirthday();
		// birthday is stored as yyyyMMdd
		LocalDate birthdate = new LocalDate(Integer.parseInt(Integer.toString(
				birthday).substring(0, 4)), Integer.parseInt(Integer.toString(
				birthday).substring(4, 6)),
				Integer.parseInt(Integer.toString(birthday).substring(6, 8)));
		// With birthday 19850312, the substrings give year 1985, month 3 and day 12; yearsBetween
		// then counts only completed years up to today.
		LocalDate now = new LocalDate();
		Years age = Years.yearsBetween(birthdate, now);

		boolean ismale = info.getGender() == 1 ? true : false;
		String[] activities = getResources().getStringArray(R.array.activities);
		// Position of the type in the activities array, passed to the model; a name not in the
		// array leaves i equal to the array length.
		int i = 0;
		while (i < activities.length) {
			if (activities[i].equals(type))
				break;
			i++;
		}
		// Duration in fractional hours, so 1 h 30 min gives 1 + 30/60f = 1.5.
		float time = mHour + mMinite / 60f;
		// weight converted from pounds to kilograms
		activityModel.configModel(1, i, time, (float) (info.getWeight()* 0.453592),
				100*info.getHeight(), age.getYears(), ismale, ree);

		return activityModel.getCalories();

	}

	/**
	 * Reads every returned sport_type value into mHashSet; the cursor is closed even if reading
	 * throws.
	 */
	private void querySportType() {
		Cursor cursor = getContentResolver().query(
				Beltetix.HeatConsumption.CONTENT_SPORT_TYPE,
				new String[] { "sport_type" }, null, null, null);
		try {
			// Starting before the first row lets the moveToNext loop visit every row, including
			// the first.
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
	@Override
	public void onClick(View v) {
		if (mButtonType == v) {
			showSportTypePicker();
		} else if (mButtonIntensity == v) {
			showSportIntensityPicker();
		} else if (mButtonRecord == v) {
			// On failure the toast shows the message set by checkFillInputRecord or updateRecord;
			// on success the screen closes.
			if (!updateRecord()) {
				Toast.makeText(this, mErrorInfo, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,
						getString(R.string.edit_exercise_record_success),
						Toast.LENGTH_SHORT).show();
				finish();
			}

		} else if (v == mEditAmount) {
			showTimerPickerDialog();
		}
	}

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
					public void onClick(BaseDialogFragment fag,
							Object... objects) {
						// objects[0] and objects[1] are the picked hours and minutes, parsed
						// through their string form.
						mHour = Integer.parseInt(String.valueOf(objects[0]));
						mMinite = Integer.parseInt(String.valueOf(objects[1]));
						mEditAmount.setText(getString(R.string.exercise_timer,
								mHour, mMinite));
					}
				});

		timerPicker.show(ft, EXERCISE_SPORT_TIMER);
	}

	@Override
	public void onClickActionBarItems(ActionItem item, View v) {
		item.getActionId();
		super.onClickActionBarItems(item, v);
	}
	
	/**
	 * Loads the record whose _id is mRecordId. If no row matches, the fields keep their defaults:
	 * null type and intensity and a zero duration.
	 */
	private void startQueryRecord() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.setLength(0);
		stringBuilder.append("_id = ? ");
		String[] args = { String.valueOf(mRecordId) };
		Cursor cursor = getContentResolver().query(
				Beltetix.PlanConsumptionRecord.CONTENT_URI,
				PROJECTION_CONSUMPTION_RECORD, stringBuilder.toString(), args,
				null);

		try {
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				mSportType = cursor.getString(SPORT_TYPE_INDEX);
				int sportQuantity = cursor.getInt(SPORT_QUANTITY_INDEX);
				// Intensity is read from the day column, which updateRecord fills with the same
				// value as sport_intensity.
				mSportIntensity = cursor.getString(DAY_INDEX);
				
				// Splits the stored minutes, so 95 gives mHour 1 and mMinite 35.
				mHour=sportQuantity/EXERCISE_TIMER_HOUR;
				mMinite=sportQuantity%EXERCISE_TIMER_HOUR;
				BLog.v("mSportType ="+mSportType+"mSportIntensity ="+mSportIntensity+"mHour ="+mHour+"mMinite ="+mMinite);
				
			}
		} finally {
			cursor.close();
		}
	}
}

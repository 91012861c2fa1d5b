/*
 * Shows exercise plan rows from a cursor and lets the user change a row's sport type, then
 * recomputes and saves that row. bindView builds an ExercisePlanEntity for each cursor position
 * and keeps it in exercisePlanEntity, keyed by that position; it also formats the duration and
 * calorie text. Tapping a row's type button runs onClick, which finds the entity through the
 * button's tag and opens the sport type picker. On a positive choice, the energy-cost and
 * weight-change rows may be filled in first. updatePlanRecord then derives new hours and minutes
 * in obtainSportTime and calories in obtainSportCalorie, and writes the update to the plan table.
 * The selected button and mHour/mMinite are shared between these steps, so a position must have
 * been bound before its button is clicked.
 */
package com.beltetix.health.adapter;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import co.beltetix.module.twelve.algorithms.ActivityModel;

import com.beltetix.health.R;
import com.beltetix.health.entity.AccountEntity;
import com.beltetix.health.entity.ExercisePlanEntity;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.ui.fragment.BaseDialogFragment;
import com.beltetix.health.ui.fragment.DialogFragmentInterface;
import com.beltetix.health.ui.fragment.SportTypePickerDialogFragment;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.DateFormatUtil;
import com.beltetix.health.util.LocalSharedPrefsUtil;
import com.beltetix.health.util.OnDataSetChangedListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.Years;

public class ExercisePlanAdapterNew extends CursorAdapter implements View.OnClickListener {

	/**
	 * Log tag shared by the adapter's log calls.
	 */
	private static final String TAG = "ExerciseRecordAdapter";
	/**
	 * Reused selection buffer; queryEnergyCost and appendEnergyCostById reset it to length zero
	 * before each use.
	 */
	private final StringBuilder mStringBuilder = new StringBuilder();
	/**
	 * Passed unchanged to the sport type picker dialog each time it opens.
	 */
	private HashSet<String> mHashset;
	/**
	 * Account used for the energy-cost check and for the calorie model inputs.
	 */
	private int accountId;
	private TextView SelectedTime;
	private TextView selectedCalorie;
	private static final String EXERCISE_SPORT_TYPE = "sport_type_picker";
	private static final String EXERCISE_SPORT_TIMER = "sport_timer";
	private static final String EXERCISE_SPORT_INTENSITY = "sport_type_intensity";
	protected LayoutInflater mInflater;
	private Context context;
	/**
	 * Button of the row last clicked; its text is the sport type that the calorie calculations
	 * read.
	 */
	private Button seclectedButton;
	/**
	 * Whole hours from obtainSportTime, read back by obtainSportCalorie and updatePlanRecord.
	 */
	private int mHour;
	/**
	 * Leftover minutes from obtainSportTime, 0 to 59.
	 */
	private int mMinite;
	private TextView selectedDay;
	/**
	 * Multiplier applied to stored calories for display only; the database value is not scaled.
	 */
	private float mUnifyUnit;
	private int titleColor;
	private int contentColor;
	private FragmentManager fragmentManager;
	/**
	 * Minutes per hour, used to split a row's minute count into hours and minutes.
	 */
	private static final double EXERCISE_TIMER_HOUR = 60;
	private String mCaloricUnit;
	private OnDataSetChangedListener mOnDataSetChangedListener;

	/**
	 * Column order here must match the ENERGY_COST_* and ENERGY_* index constants below.
	 */
	private static final String[] PROJECTION_ENERGY_COST = new String[] {
			"metabolism",
			"sport",
			"digest",
			"energy_cost_date",
			"_id",
			"fat_burning_rate",
			"current_weight",
			"metabolism_type",
			"breath_frequency" };
	private static final int ENERGY_COST_METABOLISM_INDEX_1 = 0;
	private static final int ENERGY_COST_SPORT_INDEX_1 = 1;
	private static final int ENERGY_COST_DIGEST_INDEX_1 = 2;
	private static final int ENERGY_COST_ENERGY_COST_DATE_INDEX = 3;
	private static final int ENERGY_COST_ID_INDEX = 4;
	private static final int ENERGY_FAT_BURNING_RATE = 5;
	private static final int ENERGY_CURRENT_WEIGHT = 6;
	private static final int ENERGY_METABOLISM_TYPE = 7;
	private static final int ENERGY_BREATH_FREQUENCY = 8;
	/**
	 * Indexes into PROJECTION_WEIGHT_CHANGE; ACCOUNT_ID_COLUMN_INDEX is also used on the
	 * single-column account query.
	 */
	private static final int ACCOUNT_ID_COLUMN_INDEX = 0;
	private static final int WEIGHT_COLUMN_INDEX = 1;
	private static final int DATE_COLUMN_INDEX = 2;
	/**
	 * Entity for each bound cursor position, keyed by position; onClick and updatePlanRecord look
	 * rows up here.
	 */
	private HashMap<Integer, ExercisePlanEntity> exercisePlanEntity;
	private static final String[] PROJECTION_WEIGHT_CHANGE = new String[] {
			"account_id",
			"weight",
			"date"
	};
	private int position;

	public void setPosition(int position) {
		this.position = position;

	}

	/**
	 * Assigns the inherited cursor field directly; no observer registration or change notification
	 * happens here.
	 */
	public void SetCursor(Cursor c) {
		mCursor = c;
	}

	public ExercisePlanAdapterNew(int id, Context context,
			FragmentManager fragmentManager, HashSet<String> hash, Cursor c,
			String caloricUnit, float unitfyUnit) {
		// Registering a content observer makes cursor content changes reach onContentChanged
		// below.
		super(context, c, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		this.context = context;
		this.titleColor = context.getResources().getColor(R.color.black);
		this.contentColor = context.getResources().getColor(R.color.gray);

		this.fragmentManager = fragmentManager;
		this.mCaloricUnit = caloricUnit;
		this.mHashset = hash;
		this.accountId = id;

		this.mUnifyUnit = unitfyUnit;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.exercisePlanEntity = new HashMap<Integer, ExercisePlanEntity>();
	}

	/**
	 * Initialize the changed data listener
	 */
	public void setOnDataSetChangedListener(OnDataSetChangedListener l) {
		mOnDataSetChangedListener = l;
	}

	/**
	 * Bind the cursor's data to the viewholder
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.type.setTextColor(contentColor);
		holder.des.setTextColor(contentColor);
		holder.calorie.setTextColor(contentColor);
		// The button's tag holds the cursor position as a string; onClick parses it back and uses
		// it as the key into exercisePlanEntity.
		holder.type.setTag(String.valueOf(cursor.getPosition()));
		// Expected cursor columns: 0 row id, 1 sport type, 3 duration in minutes, 5 calories, 6
		// day.
		String type = cursor.getString(1);
		cursor.getString(2);
		int timer = cursor.getInt(3);
		cursor.getString(4);
		float calorie = cursor.getFloat(5);
		int _id = cursor.getInt(0);
		String day = cursor.getString(6);
		holder.type.setText(type);
		holder.day.setText(day);

		ExercisePlanEntity e = new ExercisePlanEntity();
		e.set_id(_id);
		e.setCaloric(calorie);
		e.setDay(day);
		e.setType(type);
		e.settime(timer);
		// Each bind replaces the entity kept for its cursor position.
		exercisePlanEntity.put(cursor.getPosition(), e);

		// An English locale keeps the decimal separator a period. The same instance is cast and
		// re-patterned twice below, so its pattern ends as "##0.0".
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
		// Durations of an hour or more are split; for example, 125 minutes gives hours 2 and
		// minutes 5, and the plural strings are chosen for both.
		if (timer >= EXERCISE_TIMER_HOUR) {
			DecimalFormat df2 = (DecimalFormat) nf;
			df2.applyPattern("0");
			int temptimer = (int) (timer / EXERCISE_TIMER_HOUR);
			int mintimer = (int) (timer % EXERCISE_TIMER_HOUR);
			// Singular strings are picked per unit when the value is exactly 1; for example, 61
			// minutes gives "1" hour and 1 minute, both singular.
			if (temptimer == 1 && mintimer == 1) {
				holder.des
						.setText(context
								.getString(R.string.exercise_hour_description,
										df2.format(temptimer))
								+ "\n"
								+ context
										.getString(
												R.string.exercise_minite_description,
												mintimer));
			} else if (temptimer == 1) {
				holder.des
						.setText(context
								.getString(R.string.exercise_hour_description,
										df2.format(temptimer))
								+ "\n"
								+ context
										.getString(
												R.string.exercise_minite_description_withs,
												mintimer));
			} else if (mintimer == 1) {
				holder.des
						.setText(context
								.getString(
										R.string.exercise_hour_description_withs,
										df2.format(temptimer))
								+ "\n"
								+ context
										.getString(
												R.string.exercise_minite_description,
												mintimer));
			} else {
				holder.des
						.setText(context
								.getString(
										R.string.exercise_hour_description_withs,
										df2.format(temptimer))
								+ "\n"
								+ context
										.getString(
												R.string.exercise_minite_description_withs,
												mintimer));
			}
		} else {
			// Under 60 minutes, only the plural minute string is used, even for 1 minute.
			holder.des.setText(context.getString(
					R.string.exercise_minite_description_withs, timer));
		}
		DecimalFormat fnum = (DecimalFormat) nf;
		fnum.applyPattern("##0.0");
		// For example, calorie 123.46 with a unit multiplier of 1 shows as "123.5".
		holder.calorie.setText(context.getString(R.string.exercise_calorie,
				fnum.format(calorie * mUnifyUnit), mCaloricUnit));
	}

	private void showSportTypePicker(final int index) {
		// Any picker still attached under the same tag is removed in the same transaction, so only
		// one picker is shown at a time.
		SportTypePickerDialogFragment sportType = (SportTypePickerDialogFragment) fragmentManager
				.findFragmentByTag(EXERCISE_SPORT_TYPE);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (sportType != null) {
			ft.remove(sportType);
		}
		ft.addToBackStack(null);
		sportType = SportTypePickerDialogFragment.newInstance(mHashset);
		sportType.setTitle(context.getString(R.string.exercise_type));
		sportType
				.setPositiveClickListener(new DialogFragmentInterface.OnClickListener() {
					@Override
					public void onClick(BaseDialogFragment dialog,
							Object... params) {
						// The button text must be set first, because obtainSportTime and
						// obtainSportCalorie read the chosen type from this button.
						seclectedButton.setText(params[0].toString());
						// Energy-cost rows are only filled in when the constructor's account
						// already has at least one energy-cost row.
						if (queryEnergyCost(accountId)) {
							String error = appenAllEnergyCost();
							if (error != null) {
								Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
							}
						}
						// Runs whether or not the energy-cost batch succeeded; an error there only
						// shows a toast.
						updatePlanRecord(index, params[0].toString());

					}
				});
		sportType.show(ft, EXERCISE_SPORT_TYPE);
	}

	/**
	 * Returns true when the account has any energy-cost row; no column values are read.
	 */
	private boolean queryEnergyCost(int accountId) {
		Cursor cursor = null;
		boolean result = false;
		String sortOrder = "energy_cost_date DESC";
		mStringBuilder.setLength(0);
		mStringBuilder.append("account_id = ? ");
		try {
			cursor = context.getContentResolver().query(
					Beltetix.EnergyCost.CONTENT_URI,
					PROJECTION_ENERGY_COST, mStringBuilder.toString(),
					new String[] { String.valueOf(accountId) }, sortOrder);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToPosition(0);
					result = true;
				}
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Queues one energy-cost insert for each active account without a row for today, plus
	 * weight-change fill-ins. Everything is applied as one batch, and it returns the data_error
	 * string on failure or null on success.
	 */
	private String appenAllEnergyCost() {
		String result = null;
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ArrayList<Integer> accountList = queryAllAcctounInfo();
		Iterator<Integer> it = accountList.iterator();
		while (it.hasNext()) {
			int accountId = it.next().intValue();
			int countEnergyDay = queryEnergyCostEveryDay(accountId);
			if (0 == countEnergyDay) {
				appendEnergyCostById(ops, accountId);
			}
		}
		updateExpectedWeightChange(ops);
		try {
			context.getContentResolver().applyBatch("beltetix", ops);
		} catch (Exception e) {
			result = context.getResources().getString(R.string.data_error);
			Log.e(TAG,
					"Exceptoin encoutered while inserting contact: " + e);
		}
		return result;
	}

	/**
	 * Returns the ids of accounts whose deleted flag is 0, ordered by account name.
	 */
	private ArrayList<Integer> queryAllAcctounInfo() {
		ArrayList<Integer> accountList = new ArrayList<Integer>();
		StringBuilder where = new StringBuilder();
		where.append("deleted =  ? ");
		String sortOrder = "account_name ASC ";
		Cursor cursor = context.getContentResolver().query(
				Beltetix.Account.CONTENT_URI,
				new String[] { "account_id" },
				where.toString(), new String[] { String.valueOf(0) },
				sortOrder);
		try {
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				int accountId = cursor.getInt(ACCOUNT_ID_COLUMN_INDEX);
				accountList.add(accountId);
			}

		} finally {
			cursor.close();
		}
		return accountList;
	}

	/**
	 * Counts energy-cost rows for the account whose date equals today as a yyyyMMdd integer from
	 * DateFormatUtil.
	 */
	private int queryEnergyCostEveryDay(int accountId) {
		int count = 0;
		Cursor cursor = null;
		String sortOrder = "energy_cost_date DESC";
		int date = DateFormatUtil.simpleDateFormat("yyyyMMdd");
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.setLength(0);
		stringBuilder.append("account_id = ? AND ");
		stringBuilder.append("date = ?  ");
		try {
			cursor = context.getContentResolver().query(
					Beltetix.EnergyCost.CONTENT_URI,
					PROJECTION_ENERGY_COST, stringBuilder.toString(),
					new String[] { String.valueOf(accountId),
							String.valueOf(date) }, sortOrder);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Queues an insert that copies the account's newest energy-cost row, found by highest _id,
	 * under the id maxId + 1. train and breath_frequency are written as 0. The date is copied from
	 * the previous row. With no previous row, it inserts _id 1 with zero and empty values.
	 */
	private void appendEnergyCostById(ArrayList<ContentProviderOperation> ops,
			int accountId) {
		float metabolismValue = 0;
		float sportValue = 0;
		float digestValue = 0;
		double date = 0;
		String fatburningrate = "";
		String weight = "";
		String metabolism_type = "";
		float breath_frequency = 0;
		Cursor cursor = null;
		int maxId = 0;
		String sortOrder = "_id DESC";
		Log.d("MainActivityOnResume", "here3");
		mStringBuilder.setLength(0);
		mStringBuilder.append("account_id = ? ");
		try {
			cursor = context.getContentResolver().query(
					Beltetix.EnergyCost.CONTENT_URI,
					PROJECTION_ENERGY_COST, mStringBuilder.toString(),
					new String[] { String.valueOf(accountId) }, sortOrder);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToPosition(0);
					maxId = cursor.getInt(ENERGY_COST_ID_INDEX);
					metabolismValue = cursor
							.getFloat(ENERGY_COST_METABOLISM_INDEX_1);
					sportValue = cursor.getFloat(ENERGY_COST_SPORT_INDEX_1);
					digestValue = cursor.getFloat(ENERGY_COST_DIGEST_INDEX_1);
					date = cursor
							.getDouble(ENERGY_COST_ENERGY_COST_DATE_INDEX);
					fatburningrate = cursor.getString(ENERGY_FAT_BURNING_RATE);
					weight = cursor.getString(ENERGY_CURRENT_WEIGHT);
					metabolism_type = cursor.getString(ENERGY_METABOLISM_TYPE);
				}

			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		ops.add(ContentProviderOperation
				.newInsert(Beltetix.EnergyCost.CONTENT_URI)
				.withValue("account_id", accountId)
				.withValue("_id", maxId + 1)
				.withValue("metabolism", metabolismValue)
				.withValue("sport", sportValue)
				.withValue("fat_burning_rate", fatburningrate)
				.withValue("current_weight", weight)
				.withValue("digest", digestValue)
				.withValue("train", 0)
				.withValue("energy_cost_date", date)
				.withValue("metabolism_type", metabolism_type)
				.withValue("breath_frequency", breath_frequency).build());
	}

	/**
	 * Queues one update for each weight-change row whose every_weight is null, copying that row's
	 * weight into every_weight for the same account and date.
	 */
	private void updateExpectedWeightChange(
			ArrayList<ContentProviderOperation> ops) {
		StringBuilder stringBuilder = new StringBuilder();
		Cursor cursor = null;
		stringBuilder.setLength(0);
		stringBuilder.append("every_weight IS NULL ");
		String sortOrder = "date ASC ";
		Log.d("MainActivityOnResume", "here4");
		try {
			cursor = context.getContentResolver().query(
					Beltetix.WeightChange.CONTENT_URI,
					PROJECTION_WEIGHT_CHANGE, stringBuilder.toString(), null,
					sortOrder);

			if (null == cursor) {
				Log.d(TAG, " fillInTotalEnergyInWeek cursor = "
						+ cursor);
			}
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				int accountId = cursor.getInt(ACCOUNT_ID_COLUMN_INDEX);
				float weight = cursor.getFloat(WEIGHT_COLUMN_INDEX);
				int date = cursor.getInt(DATE_COLUMN_INDEX);
				// The buffer is reused for the per-row selection after the query has already
				// consumed its earlier contents.
				stringBuilder.setLength(0);
				stringBuilder.append("account_id = ? AND ");
				stringBuilder.append("date = ? ");
				ops.add(ContentProviderOperation
						.newUpdate(
								Beltetix.WeightChange.CONTENT_URI)
						.withSelection(
								stringBuilder.toString(),
								new String[] {
										String.valueOf(accountId),
										String.valueOf(date) })
						.withValue("every_weight", weight).build());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Recomputes calories and duration for the row at the given position, stores them on its
	 * cached entity, and writes sport_type, calorie and sport_quantity to the plan table. It
	 * returns true only when the batch applies.
	 */
	private boolean updatePlanRecord(int index, String type) {
		ContentProviderOperation contentProviderOperation;
		ArrayList<ContentProviderOperation> ops;
		boolean result = false;
		float calorie = 0;
		// This call also sets mHour and mMinite, which the duration on the next lines depends on.
		calorie = obtainSportTime();
		exercisePlanEntity.get(index).setCaloric(calorie);
		exercisePlanEntity.get(index).setType(type);
		// Stored in minutes to match what bindView reads from column 3; for example, 1 hour 30
		// minutes gives 90.
		exercisePlanEntity.get(index)
				.settime(mHour * 60 + mMinite);
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.setLength(0);
		stringBuilder.append("account_id = ? AND ");
		stringBuilder.append("_id = ? AND ");
		stringBuilder.append("day =? ");
		ops = new ArrayList<ContentProviderOperation>();
		// The account in the selection comes from shared preferences. The calorie inputs above use
		// the constructor's accountId.
		int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(context,
				"account_id");
		contentProviderOperation = ContentProviderOperation
				.newUpdate(Beltetix.PlanConsumptionRecord.CONTENT_URI)
				.withSelection(
						stringBuilder.toString(),
						new String[] {
								String.valueOf(accountId),
								String.valueOf(exercisePlanEntity.get(
										index)
										.get_id()),
								exercisePlanEntity.get(
										index).getDay() })
				.withValue(
						"calorie",
						exercisePlanEntity.get(index)
								.getCaloric())
				.withValue(
						"sport_type",
						exercisePlanEntity.get(index)
								.getType())
				.withValue(
						"sport_quantity",
						exercisePlanEntity.get(index)
								.getTime()).build();

		ops.add(contentProviderOperation);
		try {
			context.getContentResolver().applyBatch("beltetix", ops);
			result = true;
			// Refreshes the list only after a successful write; the cached entity already holds
			// the new values either way.
			notifyDataSetChanged();
		} catch (Exception e) {
			result = false;
			Log.e("ExerciseRecordAdapter",
					"Exceptoin encoutered while inserting plan: " + e);
		}
		return result;
	}

	/**
	 * Works out how long the selected sport must last to burn the plan's daily exercise calories,
	 * stores that in mHour/mMinite, and returns the calories for that duration.
	 */
	private float obtainSportTime() {
		String type = seclectedButton.getText().toString();
		BeltetixQueryViews queryInfos = new BeltetixQueryViews(this.context);
		AccountEntity info = queryInfos.queryBaseInfoViews(accountId);
		float ree = queryInfos.queryMetabolism(accountId).getMetabolism();
		int birthday = info.getBirthday();
		// The birthday int is read as yyyyMMdd; for example, 19850312 gives 1985-03-12. It needs
		// at least 8 digits, or substring throws.
		LocalDate birthdate = new LocalDate(Integer.parseInt(Integer.toString(
				birthday).substring(0, 4)), Integer.parseInt(Integer.toString(
				birthday).substring(4, 6)), Integer.parseInt(Integer.toString(
				birthday).substring(6, 8)));
		LocalDate now = new LocalDate();
		Years age = Years.yearsBetween(birthdate, now);
		boolean ismale;
		if (info.getGender() == 1) {
			ismale = true;
		} else {
			ismale = false;
		}
		String mActivities[] = this.context.getResources().getStringArray(
				R.array.activities);
		int index = 0;
		// index ends as the position of the matching activity name, or as the array length when no
		// name matches.
		for (index = 0; index < mActivities.length; index++) {
			if (mActivities[index].equals(type)) {
				break;
			}
		}
		ActivityModel actModel = new ActivityModel();

		// weight is converted from pounds to kilograms
		actModel.configModel(1, index, 1, (float) (info.getWeight() * 0.453592),
				info.getHeight() * 100, age.getYears(), ismale, ree);

		float ee = actModel.getEE();
		// The energy rate is rounded to a multiple of 10; for example, 347 becomes 350, and
		// anything below 5 becomes 0, which takes the zero branch below.
		ee = round(ee, 10);
		BeltetixQueryViews query = new BeltetixQueryViews(context);
		int tempcalories = query.queryPlan(accountId).getExercise_perday();
		float time;
		if (ee == 0) {
			time = 0;
		} else {
			// For example, 300 planned calories at a rate of 200 gives 1.5.
			time = (float) tempcalories / ee;
		}
		long intPart = (long) time;
		double tmpFloat = time - intPart;
		mHour = (int) intPart;
		// The fractional hour becomes whole minutes, truncated; 1.5 gives mHour 1 and mMinite 30.
		mMinite = (int) (tmpFloat * 60.0);
		Log.d(TAG, "temp calories: " + tempcalories + " ee: " + ee
				+ " time: " + time + " intPart: " + intPart + " hour: "
				+ mHour + " minute: " + mMinite);
		return obtainSportCalorie();
	}

	/**
	 * Runs the activity model with the duration held in mHour/mMinite and returns the calories,
	 * rounded to a multiple of 10.
	 */
	private float obtainSportCalorie() {
		String type = seclectedButton.getText().toString();
		BeltetixQueryViews queryInfos = new BeltetixQueryViews(this.context);
		AccountEntity info = queryInfos.queryBaseInfoViews(accountId);
		float ree = queryInfos.queryMetabolism(accountId).getMetabolism();
		int birthday = info.getBirthday();
		LocalDate birthdate = new LocalDate(Integer.parseInt(Integer.toString(
				birthday).substring(0, 4)), Integer.parseInt(Integer.toString(
				birthday).substring(4, 6)), Integer.parseInt(Integer.toString(
				birthday).substring(6, 8)));
		LocalDate now = new LocalDate();
		Years age = Years.yearsBetween(birthdate, now);
		boolean ismale;
		if (info.getGender() == 1) {
			ismale = true;
		} else {
			ismale = false;
		}
		String mActivities[] = this.context.getResources().getStringArray(
				R.array.activities);
		int index = 0;
		for (index = 0; index < mActivities.length; index++) {
			if (mActivities[index].equals(type)) {
				break;
			}
		}
		float time;
		// For example, 1 hour and 30 minutes gives 1.5.
		time = mHour + (float) mMinite / 60.0f;
		ActivityModel actModel = new ActivityModel();
		actModel.configModel(1, index, time,
				(float) (info.getWeight() * 0.453592), info.getHeight() * 100,
				age.getYears(), ismale, ree);
		return round(actModel.getCalories(), 10);
	}

	// Rounds to the nearest multiple of decimal.
	private static int round(double d, int decimal) {
		// The result is an int, so callers storing it in a float only ever get whole multiples;
		// for example, round(123.4, 10) gives 120.
		return (int) (Math.round(d / decimal) * decimal);
	}

	/**
	 * Makes a new view to hold the data pointed to by cursor.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = mInflater.inflate(R.layout.list_exercise_plan_new_item,
				parent, false);
		holder.type = (Button) view.findViewById(R.id.type);
		holder.des = (TextView) view.findViewById(R.id.des);
		holder.calorie = (TextView) view.findViewById(R.id.caloric);
		holder.day = (TextView) view.findViewById(R.id.day);
		// The adapter itself handles every row's type button; onClick tells rows apart through the
		// tag set in bindView.
		holder.type.setOnClickListener(this);
		holder.type.setClickable(false);
		view.setTag(holder);
		return view;
	}

	/**
	 * Update the list after the data set changed
	 * 
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		Log.v(TAG,
				"notifyDataSetChanged MessageListAdapter.notifyDataSetChanged().");
		if (mOnDataSetChangedListener != null) {
			// The listener hears about every refresh, including those triggered by
			// updatePlanRecord.
			mOnDataSetChangedListener.onDataSetChanged(this);
		}
	}

	@Override
	protected void onContentChanged() {
		Log.d(TAG, "onContentChanged");
		// super is not called here, so the adapter does not requery by itself; the listener
		// decides, and it is only told while the cursor is open.
		if (getCursor() != null && !getCursor().isClosed()) {
			if (mOnDataSetChangedListener != null) {
				mOnDataSetChangedListener.onContentChanged(this);
			}
		}
	}

	/**
	 * Caches a row's child views on the row view's tag, so bindView skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView calorie;
		Button type;
		TextView des;
		TextView day;
	}

	@Override
	public void onClick(View v) {
		seclectedButton = (Button) v;
		// The tag is the cursor position as a string, set in bindView, and is the key into
		// exercisePlanEntity.
		final int index = Integer.parseInt(String.valueOf(v.getTag()));
		Log.d(TAG, "test " + exercisePlanEntity.get(index).getDay());
		showSportTypePicker(index);

	}

}

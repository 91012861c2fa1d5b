/*
 * Lets the user add exercise plan records: pick a sport type, get a duration that burns about 200
 * kilocalories, and store it for the account's plan day. On creation it first fills in today's
 * energy-cost rows and missing weight values for non-deleted accounts through one batch of
 * content-provider operations. It then loads the plan days, the metabolism value and the sport
 * types, builds the list header and footer, and sets default selections. Each resume rebuilds the
 * list adapter and starts an asynchronous query of plan records; the result supplies the adapter's
 * cursor and the calorie total in the header. All writes use applyBatch on the "beltetix"
 * authority.
 */
package com.beltetix.health.ui.activity;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.CursorAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.beltetix.module.twelve.algorithms.ActivityModel;

import com.beltetix.health.R;
import com.beltetix.health.adapter.ExercisePlanAdapterNew;
import com.beltetix.health.entity.AccountEntity;
import com.beltetix.health.entity.ActionItem;
import com.beltetix.health.entity.BeltetixTestReport;
import com.beltetix.health.entity.ExercisePlanEntity;
import com.beltetix.health.entity.PlanEntity;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.ui.fragment.BaseDialogFragment;
import com.beltetix.health.ui.fragment.DialogFragmentInterface;
import com.beltetix.health.ui.fragment.SportTypePickerDialogFragment;
import com.beltetix.health.ui.fragment.TimerPickerDialogFragment;
import com.beltetix.health.util.BLog;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.DateFormatUtil;
import com.beltetix.health.util.LocalSharedPrefsUtil;
import com.beltetix.health.util.OnDataSetChangedListener;
import com.beltetix.health.widget.NoticeDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.Years;

/**
 * Activity for the exercise plan screen; it handles clicks on its header and footer buttons itself
 * through the View.OnClickListener it implements.
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class ExercisePlanRecordActivity extends ActionBarActivity implements View.OnClickListener {

    // The log tag is used by every Log call in the class except the "MainActivityOnResume" traces.
    private static final String TAG = "ExerciseRecordActivity";

    private Button selectedButton;
    protected static final int OPERATOR_EDI = 0;
    protected static final int OPERATOR_DELETE = 0;
    // Column positions in PROJECTION_ENERGY_COST; each value must match the index of its column
    // name in that array.
    private static final int ENERGY_COST_METABOLISM_INDEX_1 = 0;
    private static final int ENERGY_COST_SPORT_INDEX_1 = 1;
    private static final int ENERGY_COST_DIGEST_INDEX_1 = 2;
    private static final int ENERGY_COST_ENERGY_COST_DATE_INDEX = 3;
    private static final int ENERGY_COST_ID_INDEX = 4;
    private static final int ENERGY_FAT_BURNING_RATE = 5;
    private static final int ENERGY_CURRENT_WEIGHT = 6;
    private static final int ENERGY_METABOLISM_TYPE = 7;
    private static final int ENERGY_BREATH_FREQUENCY = 8;

    // Column positions in PROJECTION_WEIGHT_CHANGE, read by updateExpectedWeightChange.
    private static final int ACCOUNT_ID_COLUMN_INDEX = 0;
    private static final int WEIGHT_COLUMN_INDEX = 1;
    private static final int DATE_COLUMN_INDEX = 2;

    private static final String[] PROJECTION_ENERGY_COST = new String[] {
            "metabolism", "sport", "digest",
            "energy_cost_date", "_id",
            "fat_burning_rate", "current_weight",
            "metabolism_type", "breath_frequency"
    };

    private static final String[] PROJECTION_WEIGHT_CHANGE = new String[] {
            "account_id",
            "weight", "date"
    };

    // Column positions in PROJECTION_PLAN_CONSUMPTION_RECORD; CALORIE_INDEX is read when summing
    // the total and SPORT_ID_INDEX when deleting a row.
    public static final int SPORT_ID_INDEX = 0;
    public static final int SPORT_TYPE_INDEX = 1;
    public static final int SPORT_INTENSITY_INDEX = 2;
    public static final int SPORT_QUANTITY_INDEX = 3;
    public static final int SPORT_UNIT_INDEX = 4;
    public static final int CALORIE_INDEX = 5;
    public static final int DAY_INDEX = 6;

    private static final String[] PROJECTION_PLAN_CONSUMPTION_RECORD = new String[] {
            "_id", "sport_type",
            "sport_intensity",
            "sport_quantity", "sport_unit",
            "calorie", "day"
    };

    // Fragment tags for the picker dialogs; a dialog already shown under the same tag is removed
    // before a new one is shown.
    private static final String EXERCISE_SPORT_TYPE = "sport_type_picker";
    private static final String EXERCISE_SPORT_INTENSITY = "sport_type_intensity";
    private static final String EXERCISE_SPORT_TIMER = "sport_timer";// sport_timer

    // Row that was highlighted last, so the next click can clear its background and make its type
    // button unclickable again.
    private View oldview = null;

    // Cursor position of the selected record; it is the list position minus one because a header
    // view sits above the rows.
    private int mEditPosition = 0;

    private ListView mRecordList;
    private ExercisePlanAdapterNew mRecordAdapter;
    private Button mButtonType;
    private Button mButtonIntensity;
    private Button mButtonRecord;
    private Button mReset;
    private Button mConfirm;
    // Plan days left after dropping the first space-separated token of the plan's days string;
    // index 0 becomes the default day.
    private String[] mIntensitys;
    private Button mEditAmount;
    private TextView mTotalCaloric;
    private AccountEntity mAccount;

    private String mErrorInfo;

    private View recordHeaderTitle;
    private View recordFooter;

    // Shared selection buffer for queryEnergyCost and appendEnergyCostById; each of them calls
    // setLength(0) before appending, so neither sees text left by the other.
    private final StringBuilder mStringBuilder = new StringBuilder();

    // Sum of the calorie column over the latest query result, kept in stored units before
    // mUnifyUnit scales it for display.
    private float mTotalCalorie;
    private String mSportType;
    private String mSportIntensity;
    // Distinct sport types from the provider; it fills the type picker and gives the default type.
    private HashSet<String> mHashSet;
    // Factor from stored calories to the account's caloric unit, applied to the displayed total
    // and passed to the adapter.
    private float mUnifyUnit;
    private float mSaveUnit;
    private float ree;// 基础代谢率
    // Date as a yyyyMMdd integer, taken from the launching intent or today; the reset flow sends
    // it on to the setup screen.
    private int mDate;

    // Adapter callbacks; only a content change matters here, and it reruns the plan-record query
    // so the list and total follow provider changes.
    private final OnDataSetChangedListener mDataSetChangedListener = new OnDataSetChangedListener() {
        public void onDataSetChanged(CursorAdapter adapter) {

        }

        public void onContentChanged(CursorAdapter adapter) {
            Log.d(TAG, "MessageListAdapter.OnDataSetChangedListener.onContentChanged");
            startMsgListQuery();
        }
    };

    private int mAccountId;
    // Duration set by the timer picker or by obtainSportTime; stored as minutes (mHour * 60 +
    // mMinite) in sport_quantity.
    private int mHour;
    private int mMinite;
    private ActivityModel activityModel;
    private ContentResolver mContentResolver;
    private BackgroundQueryHandler mBackgroundQueryHandler;

    // Order matters: initValues creates mHashSet, mIntensitys and the query handler, initViews
    // creates the buttons, valueToView needs both, and only then are listeners attached.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onRestart");
        setContentFrame(R.layout.activity_exercise_record);
        initValues();
        initViews();
        valueToView();
        initListeners();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart");
    }

    // Runs on every return to the screen, so the account's caloric unit is reloaded and a fresh
    // adapter with its conversion factor replaces the old one, whose cursor onStop released.
    @Override
    protected void onResume() {
        super.onResume();
        int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(this, "account_id");
        BeltetixQueryViews qvs = new BeltetixQueryViews(this);
        mAccount = qvs.queryBaseInfoViews(accountId);
        // The two unit lookups give conversion factors for the account's caloric unit; only
        // mUnifyUnit feeds the display here.
        mUnifyUnit = qvs.queryUnitObtainData(getString(R.string.caloric_type),
                mAccount.getCaloricUnit());
        mSaveUnit = qvs.queryUnitUnifyData(getString(R.string.caloric_type),
                mAccount.getCaloricUnit());
        mRecordAdapter = new ExercisePlanAdapterNew(accountId, this, getSupportFragmentManager(),
                mHashSet, null, mAccount.getCaloricUnit(), mUnifyUnit);
        mRecordAdapter.setOnDataSetChangedListener(mDataSetChangedListener);
        mRecordList.setAdapter(mRecordAdapter);
        startMsgListQuery();
        Log.d(TAG, "onResume");
    }

    // Reads the current account, brings energy-cost data up to date, then loads the plan and
    // metabolism values that record creation needs.
    private void initValues() {
        mAccountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(this,
                "account_id");
        // The maintenance batch only runs when this account already has at least one energy-cost
        // row.
        if (queryEnergyCost(mAccountId)) {
            appenAllEnergyCost();
        }
        activityModel = new ActivityModel();
        BeltetixQueryViews qvs = new BeltetixQueryViews(this);
        PlanEntity planEntity = qvs.queryPlan(mAccountId);
        String days = planEntity.getDays();

        BeltetixTestReport beltetixTestMetabolism = qvs.queryMetabolism(mAccountId);
        ree = beltetixTestMetabolism.getMetabolism();
        // An intent without a "date" extra gets 0, which is replaced by today's date in yyyyMMdd
        // form.
        mDate = getIntent().getIntExtra("date", 0);
        if (mDate == 0) {
            mDate = DateFormatUtil.simpleDateFormat("yyyyMMdd");
        }
        mHashSet = new HashSet<String>();
        // Splitting on single spaces and dropping element 0 keeps only the later tokens, e.g. "a b
        // c" gives {"b", "c"}. A string with no space leaves an empty array, which valueToView
        // turns into an empty default day.
        mIntensitys = days.split(" ");
        mIntensitys = Arrays.copyOfRange(mIntensitys, 1, mIntensitys.length);
        mContentResolver = getContentResolver();
        mBackgroundQueryHandler = new BackgroundQueryHandler(mContentResolver);

    }

    // Returns true when the account has any energy-cost row at all, whatever its date; the
    // variable's name does not describe this.
    private boolean queryEnergyCost(int accountId) {
        boolean energyEmpty = false;
        String sortOrder = "energy_cost_date" + " DESC";

        Log.d(TAG, " queryAccountInfo accountId = " + accountId);
        mStringBuilder.setLength(0);
        mStringBuilder.append("account_id" + " = ? ");
        Cursor EnergyCostcursor = null;
        try {
            EnergyCostcursor = getContentResolver().query(Beltetix.EnergyCost.CONTENT_URI,
                    PROJECTION_ENERGY_COST, mStringBuilder.toString(),
                    new String[] {
                            String.valueOf(accountId)
                    }, sortOrder);
            // The count alone decides the result; the moveToPosition call reads no data.
            if (EnergyCostcursor != null && EnergyCostcursor.getCount() > 0) {
                EnergyCostcursor.moveToPosition(0);
                energyEmpty = true;
            }
        } finally {
            if (EnergyCostcursor != null) {
                EnergyCostcursor.close();
            }
        }
        Log.d(TAG, " queryEnergyCost result = " + energyEmpty);
        return energyEmpty;

    }

    // Builds one batch: a copied energy-cost row for each non-deleted account that has no row for
    // today, plus updates that fill empty every_weight values. It then applies the batch in one
    // call, returning null on success or the data error text if the call throws.
    private String appenAllEnergyCost() {
        String result = null;
        ArrayList<ContentProviderOperation> operationlist = new ArrayList<ContentProviderOperation>();

        ArrayList<Integer> accountIdarray = queryAllAcctounInfo();
        Log.d("MainActivityOnResume", "here2");
        for (int i : accountIdarray) {
            int count1 = queryEnergyCostEveryDay(i);
            if (count1 == 0) {
                appendEnergyCostById(operationlist, i);
            }

        }
        updateExpectedWeightChange(operationlist);
        try {
            getContentResolver().applyBatch("beltetix", operationlist);
        } catch (Exception e) {
            result = this.getResources().getString(R.string.data_error);
            Log.e(TAG, "Exceptoin encoutered while inserting contact: " + e);
        }
        return result;
    }

    // Lists the account_id of every account whose deleted flag is 0, ordered by account name.
    private ArrayList<Integer> queryAllAcctounInfo() {
        StringBuilder where = new StringBuilder();
        where.append("deleted" + " =  ? ");
        String sortOrder = "account_name" + " ASC ";
        ArrayList<Integer> mAccountIdArray = new ArrayList<Integer>();
        Cursor cursor = getContentResolver().query(Beltetix.Account.CONTENT_URI, new String[] {
                "account_id"
        }, where.toString(), new String[] {
                String.valueOf(0)
        }, sortOrder);
        try {
            // Position -1 puts the cursor before the first row, so the loop's first moveToNext
            // lands on row 0 and no row is skipped.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                int accountid = cursor.getInt(0);
                mAccountIdArray.add(accountid);
            }
        } finally {
            cursor.close();
        }
        return mAccountIdArray;

    }

    // Counts the account's energy-cost rows whose date column equals today's yyyyMMdd value; 0
    // means today's row is still missing.
    private int queryEnergyCostEveryDay(int accountId) {
        int count = 0;

        String sortOrder = "energy_cost_date" + " DESC";
        int date = DateFormatUtil.simpleDateFormat("yyyyMMdd");
        Log.d(TAG, " queryEnergyCostEveryDay ");
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append("account_id" + " = ? AND ");
        sb.append("date" + " = ?  ");
        Cursor c = null;
        try {
            c = getContentResolver().query(Beltetix.EnergyCost.CONTENT_URI,
                    PROJECTION_ENERGY_COST, sb.toString(), new String[] {
                            String.valueOf(accountId), String.valueOf(date)
                    }, sortOrder);
            if (c != null) {
                count = c.getCount();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Log.d(TAG, " queryEnergyCostEveryDay count = " + count);
        return count;
    }

    // Queues an insert that copies the account's energy-cost row with the highest _id, giving it
    // _id + 1, train 0 and breath_frequency 0. For example, a latest _id of 41 gives a new row
    // with _id 42. With no row at all, the insert uses _id 1, zero numbers and empty strings.
    private void appendEnergyCostById(ArrayList<ContentProviderOperation> operationlist,
            int mAccountId) {
        float metabolism1 = 0;
        float sport1 = 0;
        float digest1 = 0;
        double energyCostDate1 = 0;
        int id1 = 0;
        float breath_frequency1 = 0;
        // Sorting by _id descending makes row 0 the newest insert, which supplies both the values
        // to copy and the next _id.
        String sortOrder = "_id" + " DESC";
        String fatburningrate1 = "";
        String currentweight1 = "";
        String metabolismtype1 = "";
        Cursor cursor = null;
        Log.d("MainActivityOnResume", "here3");
        mStringBuilder.setLength(0);
        mStringBuilder.append("account_id" + " = ? ");
        try {
            cursor = getContentResolver().query(Beltetix.EnergyCost.CONTENT_URI,
                    PROJECTION_ENERGY_COST, mStringBuilder.toString(),
                    new String[] {
                            String.valueOf(mAccountId)
                    }, sortOrder);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                id1 = cursor.getInt(ENERGY_COST_ID_INDEX);
                metabolism1 = cursor.getFloat(ENERGY_COST_METABOLISM_INDEX_1);
                sport1 = cursor.getFloat(ENERGY_COST_SPORT_INDEX_1);
                digest1 = cursor.getFloat(ENERGY_COST_DIGEST_INDEX_1);
                energyCostDate1 = cursor.getDouble(ENERGY_COST_ENERGY_COST_DATE_INDEX);
                fatburningrate1 = cursor.getString(ENERGY_FAT_BURNING_RATE);
                currentweight1 = cursor.getString(ENERGY_CURRENT_WEIGHT);
                metabolismtype1 = cursor.getString(ENERGY_METABOLISM_TYPE);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        operationlist.add(ContentProviderOperation.newInsert(Beltetix.EnergyCost.CONTENT_URI)
                .withValue("account_id", mAccountId)
                .withValue("_id", id1 + 1)
                .withValue("metabolism", metabolism1)
                .withValue("sport", sport1)
                .withValue("fat_burning_rate", fatburningrate1)
                .withValue("current_weight", currentweight1)
                .withValue("digest", digest1)
                .withValue("train", 0)
                .withValue("energy_cost_date", energyCostDate1)
                .withValue("metabolism_type", metabolismtype1)
                .withValue("breath_frequency", breath_frequency1)
                .build());

    }

    // Queues one update per WeightChange row with a null every_weight, copying that row's weight
    // into every_weight. Each update matches its row by account_id and date, so every row with the
    // same account and date gets the same value.
    private void updateExpectedWeightChange(ArrayList<ContentProviderOperation> operationlist) {
        StringBuilder sb = new StringBuilder();
        Cursor cursor = null;
        sb.setLength(0);
        sb.append("every_weight" + " IS NULL ");
        String sortOrder = "date" + " ASC ";
        Log.d("MainActivityOnResume", "here4");
        try {
            cursor = getContentResolver().query(Beltetix.WeightChange.CONTENT_URI,
                    PROJECTION_WEIGHT_CHANGE, sb.toString(), null, sortOrder);
            if (cursor == null) {
                Log.d(TAG, " fillInTotalEnergyInWeek cursor = " + cursor);
            }
            // Rows are read in ascending date order; each update gets a fresh selection string
            // because sb is cleared on every pass.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                int accountid = cursor.getInt(ACCOUNT_ID_COLUMN_INDEX);
                float weightchange = cursor.getFloat(WEIGHT_COLUMN_INDEX);
                int date = cursor.getInt(DATE_COLUMN_INDEX);
                // The selection builder is reused here because the query has already used its
                // earlier text.
                sb.setLength(0);
                sb.append("account_id" + " = ? AND ");
                sb.append("date" + " = ? ");
                operationlist.add(ContentProviderOperation
                        .newUpdate(Beltetix.WeightChange.CONTENT_URI)
                        .withSelection(sb.toString(),
                                new String[] {
                                        String.valueOf(accountid), String.valueOf(date)
                                })
                        .withValue("every_weight", weightchange).build());

            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }    
    
    // Inflates the header and footer into the list; the header holds the type, day, record, amount
    // and total views, and the footer holds reset and confirm.
    private void initViews() {
        setActionBarTitle(R.string.setup_exercise);
        addLeftActionItem(new ActionItem(257));
        mRecordList = (ListView) findViewById(R.id.list);
        View recordHeader = getLayoutInflater().inflate(R.layout.exercise_plan_record_header, null);
        mButtonType = (Button) recordHeader.findViewById(R.id.type);
        mButtonIntensity = (Button) recordHeader.findViewById(R.id.intensity);
        mButtonRecord = (Button) recordHeader.findViewById(R.id.record);
        View recordFooter = getLayoutInflater().inflate(R.layout.exercise_plan_footer, null);
        mReset = (Button) recordFooter.findViewById(R.id.reset);
        mReset.setOnClickListener(this);
        mConfirm = (Button) recordFooter.findViewById(R.id.confirm);
        mConfirm.setOnClickListener(this);

        mEditAmount = (Button) recordHeader.findViewById(R.id.amount);
        mTotalCaloric = (TextView) recordHeader.findViewById(R.id.totalCaloric);

        recordHeaderTitle = getLayoutInflater().inflate(R.layout.list_plan_header_title, null);
        // Adding a header view shifts every data row down by one list position; the item click
        // handler subtracts that one.
        mRecordList.addHeaderView(recordHeaderTitle);
        mRecordList.addFooterView(recordFooter);
        mButtonType.setOnClickListener(this);
    }

    // Sets default selections: the first sport type in the HashSet's iteration order, which is not
    // sorted, and the first plan day.
    private void valueToView() {
        querySportType();
        String[] type = mHashSet.toArray(new String[0]);
        mSportType = type[0];
        mButtonType.setText(mSportType);

        try {
            // With an empty day array this throws, and the catch leaves an empty day string.
            mSportIntensity = mIntensitys[0];
        } catch (Exception e) {
            e.printStackTrace();
            mSportIntensity = "";
        }
        // The day button shows the generic day label, which checkFillInputRecord treats as not
        // filled in.
        mButtonIntensity.setText(getString(R.string.day));
    }

    private void initListeners() {
        mButtonIntensity.setOnClickListener(this);
        mButtonRecord.setOnClickListener(this);
        mEditAmount.setOnClickListener(this);
        // Click on a data row: it marks the row as selected for editing and gives it a highlight,
        // and only its type button stays clickable. Header and footer clicks fall outside the
        // range check and are ignored.
        mRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "pos" + position);
                position = position - 1;
                if (position >= 0 && position < mRecordAdapter.getCursor().getCount()) {
                    BLog.v("mRecordAdapter.getCursor().getCount() ="
                            + mRecordAdapter.getCursor().getCount());
                    // The adapter gets the raw list position (cursor position plus one), while
                    // mEditPosition keeps the cursor position used by deletePlanRecord.
                    mRecordAdapter.setPosition(position + 1);
                    mEditPosition = position;
                    if (oldview != null) {
                        oldview.setBackground(null);
                        oldview.findViewById(R.id.type).setClickable(false);
                    }
                    view.setBackgroundColor(Color.parseColor("#F3C789"));
                    selectedButton = (Button) view.findViewById(R.id.type);
                    selectedButton.setClickable(true);
                    oldview = view;
                }

            }
        });
    }

    // Shows the title, the amount and the account's caloric unit, with only the amount red and 1.5
    // times larger. English-locale "#0.0" formats 123.46 as "123.5" and 0.04 as "0.0", always with
    // a dot.
    private void updateTotalCaloric(float count) {
        String title = getString(R.string.title_total_exercise_caloric);
        DecimalFormat format = (DecimalFormat) NumberFormat
                .getNumberInstance(Locale.ENGLISH);
        format.applyPattern("#0.0");
        String amount = format.format(count);

        SpannableString ss = new SpannableString(title + amount + mAccount.getCaloricUnit());

        // The span covers title.length() up to title.length() + amount.length(), so the unit text
        // after the number keeps the default style.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), title.length(),
                title.length() + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new RelativeSizeSpan(1.5f), title.length(),
                title.length() + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTotalCaloric.setText(ss);

    }

    // Replaces any type picker already shown under the same tag and adds the transaction to the
    // back stack. Confirming copies the picked value (params[0]) into both the button text and
    // mSportType.
    private void showSportTypePicker() {
        SportTypePickerDialogFragment sportTypePicker = (SportTypePickerDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(EXERCISE_SPORT_TYPE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (sportTypePicker != null) {
            ft.remove(sportTypePicker);
        }
        ft.addToBackStack(null);
        sportTypePicker = SportTypePickerDialogFragment.newInstance(mHashSet);
        sportTypePicker.setTitle(getString(R.string.exercise_type));
        sportTypePicker
                .setPositiveClickListener(new DialogFragmentInterface.OnClickListener() {
                    @Override
                    public void onClick(BaseDialogFragment dialog, Object... params) {
                        mButtonType.setText(params[0].toString());
                        mSportType = params[0].toString();
                    }
                });
        sportTypePicker.show(ft, EXERCISE_SPORT_TYPE);
    }

    // Validates the header before saving; it returns false and leaves a message in mErrorInfo when
    // the type is empty or the day button is empty or still shows the generic day label.
    private boolean checkFillInputRecord() {
        boolean bResult = true;

        mErrorInfo = null;

        if (mButtonType.getText().length() == 0) {
            mErrorInfo = getResources().getString(R.string.info_prompt) + " "
                    + getResources().getString(R.string.exercise_type);
            bResult = false;

        } else if (mButtonIntensity.getText().length() == 0
                || mButtonIntensity.getText().equals(getString(R.string.day))) {
            mErrorInfo = getResources().getString(R.string.info_prompt) + " "
                    + getResources().getString(R.string.exercise_intensity_error);
            bResult = false;
        }
        return bResult;
    }

    // Saves one plan record after validation. First obtainSportTime sets mHour and mMinite to the
    // 200-kilocalorie duration and returns its calories, replacing any time picked in the timer
    // dialog. A day that already has a record gets the limit notice and no insert. Returns true
    // only when the batch applies.
    private boolean appendPlanRecord() {
        boolean result = false;
        boolean defaultResult = false;

        if (this.checkFillInputRecord()) {

            float calorie = obtainSportTime();

            float totalCalorie = calorie;
            BeltetixQueryViews qvs = new BeltetixQueryViews(this.getApplicationContext());
            ArrayList<ExercisePlanEntity> p = qvs.queryPlanRecords(mAccountId);
            ArrayList<ContentProviderOperation> operationlist = new ArrayList<ContentProviderOperation>();
            
            // check if exceed
            ArrayList<String> DaysUsed = new ArrayList<String>();
            for (ExercisePlanEntity i : p) {
                DaysUsed.add(i.getDay());
            }
            
            // Each plan day may hold one record; this compares the current day with the day of
            // every saved record.
            if ( DaysUsed.contains(mSportIntensity) ) {
                this.showExerciseLimitNotice(getString(R.string.exercise_limit_exceed_notice));
                return defaultResult;
            }
            
            
            // The new _id is 0 for the first record, otherwise one more than the _id of the first
            // record that queryPlanRecords returns.
            if (p.size() == 0) {
                operationlist.add(ContentProviderOperation
                        .newInsert(Beltetix.PlanConsumptionRecord.CONTENT_URI)
                        .withValue("_id", 0)
                        .withValue("account_id", mAccountId)
                        .withValue("sport_type", mSportType)
                        .withValue("sport_intensity", mSportIntensity)
                        .withValue("sport_quantity", mHour * 60 + mMinite)
                        .withValue("sport_unit", "")
                        .withValue("calorie", totalCalorie)
                        .withValue("day", mSportIntensity).build());

            } else {
                operationlist
                        .add(ContentProviderOperation
                                .newInsert(Beltetix.PlanConsumptionRecord.CONTENT_URI)
                                .withValue("_id",
                                        p.get(0).get_id() + 1)
                                .withValue("account_id", mAccountId)
                                .withValue("sport_type", mSportType)
                                .withValue("sport_intensity",
                                        mSportIntensity)
                                .withValue("sport_quantity", mHour * 60 + mMinite)
                                .withValue("sport_unit", "")
                                .withValue("calorie", totalCalorie)
                                .withValue("day", mSportIntensity)
                                .build());
            }

            try {
                getContentResolver().applyBatch("beltetix", operationlist);
                result = true;
            } catch (Exception e) {
                mErrorInfo = this.getResources().getString(R.string.data_error);
                Log.e(TAG, "Exceptoin encoutered while inserting plan: " + e);
            }
            return result;
        }
        return defaultResult;
    }

    // Estimates kilocalories for the chosen sport over mHour hours and mMinite minutes with the
    // activity model. It gives the model the age from the account's yyyyMMdd birthday, gender code
    // 1 as male, the weight times 0.453592 (pounds to kilograms), the height times 100 and ree.
    // The result is rounded to the nearest 10.
    private float obtainSportCalorie() {
        String type = mButtonType.getText().toString();
        BeltetixQueryViews qvs = new BeltetixQueryViews(this);
        AccountEntity a = qvs.queryBaseInfoViews(mAccountId);

        int birthday = a.getBirthday();// 计算年龄

        // The birthday integer is cut as digits 0-3, 4-5 and 6-7; 19900415 gives year 1990, month
        // 4, day 15, and it needs exactly eight digits.
        LocalDate birthdate = new LocalDate(Integer.parseInt(Integer.toString(birthday)
                .substring(0, 4)), Integer.parseInt(Integer.toString(birthday).substring(4, 6)),
                Integer.parseInt(Integer.toString(birthday).substring(6, 8)));

        LocalDate now = new LocalDate();
        Years age = Years.yearsBetween(birthdate, now);
        boolean ismale;

        if (a.getGender() == 1)
            ismale = true;
        else
            ismale = false;

        // The sport's index is its position in the activities array; a type not found there leaves
        // n equal to the array length.
        String[] strs = getResources().getStringArray(R.array.activities);
        int n = 0;
        for (; n < strs.length; n++)
            if (strs[n].equals(type))
                break;

        // Hours plus minutes as a fraction, e.g. 1 hour 30 minutes gives 1.5.
        float time = mHour + mMinite / 60f;

        this.activityModel.configModel(1, n, time, (float) (a.getWeight() * 0.453592),
                a.getHeight() * 100, age.getYears(), ismale, ree);

        float calorie = activityModel.getCalories();// 算出这一段时间消耗的总的千卡路里
        // 传入activityModel进行计算，最终算出运动消耗的总的卡路里

        calorie = round(calorie, 10);// 将算出来的运动所消耗的总的卡路里取整
        return calorie;

    }

    // Finds how long the chosen sport must last to burn 200 kilocalories, stores it in mHour and
    // mMinite, and returns obtainSportCalorie for that duration. A time of 1 makes getEE give the
    // rate per unit time, which is rounded to the nearest 10. For example, ee 150 gives 200 / 150
    // = 1.333, so m = 1 and mMinite = 60 + 20 = 80, with mHour 0.
    private float obtainSportTime() {
        String type = mButtonType.getText().toString();// 获得运动类型

        BeltetixQueryViews qvs = new BeltetixQueryViews(this);
        AccountEntity info = qvs.queryBaseInfoViews(mAccountId);

        int birthday = info.getBirthday();// 计算年龄

        LocalDate birthdate = new LocalDate(Integer.parseInt(Integer.toString(birthday)
                .substring(0, 4)), Integer.parseInt(Integer.toString(birthday).substring(4, 6)),
                Integer.parseInt(Integer.toString(birthday).substring(6, 8)));

        LocalDate now = new LocalDate();
        Years age = Years.yearsBetween(birthdate, now);
        boolean gender;// 性别

        if (info.getGender() == 1)
            gender = true;
        else
            gender = false;

        String[] strs = getResources().getStringArray(R.array.activities);
        int n = 0;
        for (; n < strs.length; n++)
            if (strs[n].equals(type))
                break;

        activityModel.configModel(1, n, 1, (float) (info.getWeight() * 0.453592),
                info.getHeight() * 100, age.getYears(), gender, ree);

        float ee = round(activityModel.getEE(), 10);// 算出单位时间所消耗的千卡路里
        // 传入activityModel进行计算

        float time = 200 / ee;// 算出这种运动达到消耗200千卡路里所需要运动的时间

        long m = (long) time;// 取出时间的整数部分
        double n1 = time - m;// 取出时间的小数部分
        mHour = 0;// 转换成的时间的小时
        // All of the duration goes into minutes with mHour at zero, so 1.333 becomes 80 minutes,
        // not 1 hour 20 minutes; the fractional minute is cut off.
        mMinite = (int) (m * 60 + n1 * 60);// 将剩余的时间转化成分钟

        return obtainSportCalorie();

    }

    // Adds each sport_type from the provider's sport-type URI to mHashSet, so repeated values are
    // stored once.
    private void querySportType() {
        Cursor cursor = getContentResolver().query(Beltetix.HeatConsumption.CONTENT_SPORT_TYPE,
                new String[] {
                        "sport_type"
                }, null, null, null);
        if (cursor == null) {
            BLog.d(TAG, " querySportType cursor = " + cursor);
        }
        try {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String value = cursor.getString(0);
                mHashSet.add(value);
            }
        } finally {
            cursor.close();
        }

    }

    // changeCursor(null) detaches and closes the adapter's cursor; onResume creates a new adapter
    // and query.
    @Override
    protected void onStop() {
        super.onStop();
        if (mRecordAdapter != null) {
            mRecordAdapter.changeCursor(null);
        }
    }

    // Starts the plan-record query for the current account on the AsyncQueryHandler's worker
    // thread. Any pending query with the same token is cancelled first, so only the newest result
    // reaches onQueryComplete. The long threadId is boxed to a Long cookie, which onQueryComplete
    // unboxes.
    private void startMsgListQuery() {
        StringBuilder where = new StringBuilder();
        where.setLength(0);
        where.append("account_id" + " = ? ");
        long threadId = 0;

        mBackgroundQueryHandler.cancelOperation(MESSAGE_LIST_QUERY_TOKEN);
        try {
            mBackgroundQueryHandler.startQuery(MESSAGE_LIST_QUERY_TOKEN, threadId,
                    Beltetix.PlanConsumptionRecord.CONTENT_URI,
                    PROJECTION_PLAN_CONSUMPTION_RECORD, where.toString(), new String[] {
                            String.valueOf(mAccountId)
                    }, null);
        } catch (SQLiteException e) {
        }

    }

    private static final int MESSAGE_LIST_QUERY_TOKEN = 9527;

    // Gets query results back on the thread that created it; it sums the calories, updates the
    // total text and gives the cursor to the adapter.
    private final class BackgroundQueryHandler extends AsyncQueryHandler {
        public BackgroundQueryHandler(ContentResolver contentResolver) {
            super(contentResolver);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            switch (token) {
                case MESSAGE_LIST_QUERY_TOKEN:
                    long threadId = (Long) cookie;

                    // The total restarts at zero on every result, so earlier queries never add to
                    // it; a null cursor shows a total of 0.0.
                    mTotalCalorie = 0.0f;
                    if (cursor != null) {
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            // 修改datilview数据和总能量
                            float calorie = cursor.getFloat(CALORIE_INDEX);
                            mTotalCalorie += calorie;
                        }
                    }
                    // Stored calories are multiplied by mUnifyUnit into the account's unit before
                    // formatting.
                    updateTotalCaloric(mTotalCalorie * mUnifyUnit);
                    // The adapter takes ownership of this cursor and closes the previous one, so
                    // it must not be closed here.
                    mRecordAdapter.changeCursor(cursor);
                    break;
            }
        }
    }

    // Confirm and reset each end the activity in their own if blocks; the type, day, record and
    // amount buttons share one chain, where a click on the day button does nothing.
    @Override
    public void onClick(View v) {
        if (mConfirm == v) {
            finish();
        }
        // Reset clears the plan's setup flag first, then opens the exercise plan setup screen with
        // the same date and closes this one.
        if (mReset == v) {// 重置运动计划
            resetExercisePlan();

            Intent intent = new Intent(IntentAction.ACTIVITY_EXERCISE_PLAN_SETUP);
            intent.putExtra("date", mDate);
            startActivity(intent);
            finish();
        }
        if (mButtonType == v) {
            showSportTypePicker();
        } else if (mButtonIntensity == v) {
        } else if (mButtonRecord == v) {// 记录运动
            if (!this.appendPlanRecord()) {
                Toast.makeText(this, mErrorInfo, Toast.LENGTH_SHORT).show();
            }
        } else if (v == mEditAmount) {
            showTimerPickerDialog();
        }

    }

    // Sets exercise_setup to 0 on the Plan rows of the account stored in preferences; a failed
    // batch only shows a toast.
    private void resetExercisePlan() {
        StringBuilder where = new StringBuilder();
        where.setLength(0);
        where.append("account_id" + " = ? ");
        ArrayList<ContentProviderOperation> operationlist = new ArrayList<ContentProviderOperation>();
        int exercise_setup = 0;
        int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(this,
                "account_id");
        
        operationlist.add(ContentProviderOperation
                .newUpdate(Beltetix.Plan.CONTENT_URI)
                .withSelection(where.toString(), new String[] {
                        String.valueOf(accountId)
                })
                .withValue("exercise_setup", exercise_setup).build());

        try {
            getContentResolver().applyBatch("beltetix", operationlist);
        } catch (Exception e) {
            Toast.makeText(this, "number of times not sucessfully stored", Toast.LENGTH_LONG)
                    .show();
        }
    }

    // Shows a dialog that cannot be cancelled and closes only from its confirm button.
    private void showExerciseLimitNotice(String message) {
        new NoticeDialog.Builder(this).setTitle(R.string.notice).setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).create().show();
    }

    // Replaces any timer dialog shown under the same tag. On confirm, params[0] and params[1] are
    // parsed as hour and minute integers and shown in the amount button, although appendPlanRecord
    // later overwrites them through obtainSportTime.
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
        timerPicker.setPositiveClickListener(new DialogFragmentInterface.OnClickListener() {

            @Override
            public void onClick(BaseDialogFragment dialog, Object... params) {
                mHour = Integer.parseInt(String.valueOf(params[0]));
                mMinite = Integer.parseInt(String.valueOf(params[1]));
                mEditAmount.setText(getString(R.string.exercise_timer, mHour, mMinite));
            }

        });
        timerPicker.show(ft, EXERCISE_SPORT_TIMER);
    }

    @Override
    public void onClickActionBarItems(ActionItem item, View v) {
        super.onClickActionBarItems(item, v);
    }

    // Deletes the record at mEditPosition, so a row must already be selected and the adapter must
    // hold a cursor. It reads that row's _id and deletes the matching account_id and _id in one
    // batch, showing a toast if the batch fails.
    public void deletePlanRecord() {
        ArrayList<ContentProviderOperation> operationlist = new ArrayList<ContentProviderOperation>();
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append("account_id" + " = ?  AND ");
        sb.append("_id" + "= ? ");
        mRecordAdapter.getCursor().moveToPosition(mEditPosition);
        final int _id = mRecordAdapter.getCursor().getInt(SPORT_ID_INDEX);

        operationlist.add(ContentProviderOperation
                .newDelete(Beltetix.PlanConsumptionRecord.CONTENT_URI)
                .withSelection(
                        sb.toString(),
                        new String[] {
                                String.valueOf(mAccountId), String.valueOf(_id)
                        }).build());
        try {
            getContentResolver().applyBatch("beltetix", operationlist);
        } catch (Exception e) {
            mErrorInfo = this.getResources().getString(R.string.data_error);
            Log.e(TAG, "Exceptoin encoutered while deleting contact: " + e);
            Toast.makeText(this, mErrorInfo, Toast.LENGTH_SHORT).show();
        }

    }

    // Rounds to the nearest multiple of scale and truncates to int, e.g. 347 with scale 10:
    // Math.round(34.7) = 35, giving 350, and 344 gives 340.
    @SuppressWarnings("all")
    private static int round(double num, int scale) {
        return (int) (Math.round(num / scale) * scale);
    }

}

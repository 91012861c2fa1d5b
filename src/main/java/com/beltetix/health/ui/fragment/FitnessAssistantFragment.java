/*
 * Builds a weight-goal screen that turns an account's stored weight records, energy-cost readings
 * and plan row into a daily calorie target. onCreate prepares the weight list, and onCreateView
 * reads weights, the BMI notice and the plan to pick which layout shows. onResume repeats those
 * reads and calls drawPieChar, whose energy-cost row sets REE and fills the pie and the
 * recommendation grid. When REE stays 0 the user is asked to measure first; when the plan has
 * food_setup 0, a goal button is clicked in code and the seek bar is restored from the stored
 * deficit. The goal buttons, seek bar and next button then feed onClick, which writes the plan
 * through updateplan and opens exercise plan setup.
 */
package com.beltetix.health.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltetix.health.R;
import com.beltetix.health.adapter.AddCaloricRecordAdapterNoFeedback;
import com.beltetix.health.entity.AccountEntity;
import com.beltetix.health.entity.PlanEntity;
import com.beltetix.health.entity.RecordFunctionEntityNoFeedback;
import com.beltetix.health.entity.WeightInfoEntity;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.ui.activity.MainActivity;
import com.beltetix.health.util.BLog;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.DateFormatUtil;
import com.beltetix.health.util.LocalSharedPrefsUtil;
import com.beltetix.health.util.Result;
import com.beltetix.health.widget.NoticeDialog;
import com.beltetix.health.widget.PieGraph;
import com.beltetix.health.widget.PieSlice;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
public class FitnessAssistantFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Set by getNotice from the account's stored gender each time the BMI notice is computed.
     */
    int gender;
	private static final String TAG = "FitnessAssistantFragment";


    /**
     * Positions inside PROJECTION_ENERGY_COST; these and the two metabolism and sport indices
     * declared further down must follow the column order of that array.
     */
    private static final int ENERGY_COST_DIGEST_INDEX = 2;
    private static final int ENERGY_COST_TRAIN_INDEX = 3;

	private View mFragmentView;
	private GridView mGridView;
	private TextView mBurnCaloric;
	private TextView mMetabolism;
	private PieGraph mPieGraph;
	private AddCaloricRecordAdapterNoFeedback mAdapter;

    private int mDate;
    private String mCaloricUnit;
    private AccountEntity mAccount;

    /**
     * Static, so every instance shares one plan. onCreateView, onResume, getFoodIntakeGoal and the
     * notice dialog each re-read it from the provider, and the latest read wins.
     */
    public static PlanEntity plan;

	private RelativeLayout mfitnessmain;
    private Button mGainweight;
    private Button mMaintainWeight;
    private Button mloseWeight;
    private Button mnext;
    private RelativeLayout menterGoal;
    private RelativeLayout mgetDetails;

	private TextView mBeginText;

	private int accountId;

	private String weightunit;

	/**
	 * English-locale number format shared by drawPieChar and onProgressChanged. Both cast it to
	 * DecimalFormat and apply their own pattern right before formatting, because a pattern set by
	 * one stays on the shared object.
	 */
	NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
	
	private static FitnessAssistantFragment mFitnessAssistantFragment;
	/**
	 * Returns a new CaloricBurnFragment on each call, not an instance of this class.
	 */
	public static CaloricBurnFragment newInstance(){
		    return new CaloricBurnFragment();
	}
	
	public FitnessAssistantFragment(){
		
	}
	
	/**
	 * Lazily creates one instance on the first call and returns that same object on every later
	 * call, because the static field is only filled while it is null.
	 */
	public static FitnessAssistantFragment getInstance(){
		if(mFitnessAssistantFragment == null){
			mFitnessAssistantFragment = new FitnessAssistantFragment();
		}
		
		return mFitnessAssistantFragment;
	}
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
		Log.d(TAG, "onAttach");
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDate = 0;
        // The list must exist before onCreateView, whose first step, obtainWeightInfo, clears and
        // refills it.
        mWeightInfos = new ArrayList<WeightInfoEntity>();
        mActualWeight = 0;
        mActualHope = 0;
        mActualEvery = 0;
        // Set only here, while onResume refreshes only mDate. obtainWeightInfo therefore keeps
        // choosing records relative to the value taken when this fragment was created, compared
        // directly against the records' date numbers.
        mSelectedDate = DateFormatUtil.simpleDateFormat("yyyyMMdd");
        Log.d(TAG, "onCreate");
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
        // Runs before any view lookup. If the account has no weight row, the get(0) inside
        // obtainWeightInfo throws and the view is never built.
        obtainWeightInfo();
		accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(getActivity(), "account_id");
	    BeltetixQueryViews obtainquery = new BeltetixQueryViews(getActivity());
		mFragmentView = inflater.inflate(R.layout.fragment_fitness_assistant, null);	

        mnext = (Button) mFragmentView.findViewById(R.id.record);
        mnext.setOnClickListener(this);
		mGridView = (GridView) mFragmentView.findViewById(R.id.gridView);
		mPieGraph = (PieGraph) mFragmentView.findViewById(R.id.pie_graph);
		mBurnCaloric = (TextView) mFragmentView.findViewById(R.id.burn_caloric);
		mMetabolism = (TextView) mFragmentView.findViewById(R.id.metabolism);
	    mfitnessmain = (RelativeLayout) mFragmentView.findViewById(R.id.fitness_main);
	    menterGoal = (RelativeLayout) mFragmentView.findViewById(R.id.goal_layout); 
        mgetDetails = (RelativeLayout) mFragmentView.findViewById(R.id.get_info_layout); 
		mBeginText = (TextView) mFragmentView.findViewById(R.id.balance);
        mloseWeight = (Button) mFragmentView.findViewById(R.id.lose_weight);
		mloseWeight.setText(getString(R.string.lose_weight_buton));

		mMaintainWeight = (Button) mFragmentView.findViewById(R.id.maintain_weight);
		mMaintainWeight.setText(getString(R.string.maintain_weight_button));

		mGainweight = (Button) mFragmentView.findViewById(R.id.gainweight);
		mGainweight.setText(getString(R.string.gain_weight));
        mGainweight.setOnClickListener(this);
        mMaintainWeight.setOnClickListener(this);
        mloseWeight.setOnClickListener(this);

		// getNotice maps the account's BMI to one of three string resources. onResume sets the
		// same text again and may replace it with the measurement prompt.
		int noticid = getNotice(accountId);
		mBeginText.setText(getString(noticid));
        plan = obtainquery.queryPlan(accountId);
    	Log.d(TAG, "temp test="+plan.getFood_setup());
        // food_setup 0 means no goal is stored yet, so all three layouts stay hidden until
        // onResume decides what to show. Any other value reveals only the main layout.
        if (plan.getFood_setup() == 0) {
            menterGoal.setVisibility(View.INVISIBLE);
    	    mfitnessmain.setVisibility(View.INVISIBLE);
            mgetDetails.setVisibility(View.INVISIBLE);
        }
        else{
            menterGoal.setVisibility(View.INVISIBLE);
    	    mfitnessmain.setVisibility(View.VISIBLE);
            mgetDetails.setVisibility(View.INVISIBLE);
        }
        // The seek bar and its texts are looked up only here. onClick, refreshWeightInfo and
        // onProgressChanged need them non-null, so they must not run before this method.
        mSeekBar = (SeekBar) mFragmentView.findViewById(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mNotice = (TextView) mFragmentView.findViewById(R.id.notice);
        mseekdesc = (TextView) mFragmentView.findViewById(R.id.Seekbardesc);
        mDifferentValue = (TextView) mFragmentView.findViewById(R.id.different_value);
        mDifferentValue.setTextSize(11);
		return mFragmentView;
	}
	
    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

		// Weights, plan, account units and the notice are read again, so changes made in other
		// screens show up when the user returns.
		obtainWeightInfo();
        int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(getActivity(), "account_id");
        BeltetixQueryViews obtainquery = new BeltetixQueryViews(getActivity());
        obtainquery.queryBeltetixInfo(accountId);
        plan = obtainquery.queryPlan(accountId);

        // REE is cleared before drawing. It then stays 0, and the measurement prompt below shows,
        // whenever drawPieChar finds no usable energy-cost row for the date.
        REE = 0;

        mAccount = obtainquery.queryBaseInfoViews(accountId);
        // Conversion factor for the account's calorie unit. Energy-cost, ingestion and goal values
        // are multiplied by it for display, and onClick divides by it before storing calorie_goal.
        mUnifyUnit = obtainquery.queryUnitObtainData(getString(R.string.caloric_type), mAccount.getCaloricUnit());
        mDate = DateFormatUtil.simpleDateFormat("yyyyMMdd");
        mCaloricUnit = mAccount.getCaloricUnit();
        mWeightUnit = mAccount.getWeightUnit();
        int noticid = getNotice(accountId);
        mBeginText.setText(getString(noticid));

        Log.d(TAG, "onResume accountId = "+accountId+" mDate = "+mDate);
        // mDate has just been set from the date format, so this check passes whenever that value
        // is nonzero, even for account id 0.
        if(accountId != 0 || mDate != 0){
            drawPieChar(accountId, mDate);
        }
        // A zero REE means the energy-cost row is missing or its metabolism plus sport rounds to
        // 0, so no goal can be computed. The goal buttons are hidden and only the get-info layout
        // is shown.
        if(REE == 0){
        	mBeginText.setText("Please go to \"Total Burn\" page and tap " + "\"Measure Now\" or the Metabolism icon");
        	mMaintainWeight.setVisibility(View.INVISIBLE);
        	mloseWeight.setVisibility(View.INVISIBLE);
            mGainweight.setVisibility(View.INVISIBLE);
            mgetDetails.setVisibility(View.VISIBLE);
            menterGoal.setVisibility(View.INVISIBLE);
            mfitnessmain.setVisibility(View.INVISIBLE);
        
        }
        else if(plan.getFood_setup() == 0){
        	// No goal is saved yet. The layouts are hidden here, and the goal button clicked in
        	// code below may reveal the goal layout again through onClick.
        	menterGoal.setVisibility(View.INVISIBLE);
        	mfitnessmain.setVisibility(View.INVISIBLE);
        	 mgetDetails.setVisibility(View.INVISIBLE);
        	 // The choice compares converted weights: current 180 against expected 160 clicks
        	 // lose, which sets food_goal 1. Equal values click maintain, which saves at once and
        	 // moves on only when Result.weightSet is 1.
        	 if (mActualWeight > mActualHope)
             	mloseWeight.callOnClick();
             else if (mActualWeight < mActualHope)
             	mGainweight.callOnClick();
             else
             	mMaintainWeight.callOnClick();
        	 int progress_deficit;
        	 
             // Each button path ran refreshWeightInfo, which reset the seek bar to 0. The stored
             // calorie_deficit is therefore read back afterwards, once the new maximum is in
             // place, to restore the slider position.
             StringBuilder selectionBuf = new StringBuilder();
             selectionBuf.setLength(0);
             selectionBuf.append("account_id = ?");
        	try{
                ContentResolver resolver = getActivity().getContentResolver();
                Cursor cursor = resolver.query(Beltetix.Plan.CONTENT_URI, new String[]{"calorie_deficit"}, selectionBuf.toString(),
                new String[]{String.valueOf(accountId)}, null);
                Log.d("Progress Deficit",cursor.getCount()+ "");
                 cursor.moveToPosition(0);
                 while (cursor.isFirst())
                 {
                	 progress_deficit = cursor.getInt(0);
                     Log.d("Progress Deficit", String.valueOf(progress_deficit));
                	 // This reverses the unit scaling and the +250 offset used by onClick and
                	 // onProgressChanged. The loop body runs at most once, because isFirst() is
                	 // false after moveToNext(). An empty cursor skips it, and a null cursor
                	 // throws into the catch below.
                	 mSeekBar.setProgress(Math.round(progress_deficit / mUnifyUnit) - 250);
                	 cursor.moveToNext();
                 }
                 if (cursor != null) {
                     cursor.close();
                 }
             }catch(Exception e){
                 // Any failure, including a null cursor, is only printed. The seek bar then keeps
                 // the position that the button click gave it.
                 e.printStackTrace();
             }
        }
        else{
        	// A goal already exists, so the main layout with the pie and the grid is shown.
        	menterGoal.setVisibility(View.INVISIBLE);
        	mfitnessmain.setVisibility(View.VISIBLE);
        	mgetDetails.setVisibility(View.INVISIBLE);
        }
        
    }
    
	/**
	 * Columns read from the energy-cost provider; their order defines the energy-cost index
	 * constants.
	 */
	private static final String[] PROJECTION_ENERGY_COST = new String[] {
		"metabolism",
		"sport",
		"digest",
		"train",
		"total_energy",
		"energy_cost_date",
		"_id",
	};

    private static final int ENERGY_COST_METABOLISM_INDEX = 0;
    private static final int ENERGY_COST_SPORT_INDEX = 1;
    /**
     * Current, expected and per-step weight after conversion with the weight unit factor.
     * obtainWeightInfo sets them, and onResume and onProgressChanged compare current with expected
     * to tell lose, gain or maintain apart.
     */
    private float mActualWeight;
    private float mActualHope;
    private float mActualEvery;
    /**
     * Weight records of the account, newest first, as sorted by queryBaseInfoViews.
     */
    private ArrayList<WeightInfoEntity> mWeightInfos;
    private int mSelectedDate;
    private TextView mNotice;
    private String mWeightUnit;
	/**
	 * Raw weights in the chosen record's own unit, before conversion. mWeightUnitValue is that
	 * unit and is also shown beside the expected weight.
	 */
	private float mHopeWeightValue;
	private float mWeightValue;
	private String mWeightUnitValue;
	private float mEveryWeight;

	/**
	 * Columns of the base-info rows; the INFO index constants below follow this order.
	 */
	private static final String[] PROJECTION_BASE_INFO = {
		"weight_unit",
		"weight",
		"every_weight",
		"expected_weight",
		"date",
	};
	
    private static final int INFO_WEIGHT_UNIT_INDEX = 0;
    private static final int INFO_WEIGHT_INDEX = 1;
    private static final int INFO_EVERY_WEIGHT_INDEX = 2;
    private static final int INFO_EXPECTED_WEIGHT_INDEX = 3;
    private static final int INFO_DATE_INDEX = 4;
    
    /**
     * Reads every base-info row of the account stored in shared preferences into mWeightInfos,
     * newest date first. A null cursor leaves the list untouched, and the finally block closes the
     * cursor even when a read throws.
     */
    public void queryBaseInfoViews(){
        BLog.d(TAG,"queryBaseInfoView");
        
		String clause = "account_id = ?";
		String sortOrder = "date DESC";
		int account_id = LocalSharedPrefsUtil.getSharedPrefsValueInt(getActivity(), "account_id");
        String[] selectionArg = { String.valueOf(account_id) };

        ContentResolver resolver = getActivity().getContentResolver();
        Cursor cursor = resolver.query(Beltetix.Information.CONTENT_BASE_INFO_URI, PROJECTION_BASE_INFO, clause, selectionArg, sortOrder);
        if(cursor == null){
            BLog.d(TAG," testBaseInfoView cursor = "+cursor);
        }
        if (cursor != null) {
            try {
                 mWeightInfos.clear();
                 cursor.moveToPosition(-1);
                 while (cursor.moveToNext()) {
                		WeightInfoEntity weightInfoEntity = new WeightInfoEntity();
                	
                	    String weightVaule = cursor.getString(INFO_WEIGHT_UNIT_INDEX);
                	    float weight = cursor.getFloat(INFO_WEIGHT_INDEX);
                	    float every = cursor.getFloat(INFO_EVERY_WEIGHT_INDEX);
                	    float hope = cursor.getFloat(INFO_EXPECTED_WEIGHT_INDEX);
                	    int date = cursor.getInt(INFO_DATE_INDEX);
                	    weightInfoEntity.setWeightUnit(weightVaule);
                	    weightInfoEntity.setWeight(weight);
                	    weightInfoEntity.setEveryWeight(every);
                	    weightInfoEntity.setExpectedWeight(hope);
                	    weightInfoEntity.setDate(date);
                	    
                	    mWeightInfos.add(weightInfoEntity);
                }
             }finally {
                 cursor.close();
             }
          }

	}

    /**
     * Picks the weight record in effect on mSelectedDate from the newest-first list and converts
     * it. The list must hold at least one row, or get(0) throws.
     */
    private void obtainWeightInfo() {
        mWeightInfos.clear();
        queryBaseInfoViews();
        WeightInfoEntity weightInfo = mWeightInfos.get(0);
    	Log.d(TAG," obtainWeightInfo mSelectedDate = "+mSelectedDate+" weightInfo.getDate() = "+weightInfo.getDate());
        // The newest record is not after the selected date, so it is the one in effect.
        if(mSelectedDate >= weightInfo.getDate()){
        	mWeightUnitValue = weightInfo.getWeightUnit();
        	mWeightValue = weightInfo.getWeight();
        	mEveryWeight = weightInfo.getEveryWeight();
            mHopeWeightValue = weightInfo.getExpectedWeight();
        }else{
			// The selected date is older than the newest record. The oldest record, last in the
			// list, decides whether any record exists on or before it.
			WeightInfoEntity weightInfo1 = mWeightInfos.get(mWeightInfos.size()-1);
        	Log.d(TAG,"obtainWeightInfo weightInfo.getWeightUnit() = "+weightInfo1.getWeightUnit()
    				+" mWeightInfos.size() = "+mWeightInfos.size());
			if(weightInfo1.getDate() <= mSelectedDate){
	        	// Scanning from newest to oldest, the first record dated on or before the selected
	        	// date wins. With records dated 30, 20 and 10 and a selected value of 25, the
	        	// record dated 20 is used.
	        	for(WeightInfoEntity weight : mWeightInfos){
	        		if(weight.getDate() <= mSelectedDate){
	        			mWeightUnitValue = weight.getWeightUnit();
	        			mWeightValue = weight.getWeight();
	        			mEveryWeight = weight.getEveryWeight();
	                    mHopeWeightValue = weight.getExpectedWeight();
	        			break;
	        		}	
	        	}
			}else{
				// Every record is after the selected date. The weights become 0, while the oldest
				// record's unit is kept for the conversion lookup and the display.
				mWeightUnitValue = weightInfo1.getWeightUnit();
				mWeightValue = 0;
                mEveryWeight = 0;
                mHopeWeightValue = 0;
			}

        }

        BeltetixQueryViews queryViews = new BeltetixQueryViews(getActivity());
        // Factor for the chosen unit; every converted weight is the raw weight times this factor,
        // so a weight of 70 with a factor of 2 gives mActualWeight 140.
        float unify = queryViews.queryUnitObtainData(getString(R.string.weight_type), mWeightUnitValue);
        
        mActualWeight = mWeightValue * unify;
        mActualHope = mHopeWeightValue * unify;
        mActualEvery = mEveryWeight * unify;
    }
    
    private void refreshWeightInfo(){
        // Resets the slider to 500 steps at position 0 before each goal button configures it, so a
        // caller that needs a stored position must set it afterwards, as onResume does.
        // mWeightUnit must already be set by onResume, or equals throws.
        mSeekBar.setMax(500);
        mSeekBar.setProgress(0);
        if (mWeightUnit.equals("kg")){
            mNotice.setText("");
        }
        else {
            mNotice.setText("");
        }
    }

    /**
     * Returns the string resource for the account's BMI band and records its gender. The stored
     * weight is multiplied by the pound-to-kilogram factor and divided by the squared stored
     * height, so the bands fit only pounds and metres. For 150 and 1.75 the BMI is about 22.2,
     * which gives the correct-weight notice.
     */
    private int getNotice(int id){
    	int noticid = 0;
    	BeltetixQueryViews obtainquery = new BeltetixQueryViews(getActivity());
        AccountEntity account = obtainquery.queryBaseInfoViews(id);
        double weight = account.getWeight()*0.453592;
        gender = account.getGender();
        double height = account.getHeight();
        double bmi = weight/(height*height);
        // A BMI above 24.9 but below 25 falls to the last branch and gets the overweight notice. A
        // zero height gives infinity or NaN, and both also fall through to that branch.
        if( bmi < 18.5)
	    	noticid = R.string.underweightweight_notice;
	    else if(bmi >= 18.5 && bmi <= 24.9)
	    	noticid = R.string.correctweight_notice;
	    else
	    	noticid = R.string.overweight_notice;
    	return noticid;
    }
    
    /**
     * Daily energy figure that drawPieChar sets from metabolism plus sport. onResume, onClick and
     * onItemClick treat 0 as no measurement.
     */
    private float REE = 0;
    /**
     * Draws the pie and the recommendation grid for one account and date, and sets REE. A date of
     * 0 does nothing and leaves REE as it was.
     */
    public void drawPieChar(int accountId, int date){
        float metabolism = 0;
        float sport = 0;
        float digest = 0;
        float train = 0;
        float totalEnergy = 0;
        int count = 0;
        StringBuilder selectionBuf = new StringBuilder();
        String sortOrder = "energy_cost_date DESC";
        
        if(date != 0){
            Cursor cursor = null;
            selectionBuf.setLength(0);
            selectionBuf.append("account_id = ? AND ");
            selectionBuf.append("date = ?");
            try{
            	// Only the first row under energy_cost_date DESC is read, so among several rows
            	// for the same date, the one with the latest energy_cost_date counts.
            	cursor = getActivity().getContentResolver().query(Beltetix.EnergyCost.CONTENT_URI, PROJECTION_ENERGY_COST, selectionBuf.toString(), 
                                                    new String[]{ String.valueOf(accountId), String.valueOf(date) }, sortOrder);
                if(cursor != null && cursor.getCount() > 0){
                    cursor.moveToPosition(0);
                    // Each figure is scaled to the account's calorie unit and then rounded to the
                    // nearest 10. For example, 1534 with factor 1 becomes 1530 and 47 becomes 50,
                    // giving REE 1580. Digest and train are only logged.
                    metabolism = (cursor.getFloat(ENERGY_COST_METABOLISM_INDEX)*mUnifyUnit); 
                    metabolism = round(metabolism, 10);
                    sport = (cursor.getFloat(ENERGY_COST_SPORT_INDEX)*mUnifyUnit);
                    sport = round(sport, 10);
                    digest = (cursor.getFloat(ENERGY_COST_DIGEST_INDEX)*mUnifyUnit);
                    digest = round(digest, 10);
                    train = (cursor.getFloat(ENERGY_COST_TRAIN_INDEX)*mUnifyUnit);
                    train = round(train, 10);
                    totalEnergy = metabolism+sport;
                }
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Log.d(TAG, ""+" queryEnergyCostEveryDay count = "+count+
                      " metabolism = " +metabolism+
                      " sport = " +sport+
                      " digest = "+digest+
                      " train = "+train);
            // Old slices are removed first, so repeated draws on each onResume do not stack. The
            // one slice added holds the converted expected weight.
            mPieGraph.removeSlices();
            REE = totalEnergy;
            getTotalIngestion(accountId, mDate);
                PieSlice slice = new PieSlice();
                slice.setColor(getActivity().getResources().getColor(R.color.brun_green));
                slice.setValue(mActualHope);
                mPieGraph.addSlice(slice);

            if(plan.getNumber_of_exercises() == 0){

            }

           ArrayList<RecordFunctionEntityNoFeedback> funs = new ArrayList<RecordFunctionEntityNoFeedback>(); 
              	   
              	// The calorie goal is rounded to 10 in stored units before scaling, the reverse of
              	// the order used for the energy figures above. Each getFoodIntakeGoal call, made
              	// twice here, also replaces the shared plan with a fresh read.
              	funs.add(new RecordFunctionEntityNoFeedback(
              			R.string.food_intake_recommendation ,
              			round(getFoodIntakeGoal(), 10) * mUnifyUnit,
              			round(getFoodIntakeGoal(), 10) * mUnifyUnit,
              			getActivity().getResources().getColor(R.color.orange_yellow),
              			R.drawable.ic_dinner));

               
               // Exercise per day is rounded but not scaled by the calorie unit factor.
               funs.add(new RecordFunctionEntityNoFeedback(
               			R.string.exercise_recommendation,
               			round(plan.getExercise_perday(), 10),
               			round(plan.getExercise_perday(), 10),
               			getActivity().getResources().getColor(R.color.pale_green),
               			R.drawable.ic_sport));
               
               
               funs.add(new RecordFunctionEntityNoFeedback(
               			R.string.fat_recommendation ,
               			120,
               			122,
               			getActivity().getResources().getColor(R.color.pale_yellow),
               			R.drawable.ic_tips));
               

               // A new adapter is built on every draw. onItemClick tells its three items apart by
               // title resource.
               mAdapter = new AddCaloricRecordAdapterNoFeedback(getActivity(), funs);
               
               mGridView.setAdapter(mAdapter);
               mGridView.setOnItemClickListener(this);
               // Pattern #0 shows the expected weight without decimals, so 154.6 becomes 155. The
               // pattern is applied here because onProgressChanged leaves 0.00 on the shared
               // format.
               DecimalFormat decimal1 = (DecimalFormat)nf;
               String pattern = "#0";
			   decimal1.applyPattern(pattern);
               mMetabolism.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
               mBurnCaloric.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
               mMetabolism.setText(String.valueOf(decimal1.format(mActualHope))+" "+mWeightUnitValue);
               mBurnCaloric.setText(getString(R.string.hope_weight));
               Log.d(TAG, "metabolism on weight screen:"+mMetabolism.getText()+
                       "caloric value on weight screen:"+mBurnCaloric.getText());
        }
    }
	
	/**
	 * Re-reads the plan for accountId and returns its calorie_goal in stored units, overwriting
	 * the shared plan field as a side effect.
	 */
	private float getFoodIntakeGoal(){
        BeltetixQueryViews obtainquery = new BeltetixQueryViews(getActivity());
        plan = obtainquery.queryPlan(accountId);
		return plan.getCalorie_goal();
		
	}
	
	/**
	 * Returns total_ingestion from the first ingestion row for the account and date, scaled by the
	 * calorie unit factor. It returns 0 when the date is 0 or no row exists.
	 */
	private float getTotalIngestion(int accountId, int date){
        float caloricOfTotal = 0;
        StringBuilder selectionBuf = new StringBuilder();
        String sortOrder = "date DESC";
		Log.d(TAG, " drawPieChar  accountId = "+accountId+" date = "+date);
        if(date != 0){
            Cursor cursor = null;
            selectionBuf.setLength(0);
            selectionBuf.append("account_id = ? AND ");
            selectionBuf.append("date = ?  ");
            try{
            	cursor = getActivity().getContentResolver().query(Beltetix.Ingestion.CONTENT_URI, PROJECTION_INGESTION, selectionBuf.toString(), 
                                                    new String[]{ String.valueOf(accountId), String.valueOf(date) }, sortOrder);
            	if(cursor != null && cursor.getCount() > 0){
                    cursor.moveToPosition(0);
	                caloricOfTotal = cursor.getFloat(INGESTION_TOTAL_ENERGY_INDEX)*mUnifyUnit; 
                }
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
	    return caloricOfTotal;
	}
	
    /**
     * Only total_ingestion, at index 4, is read; the other columns only fix its position.
     */
    private static final String[] PROJECTION_INGESTION = new String[] {
        "breakfast",
        "lunch",
        "dinner",
        "etc",
        "total_ingestion",
    };

    private static final int INGESTION_TOTAL_ENERGY_INDEX = 4;

	/**
	 * Calorie unit factor, which stays 0 until onResume sets it.
	 */
	private float mUnifyUnit;
	private TextView mDifferentValue;
	private SeekBar mSeekBar;

	/**
	 * Rounds to the nearest multiple of round, with ties going up. 1535 gives 153.5, which rounds
	 * to 154 and returns 1540; -15 gives -1.5, which rounds to -1 and returns -10.
	 */
	private static int round(double d, int round) {
        return (int)(Math.round(d/round)*round);
    }
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	        // The date comes from the host, which must be a MainActivity for this cast to work.
	        // The screens opened here therefore get the host's date rather than the date this
	        // fragment drew with.
	        RecordFunctionEntityNoFeedback fun = mAdapter.getItem(position);
	        mDate = ((MainActivity)getActivity()).getDate();
	        Log.d(TAG, "onItemClick view = "+view+" position =  "+position+" mDate = "+mDate);
	        // Exercise planning needs REE, so without it only a toast shows. With it,
	        // exercise_setup 0 opens the setup screen and any other value opens the record screen.
	        if (fun.getTitleRes() == R.string.exercise_recommendation) {
	            if (REE == 0){
	            	Toast.makeText(getActivity(), getString(R.string.test_not_taken),
							Toast.LENGTH_LONG).show();
	            }
	            else{
	            
	            Log.d("Exercise setup plan",String.valueOf(plan.getExercise_setup()));
	            if (plan.getExercise_setup() == 0){
	    	    	Intent mintent = new Intent(IntentAction.ACTIVITY_EXERCISE_PLAN_SETUP);
		    		mintent.putExtra("date", mDate);
		    		startActivity(mintent);
	            }
	            else{
	            Intent intent = new Intent(IntentAction.ACTIVITY_EXERCISE_PLAN_RECORD);
	            intent.putExtra("date", mDate);
	            startActivity(intent);
	            }
	            
	            }
	            
	        }else if (fun.getTitleRes() == R.string.food_intake_recommendation) {
	            // The food intake and fat tip screens also receive the host's account id along
	            // with the date.
	            Intent intent = new Intent(IntentAction.ACTIVITY_FOOD_INTAKE_PLAN);
	            intent.putExtra("account_id", ((MainActivity)getActivity()).getAccountId());
	            intent.putExtra("date", mDate);
	            startActivity(intent);
	        }else if (fun.getTitleRes() == R.string.fat_recommendation) {
	            Intent intent = new Intent(IntentAction.ACTIVITY_FAT_BURNING_TIP);
	            intent.putExtra("account_id", ((MainActivity)getActivity()).getAccountId());
	            intent.putExtra("date", mDate);
	            startActivity(intent);
	        }
	    }


	private TextView mseekdesc;


        @Override
        public void onClick(View v) {
        	if( v == mnext){
                	// The slider's value is offset by 250 before the unit factor applies, so
                	// position 250 with factor 1 gives 500. Lose subtracts this from REE and gain
                	// adds it, so REE 1580 gives 1080 or 2080; maintain uses REE as it is.
                	int deficit = (int) ((mSeekBar.getProgress()+250)*mUnifyUnit);
                	int foodintakegoal=0;
                	if(food_goal == 1)
                	{
                		foodintakegoal = (int) (REE - deficit);
                	}
                	else if (food_goal == 2)
                	{
                		foodintakegoal = (int) (REE + deficit);
                	}
                	else if (food_goal == 0)
                	{
                		foodintakegoal = (int)REE;
                	}
                    
                	// The goal is divided back to stored units and rounded to 10 before saving.
                	// The deficit keeps the factor, which onResume divides out when it restores
                	// the slider.
                	foodintakegoal = round((int) (foodintakegoal/mUnifyUnit),10);
            		food_deficit = deficit;
            		calorie_intake = foodintakegoal;
                    // updateplan resets exercise_setup to 0, so from here on the exercise item
                    // leads to the setup screen again.
                    updateplan();
            		Intent mintent = new Intent(IntentAction.ACTIVITY_EXERCISE_PLAN_SETUP);
            		mintent.putExtra("date", mDate);
            		startActivity(mintent);
            }
        	else if(v == mMaintainWeight)
        	{
        			// Maintain needs no slider: the goal is REE in stored units, rounded to 10.
        			// Only when Result.weightSet is 1 is the goal saved at once and next pressed
        			// in code. That recomputes with food_goal 0 and a deficit of 250 times the
        			// factor, because the slider was just reset. The flag is cleared first, so
        			// this runs once per setting.
        			food_goal = 0;
                    refreshWeightInfo();
                    int foodintakegoal = (int)(REE/mUnifyUnit);
                    foodintakegoal = round(foodintakegoal,10);
                    calorie_intake = foodintakegoal;
                    mgetDetails.setVisibility(View.INVISIBLE);
                    Log.d("WeightSet",String.valueOf(Result.weightSet));
                    if(Result.weightSet == 1)
                    {
                		Result.weightSet = 0;
                		updateplan();
                		mnext.callOnClick();
                    }
        	}
        	else if(v == mloseWeight)
        	{
    			// Lose shows the slider with 500 steps, so the daily deficit runs from 250 to 750
    			// before unit scaling.
    			food_goal = 1;
                refreshWeightInfo();
                mgetDetails.setVisibility(View.INVISIBLE);
                menterGoal.setVisibility(View.VISIBLE);
                mseekdesc.setText("Daily Calorie Deficit: ");
                mSeekBar.setMax(500);
                mNotice.setText("");
        	}
        	else if(v==mGainweight)
        	{
    			// Gain allows 1350 steps, so the daily surplus runs from 250 to 1600 before unit
    			// scaling.
    			food_goal = 2;
                refreshWeightInfo();
                mgetDetails.setVisibility(View.INVISIBLE);
                menterGoal.setVisibility(View.VISIBLE);
                mseekdesc.setText("Daily Calorie Surplus: ");
                mSeekBar.setMax(1350);
                mNotice.setText("");
        	}
        }

		/**
		 * Shows a notice that cannot be cancelled. Confirming switches to the main layout, saves
		 * the plan, re-reads it and redraws, so the grid shows the new goal.
		 */
		private void showFoodintakeGoalNotice(String text) {
	    	new NoticeDialog.Builder(getActivity()).setTitle(R.string.notice).setCancelable(false).setMessage(text).setPositiveButton(R.string.confirm, new DialogInterface
	        .OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int arg1) {
	            	menterGoal.setVisibility(View.INVISIBLE);
		            mfitnessmain.setVisibility(View.VISIBLE);
	            	updateplan();
	            	 dialog.dismiss();
	            	 BeltetixQueryViews obtainquery = new BeltetixQueryViews(getActivity());
	                plan = obtainquery.queryPlan(accountId);
	            	drawPieChar(accountId, mDate);	
	            }
	        }).create().show();
			
		}

		/**
		 * Writes food_goal, food_deficit and calorie_intake into the account's plan in one batch.
		 * Callers must set those three fields first, as onClick does.
		 */
		public void updateplan() 
	    {
	        StringBuilder buf = new StringBuilder();
	      
	        ArrayList<ContentProviderOperation> update = new ArrayList<ContentProviderOperation>();

	        buf.setLength(0);
	        buf.append("account_id = ? ");


	        // Every Plan row of the account is updated. food_setup = 1 makes later onCreateView
	        // and onResume calls show the main layout. exercise_setup is always set back to 0, so
	        // the exercise plan has to be set up again. The new goal holds no exercise share, so
	        // number_of_exercise is 0 and the next exercise setup takes none off.
	        update.add(ContentProviderOperation
	                .newUpdate(Beltetix.Plan.CONTENT_URI)
	                .withSelection(buf.toString(),
	                        new String[] { String.valueOf(accountId) })
	                .withValue("food_setup"
	                        ,1)
	                .withValue("food_goal", food_goal)
	                .withValue("exercise_setup", 0)
	                .withValue("calorie_deficit", food_deficit)
	                .withValue("calorie_goal", calorie_intake)
	                .withValue("number_of_exercise", 0)
	              .build());
	        
	        try {
                // applyBatch goes to the provider registered under the authority beltetix. Any
                // exception it throws, checked or not, only shows a toast.
                getActivity().getContentResolver().applyBatch("beltetix", update);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "number of times not sucessfully stored", Toast.LENGTH_LONG).show();
            }
	     
	       
	    }

	    /**
	     * Goal kind set by the buttons: 0 maintain, 1 lose, 2 gain. It starts at 0, so pressing
	     * next before any goal button stores a maintain goal.
	     */
	    private int food_goal=0;
		/**
		 * Deficit in display calorie units and goal in stored units, held from onClick until
		 * updateplan writes them.
		 */
		private int food_deficit;
		private int calorie_intake;


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
                    // Builds the summary from the bar's own position rather than the progress
                    // argument, and also runs when a programmatic setProgress changes the value,
                    // such as the restore in onResume. Every 500 per day maps to 1 lb per week, so
                    // position 250 gives (250 + 250) / 500 = 1.00 lb and 0.45 kgs. The lb figure
                    // ignores the calorie unit factor, and equal weights add neither Gain nor
                    // Lose.
                    float average_progress = 500;
                    String differentValue = String.valueOf((int)((mSeekBar.getProgress()+250)*mUnifyUnit))+" "+mCaloricUnit+"/day"+" = ";
                    if (mActualWeight < mActualHope){
                        differentValue = differentValue + "Gain ";
                    }
                    if (mActualWeight > mActualHope){
                        differentValue = differentValue + "Lose ";
                    }
                    
                    DecimalFormat decimal = (DecimalFormat)nf;
                    String pattern = "0.00";
                          decimal.applyPattern(pattern);

                    float weight_diffval = (mSeekBar.getProgress()+250)/average_progress;
                    double kgs = weight_diffval*0.45;
                    differentValue = differentValue + decimal.format(weight_diffval)+" lb/week"+" or "+decimal.format(kgs)+" kgs/week";
                    mDifferentValue.setText(differentValue);
        }

        /**
         * Required by the listener interface; touch start and stop need no action because
         * onProgressChanged already updates the text.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            
        }
}

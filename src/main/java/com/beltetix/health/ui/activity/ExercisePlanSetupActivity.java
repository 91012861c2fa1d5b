/*
 * Lets the user set a daily exercise calorie value and pick exercise days, then rewrites the
 * account's plan and its per-day consumption records. onCreate runs four steps in order: load
 * account data and day names, bind views, preload the stored daily value into the seek bar, then
 * attach listeners. The set-goal and select-day clicks lead to updateplanData, which adjusts the
 * stored calorie goal and opens a confirmation dialog, followed by deletePlanRecord and
 * CreatePlanRecord. The fields intensity, numberOfDays and selectedDays carry the user's choices
 * from the click handlers into those three steps.
 */
package com.beltetix.health.ui.activity;

import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beltetix.health.R;
import com.beltetix.health.adapter.DaySelectionAdapter;
import com.beltetix.health.entity.AccountEntity;
import com.beltetix.health.entity.ActionItem;
import com.beltetix.health.entity.PlanEntity;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.ui.fragment.FitnessAssistantFragment;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.DateFormatUtil;
import com.beltetix.health.util.LocalSharedPrefsUtil;
import com.beltetix.health.util.Result;
import com.beltetix.health.widget.NoticeDialog;

import java.util.ArrayList;

public class ExercisePlanSetupActivity extends ActionBarActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
	
	private ListView mlistview;
	private TextView mweeklynoticeTextView;
	private TextView seekbarValue;
	private TextView exerciseIntensityNotice;
	private SeekBar mSeekBar;
	private Button msetgoalButton;
	private Button mselectDay;
	private AccountEntity mAccount;
	private LinearLayout mainLayout;
	private RelativeLayout goalLayout;
	private RelativeLayout mlistLayout;
	private DaySelectionAdapter mdayadapter;
	private String[] dayarray ;
	private ArrayList<String> days;
	/**
	 * Day names the user has ticked in the list. The item listener adds and removes them, sortDays
	 * replaces the list, and updateplanData and CreatePlanRecord read it.
	 */
	private ArrayList<String> selectedDays;
	private int accountId;
	/**
	 * Seek bar progress taken on the set-goal click; updateplanData reads it later, so the click
	 * must run first.
	 */
	private int intensity;
	private int weeklyExerciseGoal;
	/**
	 * Count of sorted selected days, set only in the select-day branch of onClick; it stays 0
	 * until that branch runs.
	 */
	private int numberOfDays;
	private String mCaloricUnit;
	/**
	 * Factor that converts stored values into the account's caloric unit for display; stored
	 * values themselves are never multiplied by it.
	 */
	private float mUnifyUnit;


	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentFrame(R.layout.activity_exercise_setup);
		initValues();
		initViews();
		valueToView();
		initListeners();
		
	}
    
	@Override
	protected void onResume(){
		
		super.onResume();
		
	}

	private void initValues(){
		
		accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(this, "account_id");
		final BeltetixQueryViews query = new BeltetixQueryViews(this);
		mAccount = query.queryBaseInfoViews(accountId);
		// The conversion factor is looked up from the caloric type string and the account's unit,
		// and is reused by every label and the dialog message.
		mUnifyUnit = query.queryUnitObtainData(getString(R.string.caloric_type),mAccount.getCaloricUnit());
	    mCaloricUnit=mAccount.getCaloricUnit();
		
		
		
		mdayadapter = new DaySelectionAdapter(this);
		dayarray = getResources().getStringArray(R.array.days);
		selectedDays = new ArrayList<String>();
		days= new ArrayList<String>();

		// Copies the resource array into a list so the adapter gets one row per array entry, in
		// resource order.
		for(int i=0;i<dayarray.length;i++){
			days.add(dayarray[i]);
		}
		mdayadapter.addItems(days);

		  
	}

	private void initViews(){
		
		setActionBarTitle(R.string.setup_exercise);
	    addLeftActionItem(new ActionItem(257));
	    
	    goalLayout = (RelativeLayout) findViewById(R.id.goal_layout);
	    mweeklynoticeTextView = (TextView) findViewById(R.id.weekly_notice);
	    exerciseIntensityNotice = (TextView) findViewById(R.id.notice);
	    exerciseIntensityNotice.setText(getString(R.string.exercise_intensity_notice));
	    
	    mSeekBar = (SeekBar) findViewById(R.id.seekbar);
	    // Progress runs from 0 to 1500 and is the daily value in stored units; the label shows it
	    // multiplied by mUnifyUnit.
	    mSeekBar.setMax(1500);
	    mSeekBar.setProgress(0);
	    
	    seekbarValue = (TextView) findViewById(R.id.different_value);
	    Log.d("Seekbar Values: ",String.valueOf(getString(R.string.exercise_intensity,(int)(1* mUnifyUnit)))+ mCaloricUnit+"/"+"day");
	    seekbarValue.setText(String.valueOf(getString(R.string.exercise_intensity,(int)(mSeekBar.getProgress()*mUnifyUnit)))+ mCaloricUnit+"/"+"day");
	    msetgoalButton = (Button) findViewById(R.id.setGoal);
	    mlistview = (ListView) findViewById(R.id.list);
	    mlistview.setAdapter(mdayadapter);
	    mlistLayout = (RelativeLayout) findViewById(R.id.list_layout);
	    // The day list stays hidden until a non-zero value is submitted with the set-goal button.
	    mlistLayout.setVisibility(View.GONE);

	    mselectDay = (Button) findViewById(R.id.Select_day);
	    
	    TextView mNoticeForList = (TextView) findViewById(R.id.Notice_for_list);
	    mNoticeForList.setText("Please choose your exercise days");

	} 

	/**
	 * Loads exercise_per_day from the account's plan row into the seek bar and label. With no row,
	 * or on any exception, the bar keeps progress 0.
	 */
	private void valueToView(){


		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.setLength(0);
		stringBuilder.append("account_id").append(" = ?");
		
		try {
			
			Cursor cursor = getContentResolver().query(Beltetix.Plan.CONTENT_URI, new String[]{"exercise_per_day"}, stringBuilder.toString(), new String[]{String.valueOf(accountId)}, null);
			cursor.moveToPosition(0);
			Log.d("ExercisePlanIntensity",String.valueOf(0));
			if (cursor!=null){
				// isFirst is true only on the first row, and moveToNext leaves it, so the body
				// runs at most once and only the first matching row is used.
				while(cursor.isFirst()){
					
					Log.d("ExercisePlanIntensity",String.valueOf(cursor.getInt(0)));
					mSeekBar.setProgress(cursor.getInt(0));
				    seekbarValue.setText(String.valueOf(getString(R.string.exercise_intensity,(int)(mSeekBar.getProgress()* mUnifyUnit)))+" "+ mCaloricUnit+"/"+"day");
					cursor.moveToNext();
					
				}
				
				cursor.close();
				
			}
		} catch (Exception e) 
		{
			    e.printStackTrace();
		}
		

	}
	
	
    private void initListeners(){

        msetgoalButton.setOnClickListener(this);
        mselectDay.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	   
            @Override  
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
            	// The row's checkbox image and day name are looked up on the tapped view, so a tap
            	// on a row toggles that day's membership by its displayed text.
            	ImageView temp = (ImageView)view.findViewById(R.id.image);
            	TextView name =(TextView)view.findViewById(R.id.name);
            	
            	// A day already present is removed and its box unchecked; otherwise it is added,
            	// so the list never holds duplicates.
            	if(selectedDays.contains(name.getText().toString())){
            		temp.setImageResource(R.drawable.checkbox_sort_normal);
            		selectedDays.remove(name.getText().toString());
            	} 
            	else{
            		 	temp.setImageResource(R.drawable.checkbox_sort_checked);
            		 	selectedDays.add(name.getText().toString());
            		}	 	
            }  
        }); 
        		
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Labels the value as progress times the unit factor, truncated to int; for example,
		// progress 500 with a factor of 2.5 shows 1250.
		seekbarValue.setText(String.valueOf(getString(R.string.exercise_intensity,(int)(mSeekBar.getProgress()* mUnifyUnit)))+" "+ mCaloricUnit+"/"+"day");		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}



	/**
	 * The set-goal button with a value of 0 clears the exercise plan at once, and a non-zero value
	 * swaps to the day list. The select-day button validates and saves the chosen days. Both paths
	 * run update, delete and create in that order.
	 */
	public void onClick(View v) {
		
		if(v== msetgoalButton){
			intensity = mSeekBar.getProgress();
			// A value of 0 skips day selection. It stores exercise_setup 0 and, because
			// selectedDays is still empty here, the delete/create pair leaves the account with no
			// consumption records.
			if(intensity==0){
				updateplanData(0);
				deletePlanRecord();
				CreatePlanRecord();
			}
			else{
			// Weekly total as seven times the daily value, for example 300 gives 2100.
			weeklyExerciseGoal = intensity *7;
			goalLayout.setVisibility(View.GONE);
			mlistLayout.setVisibility(View.VISIBLE);
			}
	    }
		if(v== mselectDay){
			
			// Assigned before sortDays replaces the field, so the shared result keeps the days in
			// the order they were tapped.
			Result.days_selected_for_exercise_plan = selectedDays;
			selectedDays = sortDays();
			numberOfDays=selectedDays.size();

			// An empty selection only shows a toast, leaving the plan and records untouched.
			if(numberOfDays==0){
				Toast.makeText(this, "Please select the days", Toast.LENGTH_LONG).show();
			}
			else{
				
			updateplanData(1);
			deletePlanRecord();
			CreatePlanRecord();
			}
		}
		
	}
	/**
	 * Rebuilds the selection in Monday-to-Sunday order. Any entry that does not exactly match one
	 * of these seven strings is dropped.
	 */
	private ArrayList<String> sortDays() {
		
		ArrayList<String> sorteddays = new ArrayList<String>();
    	
    	if(selectedDays.contains("Monday"))
    		sorteddays.add("Monday");
    	if(selectedDays.contains("Tuesday"))
    		sorteddays.add("Tuesday");
    	if(selectedDays.contains("Wednesday"))
    		sorteddays.add("Wednesday");
    	if(selectedDays.contains("Thursday"))
    		sorteddays.add("Thursday");
    	if(selectedDays.contains("Friday"))
    		sorteddays.add("Friday");
    	if(selectedDays.contains("Saturday"))
    		sorteddays.add("Saturday");
    	if(selectedDays.contains("Sunday"))
    		sorteddays.add("Sunday");
		
		return sorteddays;
	}


	/**
	 * Builds one insert per selected day, with _id counting from 0 in list order, placeholder
	 * sport fields and calorie 0. All inserts are applied as one batch; three days give ids 0, 1
	 * and 2.
	 */
	private void CreatePlanRecord(){
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(this, "account_id");

		int num = 0;
		for (String days: selectedDays){

	
			ops.add(ContentProviderOperation.newInsert(Beltetix.PlanConsumptionRecord.CONTENT_URI)
					.withValue("_id",num)
					.withValue("account_id",accountId)
					.withValue("sport_type", "-")
					.withValue("sport_intensity","-" )
					.withValue("sport_quantity","-")
					.withValue("sport_unit", "")
					.withValue("calorie", 0)
					.withValue("day", days)
					.build());
			num++;
		
			
		}

		
		try {

			// All inserts go to the "beltetix" authority as one batch. A failure is logged and
			// shown, and the screen carries on.
			getContentResolver().applyBatch("beltetix", ops);
		} catch (Exception e) {
			Log.e("tag", "Exceptoin encoutered while inserting plan: " + e);
			Toast.makeText(this, R.string.data_error, Toast.LENGTH_LONG).show();

		}
		
		
	}
	
	/**
	 * Deletes every consumption record for the account in one batch, so the following
	 * CreatePlanRecord replaces the set rather than adding to it. A failure is only logged.
	 */
	private void deletePlanRecord(){
		
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(this, "account_id");
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.setLength(0);
		stringBuilder.append("account_id").append(" = ? ");
		
		ops.add(ContentProviderOperation.newDelete(Beltetix.PlanConsumptionRecord.CONTENT_URI)
				.withSelection(stringBuilder.toString(), new String[]{String.valueOf(accountId)} )
				.build());


		try {

			getContentResolver().applyBatch("beltetix", ops);
		} catch (Exception e) {
			Log.e("tag", "Exceptoin encoutered while deleting contact: " + e);

		}
		
	}

	
	/**
	 * Recomputes the calorie goal from the plan row and shows it in the confirmation dialog before
	 * writing. status 0 stores exercise_setup 0 and status 1 stores 1; any other status writes
	 * nothing.
	 */
	private void updateplanData(final int status){
		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.setLength(0);
		stringBuilder.append("account_id").append(" = ? ");
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(this, "account_id");
		String days=new String();
		
		final BeltetixQueryViews query = new BeltetixQueryViews(this);
		PlanEntity plan =query.queryPlan(accountId);
		// Share of the earlier exercise plan, spread over seven days, that was previously added to
		// the calorie goal; it is removed so that repeated saves do not stack.
		double oldintensity=plan.getExercise_perday()*plan.getNumber_of_exercises()/7;
		// Both operands are ints, so the division truncates before widening to double. For
		// example, intensity 300 on 3 days gives 900 / 7 = 128, not 128.57. With a stored
		// calorie_goal of 2000 and no earlier exercise plan the notice and the stored goal become
		// 2128, rounded to 2130. The earlier plan's share, worked out the same way, is taken off.
		double exerciseCal=intensity*numberOfDays/7;
		// With a value of 0, exerciseCal is 0 and only the old share is taken off; for example, a
		// goal of 2128 with an earlier share of 128 drops back to 2000.
		double foodgoal=plan.getCalorie_goal()+exerciseCal-oldintensity;
		showExerciseGoalNotice(getString(R.string.food_intake_goal_notice,""+round(foodgoal*mUnifyUnit,10)));
		Log.d("Exercise Goals: ","Old intensity: "+oldintensity+" foodgoal: "+foodgoal+" plan calorie goal: "+plan.getCalorie_goal()+" exercise goal: "+exerciseCal+" intensity: "+intensity);
		// Joins the days with a leading space before each one, for example " Monday Friday"; an
		// empty selection stores an empty string.
		for(String date : selectedDays){
	        days=days+" "+date;
	      
	    }
		// The dialog is shown first, but its buttons act only after this batch and the caller's
		// delete/create steps have run.
		if(status==0){
			ops.add(ContentProviderOperation.newUpdate(Beltetix.Plan.CONTENT_URI)
					.withSelection(stringBuilder.toString(), new String[]{String.valueOf(accountId)} )
					.withValue("number_of_exercise", numberOfDays)
					.withValue("exercise_setup", 0)
					.withValue("exercise_per_day", intensity)
					.withValue("days", days)
					.withValue("calorie_goal",round(foodgoal,10))
					.build());
		}
		else if(status==1){
			ops.add(ContentProviderOperation.newUpdate(Beltetix.Plan.CONTENT_URI)
					.withSelection(stringBuilder.toString(), new String[]{String.valueOf(accountId)} )
					.withValue("number_of_exercise", numberOfDays)
					.withValue("exercise_setup", 1)
					.withValue("exercise_per_day", intensity)
					.withValue("days", days)
					.withValue("calorie_goal",round(foodgoal,10))
					.build());
		}
		
		
		try {

			getContentResolver().applyBatch("beltetix", ops);
			
		} catch (Exception e) {
			
			Toast.makeText(this, "number of times not sucessfully stored", Toast.LENGTH_LONG).show();

		}
		
	}
	
	/**
	 * Rounds value to the nearest multiple of roundTo.
	 */
	private static int round(double value, int roundTo) {
	    // Math.round rounds halves upward, so 2125 becomes 2130 and -2125 becomes -2120.
	    return (int) (roundTo * Math.round(value / roundTo));
	}
	
	/**
	 * Applies the same goal calculation as updateplanData and shows the same dialog, but writes
	 * only calorie_goal and leaves the exercise fields alone.
	 */
	private void updateFoodPlanData(){
		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.setLength(0);
		stringBuilder.append("account_id").append(" = ? ");
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(this, "account_id");

		final BeltetixQueryViews query = new BeltetixQueryViews(this);
		PlanEntity plan =query.queryPlan(accountId);
		double oldintensity=plan.getExercise_perday()*plan.getNumber_of_exercises()/7;
		double exerciseCal=intensity*numberOfDays/7;
		double foodgoal=plan.getCalorie_goal()+(exerciseCal)-(oldintensity);
		showExerciseGoalNotice(getString(R.string.food_intake_goal_notice,""+round(foodgoal*mUnifyUnit,10)));
		
		ops.add(ContentProviderOperation.newUpdate(Beltetix.Plan.CONTENT_URI)
				.withSelection(stringBuilder.toString(), new String[]{String.valueOf(accountId)} )
				.withValue("calorie_goal",round(foodgoal,10))
				.build());

		try {

			getContentResolver().applyBatch("beltetix", ops);
		} catch (Exception e) {
			
			Toast.makeText(this, "number of times not sucessfully stored", Toast.LENGTH_LONG).show();

		}
		
	}
	
	/**
	 * Sets food_setup to 0 on the account's plan row; the dialog's reset button calls it before
	 * closing the screen.
	 */
	private void updateplanDabase(){
		
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.setLength(0);
		stringBuilder.append("account_id").append(" = ? ");
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(this, "account_id");

		ops.add(ContentProviderOperation.newUpdate(Beltetix.Plan.CONTENT_URI)
				.withSelection(stringBuilder.toString(), new String[]{String.valueOf(accountId)} )
				.withValue("food_setup", 0)
				.build());
		try {

			getContentResolver().applyBatch("beltetix", ops);
		} catch (Exception e) {
			
			Toast.makeText(this, "number of times not sucessfully stored", Toast.LENGTH_LONG).show();

		}
	}
	
	/**
	 * Shows the resulting food calorie goal and lets the user confirm or reset it.
	 */
	private void showExerciseGoalNotice(String message) {
		 
	        // The dialog cannot be cancelled, so the user must choose confirm or reset, and either
	        // choice closes this activity.
	        NoticeDialog.Builder builder = new NoticeDialog.Builder(this);
	        builder.setTitle(R.string.notice).setCancelable(false)
	        .setMessage(message)
	        .setPositiveButton("Confirm Food\nCalorie Goal", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                // Progress 0 means the plan was cleared. The exercise_setup flag on the
	                // fragment's static plan object is reset so that it matches the stored row
	                // without a reload.
	                if(mSeekBar.getProgress()==0){
	                	FitnessAssistantFragment.plan.setExercise_setup(0);
	                	Log.d("Exercise setup plan",String.valueOf(FitnessAssistantFragment.plan.getExercise_setup()));
	                	finish();	
	                }
	                else{
	                // A non-zero plan opens the exercise plan record screen for today's date in
	                // yyyyMMdd form.
	                Intent intent = new Intent(IntentAction.ACTIVITY_EXERCISE_PLAN_RECORD);
	        		intent.putExtra("date", DateFormatUtil.simpleDateFormat("yyyyMMdd"));
	        		startActivity(intent);
	        		finish();
	                }
	                
	            }
	        })
	        .setNegativeButton("Reset Food\nCalorie Goal", new DialogInterface.OnClickListener() {
	            // Reset only clears food_setup. The calorie goal and exercise fields already
	            // written by updateplanData stay as they are.
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                updateplanDabase();
	                finish();
	            }
	        })
	        .create().show();
	        
	}

}

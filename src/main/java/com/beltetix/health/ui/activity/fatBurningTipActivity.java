package com.beltetix.health.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.beltetix.health.R;
import com.beltetix.health.entity.AccountEntity;
import com.beltetix.health.entity.ActionItem;
import com.beltetix.health.entity.BeltetixTestReport;
import com.beltetix.health.entity.PlanEntity;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.DateFormatUtil;
import com.beltetix.health.util.LocalSharedPrefsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;

public class fatBurningTipActivity extends ActionBarActivity implements View.OnClickListener {

	private static final String[] PROJECTION_ENERGY_COST = {
		"metabolism",
		"train"
	};

	private static final int ENERGY_COST_METABOLISM_INDEX           = 0;
	private static final int ENERGY_COST_TRAIN_INDEX                = 1;
	
	// 饮食
	private static final String[] PROJECTION_INGESTION = {
		"total_ingestion"

	};

	private static final int INGESTION_TOTAL_ENERGY_INDEX = 0;

	private TextView tip1;
	private TextView tip2;
	private TextView tip3;
	private TextView tip4;
	private TextView tip5;
	private TextView tip6;
	private TextView tip7;
	private TextView tip8;
	private TextView tip9;
	private TextView tip10;
	private String mode="default";
	private float mUnifyUnit;

	// We will display 10 tips per day
	private int numberoftips =10;

	// default mode contains... 6 Calorie intake tips 2 exercise tips 2 other tips

	String[] exerciseTips;
	String[] calorieTips;
	String[] otherTips;
	String[] tipsToDisplay;




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFrame(R.layout.activity_fat_burning_tip);

		initValues();

		initViews();
		valueToView();
		initListeners();

	}
	/**
	 * Writes the date line and then one tip per line to /BeltetixData/text.txt. This layout must
	 * stay in step with getDayfromfile.
	 */
	private void saveData(String filename , Context ctx) {
		PrintWriter mCurrentFile = null;
		try {
			File folder = new File(Environment
					.getExternalStorageDirectory() + "/BeltetixData");
			if (!folder.exists()) {
				folder.mkdir();
			}

			String bfFile = folder + "/text.txt";
			File f = new File(bfFile);
			if (!f.exists()) {
				f.createNewFile();
			}
			mCurrentFile = new PrintWriter(new FileOutputStream(f));
			String[] files = new String[1];
			files[0] = f.toString(); MediaScannerConnection.scanFile(ctx, files, null, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
					Log.i("ExternalStorage", "Scanned "+path+":");
					Log.i("ExternalStorage", "-> uri="+uri);
				}
			});

		} catch (Exception e) {
		}
		try {
			// write the date to write the file
			StringBuffer buff = new StringBuffer();

			int date = DateFormatUtil.simpleDateFormat("yyyyMMdd");
			buff.append(date);
			mCurrentFile.println(buff.toString());
			buff.delete(0, buff.length());
			for (int i =0; i<tipsToDisplay.length;i++){


				mCurrentFile.print(tipsToDisplay[i] + "\r\n");
			}

			mCurrentFile.flush();
			mCurrentFile.close();



		} catch (Exception e) {
			Log.d("tag", "Caught Exception in save data into breathFrequency.csv"
					+ e);
		}

	}
	private int getDayfromfile(){
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File (sdcard+"/BeltetixData/","text.txt");
		int day =0;
		StringBuilder text = new StringBuilder();


		try
		{
			BufferedReader br= new BufferedReader(new FileReader(file));
			String line;

			int i=0;
			tipsToDisplay = new String[10];
			while ((line=br.readLine()) != null) {
				text.append(line);

				if (i ==0){
					day = Integer.parseInt(line);

				}
				else if(i<=numberoftips){
					tipsToDisplay[i-1]=line;
				}
				i++;


			}
			br.close();


		}
		catch (IOException e)
		{
			// day will not change in this case
		}

		return day;
	}


	@Override
	public void onClick(View v) {
	}

	private void initViews() {
		setActionBarTitle(R.string.fat_recommendation);
		addLeftActionItem(new ActionItem(257));

		tip2 = (TextView) findViewById(R.id.tip2);
		tip3 = (TextView) findViewById(R.id.tip3);
		tip4 = (TextView) findViewById(R.id.tip4);
		tip5= (TextView)findViewById(R.id.tip5);
		tip6 = (TextView) findViewById(R.id.tip6);
		tip7 = (TextView) findViewById(R.id.tip7);
		tip8 = (TextView) findViewById(R.id.tip8);
		tip9 = (TextView) findViewById(R.id.tip9);
		tip1 = (TextView) findViewById(R.id.tip1);
		tip10 = (TextView) findViewById(R.id.tip10);





	}

	private void initValues() {
		// initialize the variables
		int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(this,"account_id");
		BeltetixQueryViews views = new BeltetixQueryViews(this);
		AccountEntity mAccount = views.queryBaseInfoViews(accountId); 
		views.queryBeltetixInfo(accountId);
		// Must run before checkCase, because the intake and training figures are scaled by
		// mUnifyUnit.
		mUnifyUnit = views.queryUnitObtainData(getString(R.string.caloric_type), mAccount.getCaloricUnit());

		exerciseTips = getResources().getStringArray(R.array.ExerciseTip);
		calorieTips= getResources().getStringArray(R.array.calorieIntakeTip);
		otherTips = getResources().getStringArray(R.array.otherTip);


		// check if we are in default, food, or exercise mode
		checkCase();

		// check if today is the same as the date inside of test file
		int day = getDayfromfile();
		int today = DateFormatUtil.simpleDateFormat("yyyyMMdd");

		if (today != day){
			if (mode.equals("default")){
				//6 Calorie intake tips 2 exercise tips 2 other tips
				tipsToDisplay = getTipsForDisplay(6,2,2);

			}
			else if(mode.equals("food")) {
				//8 calorie intake tips one exercie one other
				tipsToDisplay = getTipsForDisplay(8,1,1); 
			}
			else if(mode.equals("exercise")) {			
				tipsToDisplay = getTipsForDisplay(5,4,1); 
			}
			else if (mode.equals("both")){
				// 7 calorie intake tips 3 exercise tips
				tipsToDisplay = getTipsForDisplay(7,3,0); 
			}
		}

		Log.d("tag", "Trying to save pressure data.");
		File folder = new File(Environment
				.getExternalStorageDirectory() + "/BeltetixData/Output");
		if (!folder.exists()) {
			folder.mkdir();
		}
		String filename = folder + "/tips.txt"; 
		// The file is rewritten on every open, so the date and tips shown today are reused until
		// the date changes.
		saveData(filename, this);


	}

	private void checkCase(){
		checkboth(); 
		if(mode.equals("default")){
		}
		
		
	}


	/**
	 * The food check runs first. If it sets "food" and the exercise check then sets "exercise",
	 * the two combine into "both". Otherwise the exercise check may overwrite the mode with
	 * "exercise" or leave it unchanged.
	 */
	private void checkboth(){
		checkFoodCase();
		if(mode.equals("food")){
			checkExercise();
			if(mode.equals("exercise")){
				mode="both";
			}
		}
		else{
			// if they are in the other mode let them stay there
			checkExercise();	
		}
	}

	private void checkExercise(){
		int accountId = LocalSharedPrefsUtil
				.getSharedPrefsValueInt(
						this,
						"account_id");
		BeltetixQueryViews views = new BeltetixQueryViews(this);

		// first get their latest reported metabolism
		BeltetixTestReport metab_report = views.queryMetabolism(accountId);
		float metabloism = metab_report.getMetabolism();

		// next get the energy they burned via exercise today in table energy cost
		float train =0;
		int date = DateFormatUtil.simpleDateFormat("yyyyMMdd");
		Cursor mCursor = null;

		String mOrderby = "_id DESC";


		// When the date is 0, no range check runs and the mode is left as the food check set it.
		if(date != 0){
			StringBuilder builder = new StringBuilder();
			builder.setLength(0);
			builder.append("account_id = ? AND ");
			builder.append("date = ?  ");

			try {


				mCursor = getContentResolver().query(Beltetix.EnergyCost.CONTENT_URI,
						PROJECTION_ENERGY_COST,
						builder.toString(),
						new String[]{
								String.valueOf(accountId),
								String.valueOf(date)
						},
						mOrderby);
				// Takes the newest row for today by _id. With no row, train stays 0, which counts
				// as short of any target.
				if (null != mCursor && mCursor.getCount() > 0 ) {
					mCursor.moveToPosition(0);
					train = mCursor.getFloat(ENERGY_COST_TRAIN_INDEX)* mUnifyUnit;	
				} 			
			} finally{
				if (null != mCursor) {
					mCursor.close();
				}
			}

			getExerciseRange(train , metabloism);
		}

	}


	private void getExerciseRange(float train , float metabloism){

		int accountId = LocalSharedPrefsUtil
				.getSharedPrefsValueInt(
						this,
						"account_id");
		BeltetixQueryViews views = new BeltetixQueryViews(this);
		PlanEntity plan = views.queryPlan(accountId);
		if (plan.getExercise_setup() == 0 ){
			// no exercise goal set: require at least 100 burnt by training


			if (train < 100){

				mode ="exercise";

			}



		}
		else{
			//then they have set an energy goal
			// today's exerices goal and determine if they reach it
			int goal =plan.getExercise_perday();
			// With a goal, training counts as short when it is more than 100 below the goal, or
			// zero. With goal 500, a train of 350 gives "exercise" and a train of 420 does not.
			if (train < goal-100 || train ==0 ){
				mode ="exercise";
			}
		}

	}
	private void checkFoodCase(){
		BeltetixQueryViews views = new BeltetixQueryViews(this);
		int accountId = LocalSharedPrefsUtil
				.getSharedPrefsValueInt(
						this,
						"account_id");
		PlanEntity plan = views.queryPlan(accountId);
		AccountEntity info = views.queryBaseInfoViews(accountId);
		// get current bmr 
		BeltetixTestReport mMetab = views.queryMetabolism(accountId);

		// get current burn rate 
		int total_burnt = mMetab.getDigest() + mMetab.getMetabolism() +mMetab.getSport();
		// get today's intake

		int date = DateFormatUtil.simpleDateFormat("yyyyMMdd");
		int mCaloriesIntake = getTotalIntake(accountId, date);


		// compare 

		if(plan.getFood_goal() == 0){
			if (total_burnt == 0){
				mode = "default";

			}
			else{ 

				// Burn is floored at 1500 when gender is 1 and at 1100 otherwise. Intake must
				// exceed that figure by more than 150. Burnt 1400 with gender 1 becomes 1500, so
				// an intake of 1700 (> 1650) gives "food".
				if(info.getGender()==1) {
					if(total_burnt < 1500) 
						total_burnt =	1500;
					if(mCaloriesIntake > total_burnt+150){
						mode = "food";
					}
				}
				else {
					if(total_burnt < 1100)
						total_burnt = 1100;

					if(mCaloriesIntake > total_burnt+150){
						mode = "food";
					}
				}
			}
		}
		else{
			// When a food goal is set, burn is ignored and intake is compared against a fixed 1500
			// or 1200.
			if(info.getGender()==1){

				float halfwaystartingpoint= (float) 1500.0;   
				if(mCaloriesIntake> halfwaystartingpoint){
					mode = "food";
				}
			}
			else{
				// gender is female or other 
				float halfwaystartingpoint= (float) 1200.0;
				if(mCaloriesIntake> halfwaystartingpoint){
					mode = "food";
				}

			}
		}

	}
	private int getTotalIntake(int accountId,int date) {

		Cursor mCursor = null;
		int mCaloriesIntake = 0;
		Log.d("tag"," drawPieChar  accountId = " + accountId + " date = " + date);
		if(date != 0){

			String mOrderby = "date DESC";


			StringBuilder builder = new StringBuilder();
			builder.setLength(0);
			builder.append("account_id = ? AND ");
			builder.append("date = ?  ");
			try {


				mCursor = getContentResolver().query(Beltetix.Ingestion.CONTENT_URI,
						PROJECTION_INGESTION,
						builder.toString(),
						new String[]{
								String.valueOf(accountId),
								String.valueOf(date)
						},
						mOrderby);
				// Only the first row (newest date) is used. No rows, or a date of 0, leaves intake
				// at 0.
				if (null != mCursor && mCursor.getCount() > 0 ) {
					float intake_energy ;                
					mCursor.moveToPosition(0);
					// The stored value is truncated to int before scaling. With 1234.7 stored and
					// a unit of 1, the result is 1234.
					intake_energy= (int) mCursor.getFloat(INGESTION_TOTAL_ENERGY_INDEX)* mUnifyUnit;
					mCaloriesIntake = (int)(intake_energy);	
					

				} 


			} finally{
				if (null != mCursor) {
					mCursor.close();
				}
			}

		}
		return mCaloriesIntake;
	}
	/**
	 * Fills three consecutive slot ranges: calorie tips, then exercise tips, then other tips. The
	 * limits must add up to 10 for every slot to be filled; each mode passes a triple that does,
	 * e.g. 6+2+2. nextInt(length) yields 0..length-1, so any entry can be drawn. Each array needs
	 * at least its limit entries, or the retry loop never ends.
	 */
	private String[] getTipsForDisplay(int limit1, int limit2, int limit3){
		String[] returntips = new String[10]; 
		ArrayList<Integer> chossentips = new ArrayList<Integer> ();  
		int arrayvalue;  
		for (int i =0 ; i<limit1; i++){
			Random rand = new Random();
			int maxtips = calorieTips.length;
			arrayvalue = rand.nextInt(maxtips);
			// have to check if i get another 
			if(!chossentips.contains(arrayvalue)){				
				returntips[i] = calorieTips[arrayvalue];  
				chossentips.add(arrayvalue); 		
			}
			else i--;
		}
		// Indices refer to a different array in each group, so the duplicate list starts empty for
		// every group.
		chossentips.clear(); 
		for (int i =limit1 ; i<limit1+limit2; i++){
			Random rand = new Random();
			int maxtips = exerciseTips.length;
			arrayvalue = rand.nextInt(maxtips);
			// have to check if i get another 
			if(!chossentips.contains(arrayvalue)){
				returntips[i] = exerciseTips[arrayvalue]; 
				chossentips.add(arrayvalue);
			}
			else i--;
		}
		chossentips.clear(); 
		for (int i =limit1+limit2; i<limit3+limit1+limit2; i++){
			Random rand = new Random();
			int maxtips = otherTips.length;
			arrayvalue = rand.nextInt(maxtips);
			// have to check if i get another 
			if(!chossentips.contains(arrayvalue)){
				returntips[i] = otherTips[arrayvalue];
				chossentips.add(arrayvalue);
			}
			else i--;
		}

		return returntips;


	}

	/**
	 * Expects tipsToDisplay to hold at least 10 entries, one per tip view.
	 */
	private void valueToView() {

		tip1.setText(tipsToDisplay[0]);
		tip2.setText(tipsToDisplay[1]);
		tip3.setText(tipsToDisplay[2]);
		tip4.setText(tipsToDisplay[3]);
		tip5.setText(tipsToDisplay[4]);
		tip6.setText(tipsToDisplay[5]);
		tip7.setText(tipsToDisplay[6]);
		tip8.setText(tipsToDisplay[7]);
		tip9.setText(tipsToDisplay[8]);
		tip10.setText(tipsToDisplay[9]);




	}

	private void initListeners() {

	}

}

/*
 * Shows the signed-in account's daily calorie intake goal and lets the user reset it. onCreate
 * loads the account, unit data and plan through BeltetixQueryViews, then fills the views from the
 * loaded plan. The reset button sets the plan's food_setup flag to 0 through a content provider
 * batch and then closes the screen. Helpers also look up one food row by id and check fat and
 * carbohydrate totals against a calorie limit, reporting the result in a modal dialog.
 */
package com.beltetix.health.ui.activity;

import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.beltetix.health.R;
import com.beltetix.health.adapter.AddCaloricRecordAdapterNoFeedback;
import com.beltetix.health.entity.AccountEntity;
import com.beltetix.health.entity.ActionItem;
import com.beltetix.health.entity.FoodEntity;
import com.beltetix.health.entity.PlanEntity;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.DateFormatUtil;
import com.beltetix.health.util.LocalSharedPrefsUtil;
import com.beltetix.health.widget.NoticeDialog;

import java.util.ArrayList;

public class FoodIntakePlanActivity extends ActionBarActivity implements View.OnClickListener{
	
	private static String TAG="food goal activity";
	private TextView mvalue;     //用于显示最新的热量摄入目标
	private TextView caloricLimitNotice;
	private Button mreset;
	private TextView mDescription;
	private View oldview;
	private AccountEntity mAccount;
	private Button mShealth;
	private AddCaloricRecordAdapterNoFeedback mAdapter;
	private String mCaloricUnit;
	private int mAccountId;
	private float mUnifyUnit;
	private int mDate;
	private int caloriesLeft;
	private int currentmeal=0;
	/**
	 * Filled by initValues and read by initViews to build the goal text, so it must be loaded
	 * before any view is set up.
	 */
	private PlanEntity plan;
	
	/**
	 * index 下表
	 */
	// table ingestion
	//食物摄入量表中的编号索引
		private static final int INGESTION_ID_INDEX=0;
	//食物摄入量表中的摄入量索引值和就餐类型索引值
		private static final int INGESTION_QUANTITY_INDEX=1;
		private static final int INGESTION_DINING_INDEX=2;
	//projection 食物摄入量表的值域投影
	//食物摄入量表中的食物编号+摄入量+就餐类型
		private static final String[] PROJECTION_INGESTION={
							"food_id",
							"food_quantity",
							"dining"};
	/**
	 * 从摄入记录表中获得摄入的食物
	 */
		private static final String[] PROJECTION_INGESTIVE_RECORD_SORT={
			"food_id",
			"food_quantity",
			"dining"
	};
		/**
		 * Positions of the columns in PROJECTION_INGESTIVE_RECORD_SORT, in the same order as the
		 * array.
		 */
		private static final int INGESTIVE_RECORD_FOOD_ID_INDEX=0;
		private static final int INGESTIVE_RECORD_FOOD_QUANTITY_INDEX=1;
		private static final int INGESTIVE_RECORD_FOOD_DINING_INDEX=2;
	//food table 
		private static final int FOOD_CLASSIFY_ID_INGESTION_INDEX=1;
		/**
		 * With the classify index of 1, these are the column positions in PROJECTION_FOOD_SORT,
		 * where 0 is _id; queryFoodById reads these same positions as literal numbers, so
		 * reordering the array means changing both.
		 */
		private static final int FOOD_ID_INGESTION_INDEX=2;
		private static final int FOOD_NAME_INGESTION_INDEX=3;
		private static final int NAME_EXPRESS_INGESTION_INDEX=4;
		private static final int PRIORITY_INGESTION_INDEX=5;
		private static final int FOOD_QUANTITY_INGESTION_INDEX=6;
		private static final int CALORIE_INGESTION_INDEX=7;
		private static final int FOOD_PICTURE_INGESTION_INDEX=8;
		private static final int FAT_INDEX=9;
		private static final int CARB_INDEX=10;
	//projection of food 
		private static final String[] PROJECTION_FOOD_SORT={
					"_id",
					"classify_id",
					"food_id",
					"food_name",
					"name_express",
					"priority",
					"food_quantity",
					"calorie",
					"food_picture",
					"fat_calorie",
					"carb_calorie"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFrame(R.layout.activity_food_intake_plan);
		// initValues must run first because initViews reads plan, and initListeners must follow
		// initViews because mreset is only found there.
		initValues();
		initViews();  
		valueToView();
		initListeners();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void initListeners() {
		mreset.setOnClickListener(this);
	}

	private void valueToView() {
	
	}

	private void initViews() {
		caloricLimitNotice = (TextView) findViewById(R.id.REEbalance);
		caloricLimitNotice.setText(getString(R.string.Caloric_intake_limit));
		mvalue=(TextView) findViewById(R.id.Value);
		// The goal is shown as is with a fixed suffix, so a goal of 2000 displays as "2000
		// kcal/day".
		mvalue.setText(plan.getCalorie_goal()+" kcal/day");
		mreset=(Button) findViewById(R.id.resetgoal);
	}

	private void initValues() {
		//query the user acount
		int accountId=LocalSharedPrefsUtil.getSharedPrefsValueInt(FoodIntakePlanActivity.this, "account_id");
		BeltetixQueryViews acountQuery=new BeltetixQueryViews(FoodIntakePlanActivity.this);
		mAccount=acountQuery.queryBaseInfoViews(accountId);
		mCaloricUnit=mAccount.getCaloricUnit();
		mAccountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(FoodIntakePlanActivity.this, "account_id");
		setActionBarTitle("Food Calorie Goal");
		plan=acountQuery.queryPlan(mAccountId);
		mAccount=acountQuery.queryBaseInfoViews(mAccountId);
		// Value returned by the unit query for the caloric type string resource and the account's
		// calorie unit.
		mUnifyUnit = acountQuery.queryUnitObtainData(getString(R.string.caloric_type) , mAccount.getCaloricUnit());
		addLeftActionItem(new ActionItem(257));
		// Today's date formatted as an eight-digit year, month and day number.
		mDate = DateFormatUtil.simpleDateFormat("yyyyMMdd");
	}
	
/**
 * Fat counts as high above 30% of the limit and carbohydrate as low below 55%; for a limit of
 * 2000, fat 700 and carbs 1000 exceed 600 and fall under 1100, so the combined message is shown. A
 * limit of 0 shows no dialog at all.
 */
private void checkComposition(float caloricLimitDeatile,float fat_calories,float carbo_calories  ){
		Log.d(TAG, "testing the data total "+caloricLimitDeatile+"carb "+carbo_calories+"fat "+fat_calories);
		if(caloricLimitDeatile!=0){//if the caloricLimitDeatile is not zero 
			if(fat_calories>caloricLimitDeatile*0.3&&carbo_calories<caloricLimitDeatile*0.55){
			showWrongDiet("Your diet is low in carbohydrate, and high in fat!");
			  }else if(fat_calories>caloricLimitDeatile*0.3){
		        	showWrongDiet("Your diet is high in fat!");
		        	}else if(carbo_calories<caloricLimitDeatile*0.55){
		        	showWrongDiet("Your diet is low in carbohydrate!");
		        	}else{
		        	showWrongDiet("Your diet is Healthy.");
		        }
		}
	}

/**
 * Used for every verdict, including the healthy one; the dialog cannot be cancelled, so the user
 * must press confirm to dismiss it.
 */
private void showWrongDiet(String message){
	NoticeDialog.Builder builder=new NoticeDialog.Builder(this)
    .setTitle(R.string.notice)
    .setCancelable(false)
    .setMessage(message)
    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int arg1) {
			dialog.dismiss();
		}
	}); 
 NoticeDialog dialog=builder.create();
 dialog.show();

}
	
/**
 * Queries the ingestion content URI with the food projection filtered by food_id; returns null
 * when no row matches, and when several match, the last one wins.
 */
private FoodEntity queryFoodById(int foodId){
		
		FoodEntity food= null;
		StringBuilder SELECTION = new StringBuilder();
		SELECTION.setLength(0);
		SELECTION.append("food_id= ? ");
		Cursor cursor =
				getContentResolver().query(Beltetix.HeatIngestion.CONTENT_URI,
										PROJECTION_FOOD_SORT, 
										SELECTION.toString(),
										new String[]{String.valueOf(foodId)}, 
										null);
		try {
	    // Places the cursor before the first row so the moveToNext loop visits every row from the
	    // start.
	    cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			int food_classify_id=cursor.getInt(1);
			String food_name=cursor.getString(3);
			int food_id=cursor.getInt(2);
			String name_expr=cursor.getString(4);
			int food_priority=cursor.getInt(5);
			int food_quantity=cursor.getInt(6);
			int calorie=cursor.getInt(7);
			String imageRes=cursor.getString(8);
			int fatCalore=cursor.getInt(9);
			int carbCalore=cursor.getInt(10);
			// A fresh entity is built for each row, so only the final row's values survive the
			// loop.
			food=new FoodEntity();
			food.setFoodClassifyId(food_classify_id);
			food.setFoodId(food_id);
			food.setFoodName(food_name);
			food.setNameExpress(name_expr);
			food.setPriority(food_priority);
			food.setFoodQuantity(food_quantity);
			food.setCalorie(calorie);
			food.setImageRes(imageRes);
			food.setFatCalorie(fatCalore);
			food.setCarbCalorie(carbCalore);
		   }
		}
		finally
		{
			// Closing in finally releases the cursor even if reading a column throws.
			if(cursor!=null)
			{cursor.close();}
		}
		return food;
	}


	/**
	 * Updates every plan row for the current account id, setting food_setup to 0; no other plan
	 * value is changed here.
	 */
	private void updateplanDabase(){
		
		 StringBuilder SELECTION = new StringBuilder();
		 SELECTION.setLength(0);
		ContentProviderOperation operation = null;
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		SELECTION.append("account_id = ? ");
		int accountId=LocalSharedPrefsUtil.getSharedPrefsValueInt(FoodIntakePlanActivity.this, "account_id");
		operation = ContentProviderOperation.newUpdate(Beltetix.Plan.CONTENT_URI)
				.withSelection(SELECTION.toString(),
						new String[] { String.valueOf(accountId)}).withValue("food_setup", 0)
				.build();
		ops.add(operation);
		 try {
			// The batch goes to the "beltetix" authority; any failure is caught and reported with
			// a long toast, and the caller still finishes the activity afterwards.
			getContentResolver().applyBatch("beltetix", ops);
	    	 } catch (final Exception e) {
					Toast.makeText(FoodIntakePlanActivity.this, "number of times not sucessfully stored", Toast.LENGTH_LONG).show();
			} 
     } 

  @Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// Reset writes the flag first and then closes this screen, so the write is attempted
		// before the activity goes away.
		case R.id.resetgoal:
			updateplanDabase();
			FoodIntakePlanActivity.this.finish();
		default:
		   break;
		}
		
	}



}

/*
 * Decides where to go on start-up and otherwise hosts the pager. The checks run in order: the
 * first-time flag sends the user to authentication, and an account_id of 0 sends them to the
 * fill-in form. Each of these routes finishes this screen and returns before any layout is built.
 */
package com.beltetix.health.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.beltetix.health.R;
import com.beltetix.health.adapter.CaloricPagerAdapter;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.util.DateFormatUtil;
import com.beltetix.health.util.LocalSharedPrefsUtil;

/**
 * The launcher. A first start goes to the key check, an account-less start to the fill-in screen;
 * otherwise the two CaloricPagerAdapter pages are shown.
 */
public class MainActivity extends ActionBarActivity {

	private ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (LocalSharedPrefsUtil.isFirstTime(this)) {
			startActivity(new Intent(IntentAction.ACTIVITY_AUTHENTICATE_USER));
			finish();
			return;
		}
		// 0 is never a real account, since queryNewAccountId starts new ids at 1.
		if (getAccountId() == 0) {
			startActivity(new Intent(IntentAction.ACTIVITY_FILLIN_INFORMATION));
			finish();
			return;
		}
		setContentFrame(R.layout.activity_main);
		setActionBarTitle(R.string.app_name);
		mViewPager = (ViewPager) findViewById(R.id.main_pager);
		mViewPager.setAdapter(new CaloricPagerAdapter(getSupportFragmentManager()));
	}

	/**
	 * The selected day as a yyyyMMdd int: today.
	 */
	public int getDate() {
		// Formatted again on every call, so a screen left open past midnight gets the new day on
		// its next call.
		return DateFormatUtil.simpleDateFormat("yyyyMMdd");
	}

	public int getAccountId() {
		return LocalSharedPrefsUtil.getSharedPrefsValueInt(this, "account_id");
	}
}

/*
 * Runs one breath test inside a single activity by swapping fragments in R.id.testing_container.
 * onCreate copies the account's tracker record into the static Parameter fields, then shows
 * BTScanFragment, which keeps trying to connect and, once it succeeds, replaces itself with
 * TestingBeltetixFragment. createResultFragment later shows the outcome left in Result. Every page
 * reads those static fields, so they are set before the first fragment is shown.
 */
package com.beltetix.health.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.beltetix.metabolism.parameter.Parameter;
import co.beltetix.module.six.bluetooth.Bluetooth;

import com.beltetix.health.R;
import com.beltetix.health.entity.ActionItem;
import com.beltetix.health.entity.BeltetixInfoEntity;
import com.beltetix.health.ui.fragment.BaseFragment;
import com.beltetix.health.ui.fragment.TestingBeltetixFragment;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.LocalSharedPrefsUtil;
import com.beltetix.health.util.Result;

/**
 * The breath test: connects to the account's tracker, runs TestingBeltetixFragment and, for a
 * training session, shows the outcome.
 */
public class TestingActivity extends ActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFrame(R.layout.activity_testing);
		// The test reads the tracker, cartridge, test count and mode from these globals.
		int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(this, "account_id");
		BeltetixInfoEntity info = new BeltetixQueryViews(this).queryBeltetixInfo(accountId);
		Parameter.MAC = info.getMacAddress();
		Parameter.qrcode = info.getQrCode();
		Parameter.time = info.getTimes();
		// Any non-zero training_mode counts as training; this flag later decides which Result text
		// the result page shows.
		Parameter.training_flag = info.getTrainingmode() != 0;
		createBTScanFragment();
	}

	/**
	 * Shows the page that connects to the tracker; also used to restart a test, so a running
	 * test's polling stops first.
	 */
	public void createBTScanFragment() {
		// timer is static, so a timer from an earlier test keeps running across fragments until it
		// is cancelled here.
		if (TestingBeltetixFragment.timer != null) {
			TestingBeltetixFragment.timer.cancel();
		}
		setActionBarTitle(R.string.testing_connect_title);
		// Id 257 makes the left button finish the activity through ActionBarActivity.
		addLeftActionItem(new ActionItem(257));
		showFragment(new BTScanFragment());
	}

	public void createResultFragment() {
		setActionBarTitle(R.string.test_over);
		showFragment(new ResultFragment());
	}

	private void showFragment(Fragment fragment) {
		// commitAllowingStateLoss lets the swap happen after the activity has saved its state, as
		// when a connect result arrives late; commit would throw IllegalStateException there.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.testing_container, fragment).commitAllowingStateLoss();
	}

	/**
	 * Connects to Parameter.MAC off the main thread, tries again every 3 seconds until it
	 * succeeds, then starts the test.
	 */
	public static class BTScanFragment extends BaseFragment {

		private TextView mStatus;
		private ConnectTask mTask;
		/**
		 * Created on the main thread, so the delayed retries also run there.
		 */
		private final Handler mHandler = new Handler();
		private final Runnable mConnect = new Runnable() {
			@Override
			public void run() {
				// An AsyncTask can run only once, so each attempt builds a new task; mTask keeps
				// the latest one so it can be cancelled.
				mTask = new ConnectTask();
				mTask.execute(Parameter.MAC);
			}
		};

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.testing_bt_connect, container, false);
			mStatus = (TextView) view.findViewById(R.id.bt_connect_status);
			mStatus.setText(getString(R.string.bt_connecting, Parameter.MAC));
			// From Android 12 the link needs this permission; the retries connect once it is given.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && getActivity().checkSelfPermission(
					Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				getActivity().requestPermissions(new String[] { Manifest.permission.BLUETOOTH_CONNECT }, 1);
			}
			// The first attempt starts at once, whether or not the permission request has been
			// answered.
			mConnect.run();
			return view;
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Removes any pending retry and cancels the running attempt. cancel(false) lets
			// connectBTSocket finish, and its result then goes to onCancelled instead of
			// onPostExecute.
			mHandler.removeCallbacks(mConnect);
			mTask.cancel(false);
		}

		private class ConnectTask extends AsyncTask<String, Void, Boolean> {

			@Override
			protected Boolean doInBackground(String... mac) {
				// Blocks on the link to the given address; it runs on a worker thread, so the
				// screen stays responsive.
				return new Bluetooth().connectBTSocket(mac[0]);
			}

			@Override
			protected void onPostExecute(Boolean connected) {
				// On success, hands over to the test page; on failure, shows the retry text and
				// schedules the next attempt 3000 ms later, with no limit on the number of
				// attempts.
				if (connected) {
					((TestingActivity) getActivity()).showFragment(TestingBeltetixFragment.newInstance());
				} else {
					mStatus.setText(R.string.bt_retry);
					mHandler.postDelayed(mConnect, 3000);
				}
			}

			@Override
			protected void onCancelled(Boolean connected) {
				// the page was left while connecting
				if (connected != null && connected) {
					// connected is null when the task was cancelled before doInBackground produced
					// a result; a link that did open is closed, since no page is left to use it.
					Bluetooth.getInstance().disconnectBTSocket();
				}
			}
		}
	}

	/**
	 * The outcome the test left in Result; Confirm closes the screen.
	 */
	public static class ResultFragment extends BaseFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The training flag set in onCreate chooses between the training conclusion and the
			// error text.
			View view = inflater.inflate(R.layout.testing_result, container, false);
			((TextView) view.findViewById(R.id.test_result_text)).setText(
					Parameter.training_flag ? Result.trainingConclusion : Result.ErrorMessage);
			view.findViewById(R.id.test_result_confirm).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getActivity().finish();
						}
					});
			return view;
		}
	}
}

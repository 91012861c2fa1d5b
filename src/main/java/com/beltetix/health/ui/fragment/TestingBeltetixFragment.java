/*
 * Runs one breath test against a Bluetooth device through a four-page pager (initialize, ready,
 * blow, result) and stores the outcome through the content provider. onCreateView builds the pages
 * and resets all per-test state with initialAllData, then sends the start command; if the device
 * accepts it, createTimerTask starts a 250 ms timer whose Handler reads one packet per tick and
 * advances the test. Correct packets are counted in index: the second fixes the cartridge status,
 * the third sets up the adaption reference, and later ones drive the chart, breath cycles,
 * feedback text and finish detection. On finish, the breath frequency, VE values, test count and,
 * for a measurement, an REE/TEE energy cost row are written before the activity closes; in
 * training mode the result page is shown instead. finish_flag is the shared stop signal, and
 * disconnectWithDevice stops the music, the static timer and the socket.
 */
package com.beltetix.health.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import co.beltetix.math.round.RoundData;
import co.beltetix.metabolism.parameter.Parameter;
import co.beltetix.module.eight.flowcalc.FlowCalculation;
import co.beltetix.module.eleven.reerq.REERQCalc;
import co.beltetix.module.eleven.reerq.ReeCheckValue;
import co.beltetix.module.eleven.reerq.ReeErrorMessage;
import co.beltetix.module.five.adaptionReference.AdaptionReference;
import co.beltetix.module.four.guidance.Biofeedback;
import co.beltetix.module.nine.absorbcalc.AbsorbanceCalc;
import co.beltetix.module.nine.absorbcalc.SavePressureDataFile;
import co.beltetix.module.nine.absorbcalc.SavedRawData;
import co.beltetix.module.one.qrcode.QRcodeParse;
import co.beltetix.module.seven.dataTranslation.DataTranslation;
import co.beltetix.module.seven.dataTranslation.RawData;
import co.beltetix.module.six.bluetooth.Bluetooth;
import co.beltetix.module.ten.concentration.ConcentrationCalc;
import co.beltetix.module.three.adaptionSuggestion.AdaptionSuggestion;
import co.beltetix.module.twelve.algorithms.FatBurningRateCalculation;
import co.beltetix.module.two.pdcheck.PDCheck;

import com.beltetix.health.R;
import com.beltetix.health.adapter.BeltetixPagerAdapter;
import com.beltetix.health.entity.AccountEntity;
import com.beltetix.health.entity.BeltetixInfoEntity;
import com.beltetix.health.entity.BeltetixTestReport;
import com.beltetix.health.entity.VEEntity;
import com.beltetix.health.entity.WeightInfoEntity;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.Tools;
import com.beltetix.health.ui.activity.ActionBarActivity;
import com.beltetix.health.ui.activity.TestingActivity;
import com.beltetix.health.util.BeltetixQueryViews;
import com.beltetix.health.util.DateFormatUtil;
import com.beltetix.health.util.LocalSharedPrefsUtil;
import com.beltetix.health.util.Result;
import com.beltetix.health.widget.CustomViewPager;
import com.beltetix.health.widget.NoticeDialog;
import com.beltetix.health.widget.flake.FlakeView;
import com.beltetix.health.widget.linechart.FancyChartNoLine;
import com.beltetix.health.widget.linechart.data.ChartData;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.LocalDate;
import org.joda.time.Years;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class TestingBeltetixFragment extends BaseFragment implements View.OnClickListener {

	// Variables for diff packet count
	private static int index = 0;
	
	public static int flag;
	// Counts good-cartridge packets once countstart is 1. It is static, so every instance shares
	// it and only initialAllData resets it.
	private static int packetcount = 0;
	// Set to 1 by changeToBlow; until then packetcount does not grow.
	private static int countstart = 0;
	public static PrintWriter mCurrentFile = null;
	public static StringBuilder buffer = new StringBuilder();
	public static String qrcode;
	private static String tag = "Metabolism";
	
	// Cartridge status taken from the second correct packet. Every later packet is processed only
	// while this equals PDCheck.GOOD_CARTRIDGE.
	private static int pd_check_result;

	// Query projections
	private static final String[] PROJECTION_BELTETIX_INFO = new String[] {
			"_id", "account_id", "mac",
			"frequency", "times", "qr_code",
			"finish_time", "training_mode", };

	// Column indices; each must match its position in PROJECTION_BELTETIX_INFO above.
	private static final int ID_INDEX = 0;
	private static final int ACCOUNT_ID_INDEX = 1;
	private static final int MAC_ADDRESS_INDEX = 2;
	private static final int FREQUENCY_INDEX = 3;
	private static final int TIMES_INDEX = 4;
	private static final int QRCODE_INDEX = 5;
	private static final int FINISH_TIME_INDEX = 6;
	private static final int TRAINING_INDEX = 7;

	// Read only by InsertREE. The ENERGY_COST_*_INDEX constants below are positions in this array,
	// so moving a column here means moving its index too.
	private static final String[] PROJECTION_ENERGY_COST_SORT = new String[] {
			"metabolism", "digest",
			"sport", "_id",
			"year_month", "year_week",
			"year", "train", "total_energy"};

	private static final int ENERGY_COST_METABOLISM_INDEX = 0;
	private static final int ENERGY_COST_DIGEST_INDEX = 1;
	private static final int ENERGY_COST_SPORT_INDEX = 2;
	private static final int ENERGY_COST_ID_INDEX = 3;
	private static final int Energy_COST_YEAR_MONTH_INDEX = 4;
	private static final int ENERGY_COST_YEAR_WEEK_INDEX = 5;
	private static final int ENERGY_COST_YEAR_INDEX = 6;
	private static final int ENERGY_COST_TRAIN_INDEX = 7;
	private static final int ENERGY_COST_TOTAL_INDEX = 8;

	// Used by queryEnergyCost, appendEnergyCostById and queryEnergyCostEveryDay. The *_INDEX_1,
	// date, id, fat burning, weight and type constants below are positions in this array.
	private static final String[] PROJECTION_ENERGY_COST = new String[] {
			"metabolism", "sport",
			"digest", "energy_cost_date",
			"_id", "fat_burning_rate",
			"current_weight", "metabolism_type", "breath_frequency"

	};

	private static final int ENERGY_COST_METABOLISM_INDEX_1 = 0;
	private static final int ENERGY_COST_SPORT_INDEX_1 = 1;
	private static final int ENERGY_COST_DIGEST_INDEX_1 = 2;
	private static final int ENERGY_COST_ENERGY_COST_DATE_INDEX = 3;
	private static final int ENERGY_COST_ID_INDEX_DATE = 4;
	private static final int ENERGY_FAT_BURNING_RATE = 5;
	private static final int ENERGY_CURRENT_WEIGHT = 6;
	private static final int ENERGY_METABOLISM_TYPE=7;
	
	private static final int ENERGY_BREATH_FREQUENCY=8;
    // query for weight
	private static final String[] PROJECTION_WEIGHT_CHANGE = new String[] {
			"account_id", "weight",
			"date", };

	// Positions in PROJECTION_WEIGHT_CHANGE, read by updateExpectedWeightChange.
	private static final int ACCOUNT_ID_COLUMN_INDEX = 0;
	private static final int WEIGHT_COLUMN_INDEX = 1;
	private static final int DATE_COLUMN_INDEX = 2;

	// Static looping player, started when the first blow is seen. disconnectWithDevice stops it,
	// and onDestroy releases it and clears the field.
	private static MediaPlayer mediaPlayer;

	private ContentResolver mContentResolver;

	// views
	private View mFragmentView;
	// Its click handler changes meaning once mIsTestOver is set by changeToResult.
	private Button mStop;
	private CustomViewPager mViewPager;
	private View mInitializePage;
	private View mReadyForBlowPage;
	private View mBlowPage;
	private View mResultPage;

	private FlakeView mFlakeView;
	private BeltetixPagerAdapter mPagerAdapter;

	// status
	private boolean mIsTestOver;

	private Biofeedback biofeedback;

	private ArrayList<SavedRawData> instances;

	// Replaced by a fresh ChartData on every updateChart call, so only the current window is
	// drawn.
	private ChartData chartData;

	// Shows the current packet volume during the blow. It is set to its maximum when the device
	// reports the end of the test.
	private SeekBar mseekbar;

	// Variables for checking packet
	private final int INIT_SUCCESS = 101, READY_SUCCESS = 102,
			BLOW_SUCCESS = 103;

	// Read from shared preferences in onCreate, and again at the third correct packet. Every
	// provider query and write in this class is keyed by it, except InsertREE, which reads its own
	// local copy.
	int accountId;

	// Consecutive full-length packets with zero pressure; any nonzero reading resets it. Above 70
	// the test is abandoned.
	private int zeroIndex = 0;
	// Set when the first breath cycle is found. It turns on the inactivity check and allows the
	// lost-connection dialog.
	boolean start_inactivity_timer = false;
	// Set when the lost-connection dialog is raised. ReeErrorMessage and the metabolism_type label
	// in InsertREE both read it.
	boolean bluetooth_connec_lost = false;

	// Shared selection buffer used by queryEnergyCost and appendEnergyCostById, which clear it
	// first. The other query methods build their own local StringBuilder.
	private StringBuilder mStringBuilder = new StringBuilder();

	// Result of the start command in onCreateView, or of the last reconnect attempt in
	// BTConnectionTask.
	public boolean connectionEstablished = false;
	// Failed reconnect attempts; BTConnectionTask retries only while this stays below 3. Nothing
	// in this class resets it.
	public int connectionTime = 0;

	// Breath cycles reported by flowCalculation.checkCycle. Feedback suggestions start from the
	// second cycle.
	private int cycle_number = 0;
	// Consecutive bad packets, reset by every correct one. At 9 to 40 it can raise the
	// lost-connection dialog; above 40 it forces a quick disconnect and reconnect.
	private int errorData = 0;
	// True once a correct packet's volume exceeds 5000, meaning the user is blowing. From then on,
	// the stop button asks before quitting.
	private boolean start_flag = false;
	// Read by the timer task's run. Once it is true, the next tick cancels and purges the timer
	// instead of posting a read.
	private boolean finish_flag = false;
	// Set at the third correct packet, after the adaption reference is computed. Recovery in the
	// bad-packet branch of a full-length packet runs only after this.
	private boolean init_flag = false;
	// Counts packets whose isData_non_zero is false.
	private int data_nonzero_time = 0;
	private SavePressureDataFile mfile;

	// Per-test calculators and parsers. initialAllData replaces every one of them with a fresh
	// instance, so no state carries over from an earlier test on this fragment.
	private Bluetooth bluetooth = new Bluetooth();
	private DataTranslation data = new DataTranslation();
	private QRcodeParse qrcodeParse = new QRcodeParse();
	private RawData rawData = new RawData();
	private FlowCalculation flowCalculation = new FlowCalculation();
	private AdaptionReference adaptionRef = new AdaptionReference();
	private AdaptionSuggestion adaptionAlgo = new AdaptionSuggestion();
	private AbsorbanceCalc absorbanceCalc = new AbsorbanceCalc();
	private ConcentrationCalc concentrationCalc = new ConcentrationCalc();
	private QRcodeParse qrData = new QRcodeParse();
	private REERQCalc reeRqCal = new REERQCalc();
	private AbsorbanceCalc delta_data = new AbsorbanceCalc();
	private FlowCalculation adaptionData = new FlowCalculation();

	public double getRee() {
		return ree;
	}

	public void setRee(double ree) {
		this.ree = ree;
	}

	public double getRq() {
		return rq;
	}

	public void setRq(double rq) {
		this.rq = rq;
	}

	private double ree;
	private double rq;
	// Feedback text for the blow page. The cartridge message from the second packet is replaced by
	// adaptionAlgorithm output from the second breath cycle on.
	private String suggestion;
	// Suggested breaths per minute, rounded to one decimal and kept as text for updateBlowData.
	private String times;
	private String notice;
	private String sugg_notice;

	public static TestingBeltetixFragment newInstance() {
		return new TestingBeltetixFragment();
	}

	// The account id is read here, before any view exists, because onCreateView already queries by
	// it.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(getActivity(),
				"account_id");
	}

	// Builds the four pages and the feedback helpers, then resets state and sends the start
	// command. The timer starts only if the device accepted the command; otherwise the activity is
	// finished and the inflated view is still returned.
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((ActionBarActivity) getActivity()).removeLeftActionItem();
		mFragmentView = inflater.inflate(R.layout.fragment_testing_beltetix,
				null);
		mStop = (Button) mFragmentView.findViewById(R.id.stop);
		// Stop button outcomes: after the test it opens the result fragment; while blowing it asks
		// through stopTesting; at any other time it ends at once and closes the activity.
		mStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// If the button is clicked on the result page then go to the result fragment
				if (mIsTestOver) {
					((TestingActivity) getActivity()).createResultFragment();
				} else // ask before stopping a running test
				{
					if (start_flag && !finish_flag) {
						stopTesting();
					} else {
						// Setting finish_flag first makes any timer tick that still fires cancel
						// the timer instead of posting another read.
						finish_flag = true;
						disconnectWithDevice();
						getActivity().finish();
					}
				}
			}
		});

		mViewPager = (CustomViewPager) mFragmentView
				.findViewById(R.id.view_pager);

		// initialize views
		mInitializePage = inflater.inflate(R.layout.page_of_initialize, null);
		mReadyForBlowPage = inflater.inflate(R.layout.page_of_ready_blow, null);
		mBlowPage = inflater.inflate(R.layout.page_of_blow, null);

		((TextView) mBlowPage.findViewById(R.id.notice)).setText("");

		mseekbar = (SeekBar) mBlowPage.findViewById(R.id.seekbar);

		mseekbar.setMax(1637623);

		mseekbar.setProgress(0);
		// Display only: disabling the bar keeps the user from dragging the volume indicator.
		mseekbar.setEnabled(false);

		mFlakeView = new FlakeView(getActivity());
		LinearLayout flakeLayout = (LinearLayout) mBlowPage
				.findViewById(R.id.flake_layout);
		flakeLayout.addView(mFlakeView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		mResultPage = inflater.inflate(R.layout.page_of_result, null);

		// The order of the pages gives the pager indices used by changeToInit (0), changeToReady
		// (1), changeToBlow (2) and changeToResult (3).
		ArrayList<View> views = new ArrayList<View>();
		views.add(mInitializePage);
		views.add(mReadyForBlowPage);
		views.add(mBlowPage);
		views.add(mResultPage);

		mPagerAdapter = new BeltetixPagerAdapter(views);
		mViewPager.setAdapter(mPagerAdapter);

		// Looks up the account's stored breath frequency and hands it to the flake animation as an
		// int.
		BeltetixQueryViews queryForBf = new BeltetixQueryViews(getActivity());
		queryForBf.queryBeltetixInfo(accountId);
		int frequency = (int) queryForBf.getThreeBF(accountId);

		instances = new ArrayList<SavedRawData>();

		biofeedback = new Biofeedback();

		mFlakeView.setFrequency(frequency);

		biofeedback.initSounds(getActivity());
		biofeedback.addSound(1, R.raw.testmusic4);

		chartData = new ChartData("#d95860");

		// Runs before the command is sent, because the static counters and timer may still hold
		// values from an earlier test.
		initialAllData();
		// Sends the start command through the shared Bluetooth instance; its boolean result
		// decides whether reading begins.
		connectionEstablished = bluetooth
				.sendCommand(Bluetooth.getInstance());

		// start reading only if the command reached the device
		if (connectionEstablished) 
		{
			changeToInit();
			try {
				// Blocks the calling (UI) thread for 300 ms between the start command and
				// scheduling the first read.
				Thread.sleep(300);
			} catch (Exception e) {
				e.printStackTrace();
				// Catching the exception clears the thread's interrupt status, so it is set again
				// here.
				Thread.currentThread().interrupt();
			}
			createTimerTask();
		} 
		else 
		{
			Log.d(tag, "connection is not established.");
			getActivity().finish();
		}

		return mFragmentView;
	}

	private void changeToInit() {
		mViewPager.setCurrentItem(0);
		((TestingActivity) getActivity())
				.setActionBarTitle(R.string.beltetix_initialize);
	}

	// Runs 5 s after the third correct packet through a posted Runnable. Any exception from the
	// pager or title change becomes a generic toast.
	private void changeToReady() {
		try {
			mViewPager.setCurrentItem(1);
			((TestingActivity) getActivity())
					.setActionBarTitle(R.string.begin_to_blow);
		} catch (Exception e) {
			Toast.makeText(getActivity().getApplicationContext(), "Unexpected error has occured", Toast.LENGTH_SHORT).show();
		}
	}

	// Called on every correct packet with volume above 5000, not just the first, so repeated calls
	// must stay harmless; setting countstart starts packetcount.
	private void changeToBlow() {
		countstart = 1;
		mViewPager.setCurrentItem(2);
		if (Parameter.training_flag) {
			((TestingActivity) getActivity())
					.setActionBarTitle(R.string.training_title);
		} else {

			((TestingActivity) getActivity())
					.setActionBarTitle(R.string.measuring_title);
		}
	}

	// Colors the whole times text and the whole suggestion red; for example, "12.5" is shown as a
	// red 12.5 followed by " breaths/min". Neither argument may be null, because both lengths are
	// read.
	private void updateBlowData(String times, String suggestion) {

		SpannableString span = new SpannableString(times);
		span.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.red)), 0, times.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) mBlowPage.findViewById(R.id.count_notice)).setText(TextUtils.concat(span,
				" breaths/min"));

		SpannableString span_sugg = new SpannableString(suggestion);
		span_sugg.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.red)), 0, suggestion.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		((TextView) mBlowPage.findViewById(R.id.notice)).setSingleLine(false);
		Log.d("Feedback Message", span_sugg.toString());
		((TextView) mBlowPage.findViewById(R.id.notice)).setText(span_sugg);
	}

	// Sliding window of at most 40 chart values. It is created in initialAllData, so updateChart
	// must not run before that.
	LinkedList<Integer> pressureData;

	// Appends one value, drops the oldest when more than 40 remain, and redraws the whole window
	// from x = 0. With 40 values stored, the 41st pushes out the first, so the newest point always
	// sits at x = 39.
	private void updateChart(int pressure) {

		chartData = new ChartData("#d95860");

		pressureData.addLast(pressure);
		int PLOT_SIZE = 40;
		if (pressureData.size() > PLOT_SIZE) {
			pressureData.removeFirst();
		}

		for (int i = 0; i < (pressureData.size() <= 40 ? pressureData.size()
				: PLOT_SIZE); i++) {
			chartData.addXValue(i, String.valueOf(i));
			chartData.addPoint(i, pressureData.get(i), "", "");
		}

		FancyChartNoLine chart = (FancyChartNoLine) mBlowPage
				.findViewById(R.id.chart);
		chart.clearValues();
		chart.addData(chartData);
		chart.invalidate();
	}

	// In training mode it shows the result page and also opens the result fragment. It then
	// retitles the bar, styles the account name in the notice, and turns mStop into a confirm
	// button by setting mIsTestOver.
	private void changeToResult() {
		if (Parameter.training_flag) {
			mViewPager.setCurrentItem(3);
			((TestingActivity) getActivity()).createResultFragment();
		}
		Log.d(tag, "changing to result");
		((TestingActivity) getActivity())
				.setActionBarTitle(R.string.test_over);

		BeltetixQueryViews query = new BeltetixQueryViews(getActivity());
		AccountEntity accountEntity = query.queryBaseInfoViews(accountId);
		String name = accountEntity.getAccountName();
		String notice = getString(R.string.test_result_notice, name);
		SpannableString span = new SpannableString(notice);
		// highlight the account name at the start of the notice
		span.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.black)), 0, name.length() + 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Same range as the color span: the name length plus 2, for example characters 0 to 5 for
		// a three-letter name.
		span.setSpan(new RelativeSizeSpan(1.3f), 0, name.length() + 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView) mResultPage.findViewById(R.id.notice)).setText(span);

		mStop.setText(R.string.confirm);
		mIsTestOver = true;
	}

	// Static, so the last timer created by any instance is the one that disconnectWithDevice
	// cancels and that quickDisconnect receives.
	public static Timer timer;

	// Fragment-level click handler: it opens the result fragment once the test is over, otherwise
	// the scan fragment.
	@Override
	public void onClick(View v) {
		if (v == mStop) {
			if (mIsTestOver) {
				((TestingActivity) getActivity()).createResultFragment();
			} else {
				((TestingActivity) getActivity()).createBTScanFragment();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// a test left running stops here: the timer, the link and the music
		finish_flag = true;
		disconnectWithDevice();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	// Only the flake animation pauses; the read timer keeps running while the fragment is paused.
	@Override
	public void onPause() {
		super.onPause();
		mFlakeView.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The root view must be focusable and focused before its key listener receives events.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// swallow the back key while testing
				if (event.getAction() == KeyEvent.ACTION_UP) {

					// Only the key-up of BACK is consumed; the key-down still returns false.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
				}
				return false;
			}
		});

		mFlakeView.resume();
	}

	// Resets the counters, including the static ones, and replaces every calculator and the chart
	// window. zeroIndex, init_flag and data_nonzero_time keep their values, and the timer made
	// here is replaced again by createTimerTask.
	private void initialAllData() {
		errorData = 0;
		index = 0;
		packetcount = 0;
		countstart = 0;
		flag = 0;
		cycle_number = 0;
		timer = new Timer();
		start_flag = false;
		finish_flag = false;
		bluetooth = new Bluetooth();
		data = new DataTranslation();
		qrcodeParse = new QRcodeParse();
		rawData = new RawData();
		flowCalculation = new FlowCalculation();
		adaptionRef = new AdaptionReference();
		adaptionAlgo = new AdaptionSuggestion();
		adaptionData = new FlowCalculation();
		absorbanceCalc = new AbsorbanceCalc();
		concentrationCalc = new ConcentrationCalc();
		qrData = new QRcodeParse();
		reeRqCal = new REERQCalc();
		delta_data = new AbsorbanceCalc();
		pressureData = new LinkedList<Integer>();
	}

	// Creates the output folder, clears the inactivity and lost-connection flags, and schedules a
	// task at a fixed 250 ms rate starting now. run only posts a message. The Handler is built in
	// createTimerTask's thread, which is the UI thread when it is called from onCreateView or
	// onPostExecute, so all reading and UI work happens there.
	public void createTimerTask() {

		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/BeltetixData/Output");
		if (!folder.exists()) {
			folder.mkdir();
		}

		start_inactivity_timer = false;
		bluetooth_connec_lost = false;
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			public Handler updateUI = new Handler() {

				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					int pressure = 0;
					try {
						// Chooses the read routine by platform version. If reading throws, data is
						// not reassigned, so the previous packet's values are evaluated again.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
							data = rawData.readBytesjellybean(index, data);
						} else {
							data = rawData.readBytesBeforejellybean(index, data);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Only full-length packets are evaluated here; all others fall through to the
					// error counting at the end.
					if(data.isthirty_four())
					{
						Log.d("Pressure Reading",""+data.getPressure());
						Log.d("Pressure Resolution",""+data.getResolution());
						if(data.getPressure()>6000000) 
							Log.d(tag, "pressure exceeds"+data.getPressure());

						// Counts packets reported as all zero; the branch for five or more is
						// empty.
						boolean data_non_zero = data.isData_non_zero();
						if(data_non_zero == false)
						{
							data_nonzero_time++;
						}
						else if(data_non_zero == true && data_nonzero_time>=5)
						{
							
						}
						
						boolean data_correct = data.isData_correct();
						Log.d(tag, "avaliable pressure="+data.getPressure()+" resolution="+ data.getResolution()+"volume= "+data.getVolume());
	
						// give up after too many consecutive zero pressure readings
						if (data.getPressure() == 0) {
							zeroIndex++;
							// 71 zero readings in a row, about 18 s at 250 ms a tick, close the
							// test: a toast when attached, a disconnect, then the activity
							// finishes.
							if (zeroIndex > 70) {
								try
								{
									if(isAdded())
									{	
									Toast.makeText(getActivity().getApplicationContext(),
											R.string.connection_problem,
											Toast.LENGTH_LONG).show();
									}
								}catch(Exception e)
								{
									if(isAdded())
									{
									Toast.makeText(getActivity(),
									R.string.connection_problem,
									Toast.LENGTH_LONG).show();
									}
								}
								
								disconnectWithDevice();
								
								try
								{
									if(isAdded())
									{
										getActivity().finish();
									}
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}
						} else {
							zeroIndex = 0;
						}
						// Correct packets advance index. At 2 the cartridge check decides, at 3
						// the reference is set up, and from 3 on measurement runs; a failed check
						// resets nothing except errorData.
						if(data_correct)
						{	
							errorData = 0;
							index++;
							Log.d("aaa", "" + index);
					
							// Volume above 5000 counts as blowing. The first time, looping music
							// starts, and every such packet calls changeToBlow.
							if(data.getVolume() > 5000)
							{
							if(!start_flag)
							{
								// a player left from before a reconnect is let go
								if (mediaPlayer != null) {
									mediaPlayer.release();
								}
								mediaPlayer = MediaPlayer.create(getActivity(),
										R.raw.testmusic2);
								mediaPlayer.setLooping(true);
								try {
									mediaPlayer.prepare();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								mediaPlayer.start();
							}
							start_flag = true;
							changeToBlow();
						}

						// The cartridge is checked on every correct packet, but only the value at
						// index 2 is kept in pd_check_result.
						int pdcheck_status = PDCheck.check_cartridge(data,
								Parameter.training_flag);
						// An empty chamber ends the test at any packet, not only at index 2.
						if (pdcheck_status == PDCheck.NO_CARTRIDGE) {

							Toast warning = Toast.makeText(getActivity()
									.getApplicationContext(),
									"Empty sensor chamber\n"
											+ "Please, insert the sensor cartridge before the test and reset your Beltetix Tracker",
									Toast.LENGTH_LONG);
							// CountDownTimer(9000, 1000) shows the same toast again on each tick
							// for 9 s and cancels it at the end.
							warning.show();
							// this allows to increase the warning duration
							new CountDownTimer(9000, 1000) {
								public void onTick(long millisUntilFinished) {
									warning.show();
								}

								public void onFinish() {
									warning.cancel();
								}
							}.start();
							disconnectWithDevice();
							getActivity().finish();

						} else if(pdcheck_status == PDCheck.GOOD_CARTRIDGE)
						{
							// Good-cartridge packets are counted only after the blow page is
							// shown.
							if(countstart == 1)
							packetcount++;
						}
						else if(pdcheck_status == PDCheck.USED_CARTRIDGE)
							{
							if(countstart == 1)
								Log.d("PDcheck Used Catridge Reached- Packet count:", String.valueOf(packetcount)+" pd check status:"+pdcheck_status);
							}


						// Second correct packet: every status except a good cartridge ends the
						// test with a message. A training-cartridge request goes to the scan
						// fragment instead of finishing the activity.
						if (index == 2) {
							pd_check_result = pdcheck_status;
							String mes = null;
							Log.d("Testing Beltetix Fragment",
									Parameter.training_flag
											+ " " + pd_check_result);
							switch (pd_check_result) {
							case PDCheck.NO_CARTRIDGE: {
								// tells the user to load a sensor cartridge
								mes = "Empty sensor chamber\nPlease, insert the sensor cartridge before the test and reset your Beltetix Tracker";
								getActivity().finish();
								Toast warning = Toast.makeText(getActivity()
										.getApplicationContext(), mes,
										Toast.LENGTH_LONG);
								warning.show();
								// this allows to increase the warning duration
								new CountDownTimer(9000, 1000) {
									public void onTick(long millisUntilFinished) {
										warning.show();
									}

									public void onFinish() {
										warning.cancel();
									}
								}.start();
								
								break;
							}
							case PDCheck.USED_CARTRIDGE: {
								// tells the user to reload the sensor
								mes = "Used sensor\nPlease, insert a fresh sensor cartridge and reset your Beltetix Tracker";
								try
								{
									getActivity().finish();
								}catch(Exception e)
								{
									e.printStackTrace();
								}
								Toast warning = Toast.makeText(getActivity(), mes,
										Toast.LENGTH_LONG);
								warning.show();
								// this allows to increase the warning duration
								new CountDownTimer(9000, 1000) {
									public void onTick(long millisUntilFinished) {
										warning.show();
									}

									public void onFinish() {
										warning.cancel();
									}
								}.start();
								
								break;
							}
							case PDCheck.FLIPPED_CARTRIDGE: {
								// tells the user to flip the sensor
								mes = "The sensor cartridge is flipped.\nPlease, flip the sensor cartridge and reset your Beltetix Tracker";
								getActivity().finish();
								Toast warning = Toast.makeText(getActivity(), mes,
										Toast.LENGTH_LONG);
								warning.show();
								// this allows to increase the warning duration
								new CountDownTimer(9000, 1000) {
									public void onTick(long millisUntilFinished) {
										warning.show();
									}

									public void onFinish() {
										warning.cancel();
									}
								}.start();
								
								break;
							}
							// A single space, so the first suggestion shown for a good cartridge
							// is blank.
							case PDCheck.GOOD_CARTRIDGE:
								// Do nothing
								mes = " ";
								break;
							case PDCheck.TRAINING_CARTRIDGE_WANTED: {
								mes = "Please insert a training cartridge and restart your Beltetix Tracker";
								((TestingActivity) getActivity())
										.createBTScanFragment();
								Toast warning = Toast.makeText(getActivity(), mes,
										Toast.LENGTH_LONG);
								warning.show();
								// this allows to increase the warning duration
								new CountDownTimer(9000, 1000) {
									public void onTick(long millisUntilFinished) {
										warning.show();
									}

									public void onFinish() {
										warning.cancel();
									}
								}.start();
								break;
							}
							default:
								break;
							}

							// The cartridge message stays as the suggestion until a cycle-based
							// one replaces it.
							suggestion = mes;

						}

						else if (index > 2) {
							// Packets after the second are used only with a good cartridge;
							// otherwise the else branch stops the timer and disconnects without
							// closing the activity.
							if(pd_check_result == PDCheck.GOOD_CARTRIDGE)
							{
								// After the first cycle, each packet feeds the inactivity check,
								// whose flag is read at the end of the test.
								if (start_inactivity_timer) {
									data.checkFifteenSeconds();
								}

								// One-time setup at the third correct packet, before any cycle or
								// absorbance step uses the Parameter values set here.
								if (index == 3) {
									// Adaption Algo - need to be run before
									// packet count is updated from 0
									accountId = LocalSharedPrefsUtil
											.getSharedPrefsValueInt(
													getActivity(),
													"account_id");
									// Date for age calculation
									BeltetixQueryViews query1 = new BeltetixQueryViews(
											getActivity());
									AccountEntity info = query1
											.queryBaseInfoViews(accountId);

									// The birthday is an int in yyyyMMdd form, split by digit
									// position: 19850412 gives year 1985, month 4, day 12. A value
									// with fewer than eight digits throws.
									int birth = info.getBirthday();
									LocalDate birthdate = new LocalDate(
											Integer.parseInt(Integer.toString(
													birth).substring(0, 4)),
											Integer.parseInt(Integer.toString(
													birth).substring(4, 6)),
											Integer.parseInt(Integer.toString(
													birth).substring(6, 8)));
									LocalDate now = new LocalDate();
									Years age = Years.yearsBetween(birthdate,now);


									// Weight is multiplied by 0.453592 and truncated, so 150 gives
									// 68. Height is multiplied by 100 and truncated, so 1.75 gives
									// 175.
									Parameter.weight = (int) (info.getWeight() * 0.453592);
									Parameter.age = age.getYears();
									Parameter.height = (int) (info.getHeight() * 100);
									// Gender code 1 is male; every other code is female.
									if (info.getGender() == 1)
										Parameter.gender = "male";
									else
										Parameter.gender = "female";

									// The reference depends only on weight, height, gender and
									// age, so it is built once and reused by every later
									// suggestion.
									adaptionRef = adaptionRef
											.adaptionRefAlgo(
													Parameter.weight,
													Parameter.height,Parameter.gender,
													Parameter.age);
									
									init_flag = true;
									// The ready page appears 5 s later; packets keep being read
									// and processed in the meantime.
									Handler mHandler = new Handler();
									Runnable mRunnable= new Runnable() {
									    @Override
									    public void run() {		
									    	Log.d(tag,"delay time left");
									    	changeToReady();    
									    }
									};
									mHandler.postDelayed(mRunnable, 5000);
								} 
								mseekbar.setProgress((int) data.getVolume());
								// The chart value is pressure × 1e-5 / 3, rounded; for example,
								// 6000000 gives 20.
								pressure = (int) Math.round(data
										.getPressure() * (1e-5) / 3.0);
								updateChart(pressure);

								// checkCycle gets the count of packets since the cartridge check,
								// index - 2, which is 1 at the third packet. From the second cycle
								// on, a suggestion is computed.
								if (flowCalculation.checkCycle(data,
										index - 2)) {
									cycle_number++;
									start_inactivity_timer = true;
									if(cycle_number >= 2)
									{
										adaptionData= flowCalculation.calcRealSuggData();
	
										ReeCheckValue ree = new ReeCheckValue();
										// Harris–Benedict resting energy estimate from the
										// Parameter values, passed to adaptionAlgorithm together
										// with the reference.
										float ree_reference = ree.getHarrisBenedictEq(Parameter.weight, Parameter.height, Parameter.age, Parameter.gender.equals("male"));
	
										Log.d(tag,"ree" +ree_reference);
	
										suggestion = adaptionAlgo
												.adaptionAlgorithm(adaptionData,
														adaptionRef,ree_reference);
	
										// The suggested frequency is rounded to one decimal for
										// display, so 12.46 shows as "12.5".
										times = String.valueOf(RoundData.roundOneDecimals(adaptionData
												.getFreq_sugg()));
										
										updateBlowData(times, suggestion);
									}
									
								}

								// Absorbance is accumulated packet by packet into delta_data,
								// which the finish step passes to calcDeltaData.
								delta_data = absorbanceCalc.calcAbsor(data,
										index - 2, delta_data);

								// Status 1 from the device marks the end of the test; everything
								// below runs once.
								if (data.getStatus() == 1) {
									mseekbar.setProgress(mseekbar.getMax());

									DateFormat fullDate_test = DateFormat
											.getDateTimeInstance();
									String currentDateTimeString_test = fullDate_test
											.format(new Date());
									Log.d(tag, "finish time = "
											+ currentDateTimeString_test);

									// date is today's yyyyMMdd as an int, used as the row date;
									// finish_time is yyyyMMddHHmm as a double, used as
									// energy_cost_date.
									int date = DateFormatUtil
										.simpleDateFormat("yyyyMMdd");

									double finish_time = DateFormatUtil
										.simpleDateFormatwithTime("yyyyMMddHHmm");
									Parameter.test_finish_time = System
											.currentTimeMillis();
									// Stopping the timer and link before the database work keeps
									// further ticks from re-entering this branch.
									finish_flag = true;
									
									disconnectWithDevice();
									// Increments the stored test count by one and writes it to
									// every info row of the account.
									Parameter.time = ++Parameter.time;
									updateNumberofTime(Parameter.time);
									
									reeRqCal
											.validateTest(flowCalculation,
													Parameter.weight,
													Parameter.height,
													Parameter.gender,
													Parameter.age);
	
									reeRqCal.CalculateReeHarrisBenedict(
											Parameter.weight, Parameter.height,
											Parameter.age, Parameter.gender);
	
									// This test's VE values. They are stored under a new test id,
									// and the older ones are then added to the in-memory list for
									// flowCalcuProcess.
									ArrayList<Double> velist = flowCalculation.getVe_Adaption();
	
									BeltetixQueryViews q = new BeltetixQueryViews(getActivity());
									ArrayList<VEEntity> vefromdb = q.queryVE(accountId);

									// The newest test id is taken from the first VE row; with no
									// rows the new id is 1. The new VE values are stored before the
									// older ones are appended, so only this test's values are
									// inserted.
									int test_id=0;
									if(vefromdb.size()>0)
									{
										test_id=vefromdb.get(0).getTest_id();
									}
									
									 test_id = test_id+1;
						
									updateVEList(velist,test_id);
									
									for( VEEntity entity:vefromdb)
									{
										velist.add(entity.getVe());
										
										Log.d(tag,"ve list size"+velist.size());
									}
									
									flowCalculation.setVe_List(velist);
									
									// flowCalcuProcess gets the packet count since the cartridge
									// check and the updated test count; its breath frequency is
									// used for both storage and results.
									FlowCalculation bf_Ve_Data = flowCalculation
											.flowCalcuProcess(data, delta_data,
													index - 2,
													getActivity()
															.getApplicationContext(),
													Parameter.time);
									ArrayList<Double> thermostat = flowCalculation.getThermostat();
									Log.d("temp","thermostat"+thermostat);
									
									// Stored twice: as a new info row through InsertNewBf, and as
									// breath_frequency in the energy cost row.
									long bf = bf_Ve_Data.getFrequency();
									
									InsertNewBf(bf, date);
									
									Result.fifteensecondflag = data.isFifteenSecondFlag();
	
									// Measurement mode computes REE and RQ and returns them;
									// training mode only shows the result page.
									if (!Parameter.training_flag)
									{
										
										Result.test_finish_time = System
												.currentTimeMillis();
										// Measurement chain: accumulated absorbance gives gas
										// deltas, the QR calibration turns them into
										// concentrations, and those with the flow result give REE
										// and RQ.
										AbsorbanceCalc total_delta_data = absorbanceCalc
												.calcDeltaData(
														data,
														delta_data,
														getActivity()
																.getApplicationContext());
	
										qrData = qrcodeParse
												.read_qr_data(Parameter.qrcode);
	
										ConcentrationCalc concenData = concentrationCalc
												.calcConcenData(qrData,
														total_delta_data);
	
										REERQCalc ree_rq_data = reeRqCal
												.calculateREE_RQ(
														concenData,
														bf_Ve_Data,
														getActivity()
																.getApplicationContext());

										ree_rq_data.getRee();

										Log.d(tag, "REE = "
												+ ree_rq_data.getRee());
										Log.d(tag, "RQ = "
												+ ree_rq_data.getRq());
										
										AccountEntity temp_info = q
												.queryBaseInfoViews(accountId);
										int gen = temp_info.getGender();
										int job = temp_info.getCustom();
										
										Result.ErrorMessage = "";

										reeRqCal.isValid_test();
										// The error text combines the validator's problem code,
										// the inactivity flag and the lost-connection flag; an
										// empty string is set first.
										Result.ErrorMessage = ReeErrorMessage.GetErrorMessage(
													reeRqCal
														.getProblem(), data.isFifteenSecondFlag(), 
														bluetooth_connec_lost);
										
										// getTEE gives the total, and subtracting REE leaves the
										// activity part stored as sport. For example, REE 1500,
										// job 2 and gender 1 give a TEE of 2067, so sport is 567.
										int tee = getTEE(job, gen, (int) ree_rq_data.getRee());
										tee = tee - (int) ree_rq_data.getRee();
										
										Result.ree = ree_rq_data.getRee();
										Result.rq = ree_rq_data.getRq();
										// If the account already has energy cost rows,
										// appenAllEnergyCost first queues carry-over rows for the
										// accounts that have none dated today; InsertREE then
										// writes this test.
										boolean flag1 = queryEnergyCost(accountId);
										
										if(flag1)
										{
											appenAllEnergyCost();
										}
										float total=0.0f;
										// Arguments map to breath_frequency = bf, currentdate =
										// today's yyyyMMdd and date = finish_time, so
										// energy_cost_date gets the minute-level value.
										InsertREE(ree_rq_data.getRee(),tee,total,bf, date, finish_time);

										Log.d("TestResultValues",ree_rq_data.getSavedAbsorbData().getConc_o2()+","+ree_rq_data.getSavedAbsorbData().getConc_co2()+","+ree_rq_data.getSavedAbsorbData().getVe()+","
												+ree_rq_data.getSavedAbsorbData().getVo2()+","+ree_rq_data.getSavedAbsorbData().getVco2()+","+ree_rq_data.getSavedAbsorbData().getRee()+","+ree_rq_data.getSavedAbsorbData().getFactor());
	
										// The REE is truncated into the report, which returns to
										// the caller with RESULT_OK on the activity's own intent.
										Result.finish_test=true;
										BeltetixTestReport report= new BeltetixTestReport();
										report.setMetabolism((int) Result.ree);
										getActivity().getIntent().putExtra("data",report);
										getActivity().setResult(Activity.RESULT_OK,getActivity().getIntent());
										getActivity().finish();
	
									} else {
										BeltetixQueryViews query = new BeltetixQueryViews(
												getActivity());
										Parameter.time = query.queryBeltetixInfo(
												accountId).getTimes();
										// The count is reread from storage, already incremented
										// above, and raised to at least 4; for example, 2 becomes
										// 4 and is written back.
										if (Parameter.time < 4) {
											Parameter.time = 4;
											updateNumberofTime(Parameter.time);
										}
										Result.test_finish_time = System
												.currentTimeMillis();
	
										Result.trainingConclusion = adaptionAlgo
												.adaptConcluAlgorithm(
														adaptionData,
														adaptionRef,
														getActivity()
																.getBaseContext(),
														bf_Ve_Data);
										Result.trainingConclusion = "-> This training session is complete. \n\n"
												+ "-> If you prefer to train again, please enable Training Mode in the Settings.\n\n"
												+ "-> Otherwise, please conduct Real Measurements only.\n\n"
												+ "-> Please note your Beltetix Tracker will self-dry for 5 minutes.";
	
										// The result page and result fragment come up through
										// changeToResult, which also switches the stop button to
										// confirm.
										changeToResult();
	
									}
	
								}

							}
							else 
							{ 
								// A bad cartridge stops the timer and the link, but the activity
								// stays open.
								finish_flag = true;
								disconnectWithDevice();
							}
						}

					}
					else
					{
						// A full-length packet that failed validation.
						Log.d("Available pressure", String.valueOf(pressure));
						errorData++;
						// For 9 to 40 bad packets in a row, after setup and the first cycle, the
						// input is cleared, the link is marked lost and dropped, and a
						// non-cancelable dialog closes the activity on confirm.
						if(init_flag && errorData > 8 && errorData <= 40 && start_inactivity_timer)
						{
							Log.d(tag,"reseting after failing");
							// A 10 ms pause follows only when clearInput reports success.
							if(rawData.clearInput())
							{
								try {
									Thread.sleep(10);
								} catch (Exception e) {
									e.printStackTrace();
									Thread.currentThread().interrupt();
								}
							}
							errorData = 0;
							bluetooth_connec_lost = true;
							Log.d("bluetooth connection lost1", ""+bluetooth_connec_lost);
							disconnectWithDevice();
							new NoticeDialog.Builder(getActivity())
							.setTitle(R.string.notice)
							.setMessage(R.string.bluetooth_lost_message)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which)
								{
									dialog.dismiss();
									getActivity().finish();
								}
							}).setCancelable(false).create().show();
						}

						// Beyond 40 bad packets in a row, the link is dropped quickly and a
						// background reconnect starts; the counter restarts at 0.
						if(init_flag && errorData > 40)
						{
							Log.d("aaa", "error");
							bluetooth.quickDisconnect(timer);
							Log.d(tag, "Connect function on after quick disconnect");
							connectWithDevice();
							errorData = 0;
						}
						Log.d(tag, "available raw data is not correct.");
					}
					Log.d(tag, "readbytes");

				}

					 else {
						// errorData grows for any wrong-length packet, but recovery only runs once
						// blowing has started.
						Log.d("aaaaa", "not 34");
						errorData++;
						if(start_flag)
						{
							if(errorData > 8 && errorData <= 40 && start_inactivity_timer)
							{
								Log.d(tag,"reseting after failing");
								if(rawData.clearInput())
								{
									try {
										Thread.sleep(10);
									} catch (Exception e) {
										e.printStackTrace();
										Thread.currentThread().interrupt();
									}
								}
								errorData = 0;
								bluetooth_connec_lost = true;
								Log.d("bluetooth connection lost1", ""+bluetooth_connec_lost);
								disconnectWithDevice();
								new NoticeDialog.Builder(getActivity())
								.setTitle(R.string.notice)
								.setMessage(R.string.bluetooth_lost_message)
								.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which)
									{
										dialog.dismiss();
										getActivity().finish();
									}
								}).setCancelable(false).create().show();
							}

							if(errorData > 40)
							{
								bluetooth.quickDisconnect(timer);
								Log.d(tag, "Connect function on after quick disconnect");
								connectWithDevice();
								errorData = 0;
							}

						}
					Log.d(tag, "raw data is not 34 bytes");
				}

				}
			};

				// Runs on the Timer's own thread and only posts a message. An exception escaping a
				// TimerTask would end the Timer thread, so it is caught and logged.
				public void run() {
					try {
						if (finish_flag) {
							timer.cancel();
							timer.purge();
						}

						else {
							updateUI.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						Log.d(tag,
								"caught Exception in run() Handler" + e);
					}
				}

			}, 0, 250); // Do not change this time
		}

		// Clears finish_flag so the new timer runs, and start_flag so the blow is detected again,
		// then reconnects off the UI thread.
		public void connectWithDevice() {
		// reconnect to the device in the background
			finish_flag = false;
			start_flag = false;
			BTConnectionTask btTask = new BTConnectionTask();
			btTask.execute();
		}

		// Connects the socket to Parameter.MAC and resends the start command in the background.
		// Only the result of sendCommand decides success, because it overwrites the connect
		// result.
		public class BTConnectionTask extends AsyncTask<Void, Void, Boolean> 
		{
			@Override
			protected Boolean doInBackground(Void... x) 
			{
				connectionEstablished = false;
				connectionEstablished = bluetooth.connectBTSocket(Parameter.MAC);
				connectionEstablished = bluetooth.sendCommand(Bluetooth
						.getInstance());
				return connectionEstablished;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				Log.d(tag,
						"Value of connectionetablished on postExecute: "
								+ connectionEstablished);
				// On success a new timer starts. Otherwise it retries while connectionTime stays
				// below 3: failures 1 and 2 retry, and the third only logs.
				if (connectionEstablished) 
				{
					createTimerTask();
				} else {
					connectionTime++;
					if (connectionTime < 3) {
						connectWithDevice();
					} else {
						Log.d(tag, "failed three time in bluetooth connection");
					}
				}
			}
		}

		// Stops the music, cancels the static timer and closes the socket; if any step throws, the
		// cancel and close are tried again. It leaves finish_flag alone, so callers that end the
		// test set it themselves.
		public void disconnectWithDevice() {

		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
			if (timer != null) {
				timer.cancel();
			}
			bluetooth.disconnectBTSocket();
			Bluetooth bt = Bluetooth.getInstance();
			bt.getBluetoothAdapter();
			Log.d(tag, "Device Disconnected");
		} catch (Exception e) {
			if (timer != null) {
				timer.cancel();
			}
			bluetooth.disconnectBTSocket();
			Bluetooth bt = Bluetooth.getInstance();
			bt.getBluetoothAdapter();
			Log.d(tag, "Device Disconnected in Exception");
			e.printStackTrace();
		}
	}

	// Non-cancelable dialog that marks Result.finish_test false and closes the activity on
	// confirm.
	private void showTestFailNotice(String message) {

		NoticeDialog.Builder builder = new NoticeDialog.Builder(getActivity())
				.setTitle(R.string.notice)
				.setCancelable(false)
				.setMessage(message)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								dialog.dismiss();
								Result.finish_test = false;
								getActivity().finish();
							}
						});
		builder.create().show();

	}

	// Multiplies REE by a factor picked by activity level 1 to 4 and gender code, with code 2
	// getting the lower factor; any other level uses level 1's factors. The truncated result is
	// clamped to 600..10000: REE 1000, level 3, code 2 gives 1366, while REE 400 at level 1 gives
	// 471 or 509, both raised to 600.
	public static int getTEE(int factor,int gen, int REE) {

		int TEE = 0;
		if (factor == 1) {

			if (gen == 2) {
				TEE = (int) (REE * 1.179);
			} else {
				TEE = (int) (REE * 1.274);
			}

		} else if (factor == 2) {
			if (gen == 2) {
				TEE = (int) (REE * 1.273);
			} else {
				TEE = (int) (REE * 1.378);
			}
		}

		else if (factor == 3) {

			if (gen == 2) {
				TEE = (int) (REE * 1.3665);
			} else {
				TEE = (int) (REE * 1.482);
			}
		} else if (factor == 4) {
			if (gen == 2) {
				TEE = (int) (REE * 1.46);
			} else {
				TEE = (int) (REE * 1.578);
			}
		} else {
			if (gen == 2) {
				TEE = (int) (REE * 1.179);
			} else {
				TEE = (int) (REE * 1.274);
			}
		}

		// Bounds apply after truncation, so 600 and 10000 are themselves valid results.
		if (TEE >= 10000)
			TEE = 10000;
		else if (TEE <= 600)
			TEE = 600;

		return TEE;
	}

	// One insert per VE value, all in one batch under the same account and test id. A failure
	// shows a toast and is not retried.
	private void updateVEList(ArrayList<Double> velist,int test_id) {

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		for (double ve : velist) {
			ops.add(ContentProviderOperation
					.newInsert(Beltetix.VE_DB.CONTENT_URI)
					.withValue("account_id", accountId)
					.withValue("ve", ve)
					.withValue("test_id", test_id).build());
			Log.d(tag, "ve from list" + ve);
		}

		try {
			getActivity().getContentResolver().applyBatch(
					"beltetix", ops);

		} catch (Exception e) {

			Toast.makeText(getActivity(),
					"ree not sucessfull stored 1"+e, Toast.LENGTH_LONG).show();
			Log.d("tag", "exception in bf");
		}

	}

	// Updates every BeltetixInfo row of the account; on failure it shows a toast and returns.
	private void updateNumberofTime(int times) {
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.setLength(0);
		mStringBuilder.append("account_id = ? ");

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation
				.newUpdate(Beltetix.BeltetixInfo.CONTENT_URI)
				.withSelection(mStringBuilder.toString(),
						new String[] { String.valueOf(accountId) })
				.withValue("times", times).build());

		try {
			getActivity().getContentResolver().applyBatch(
					"beltetix", ops);

		} catch (Exception e) {

			Toast.makeText(getActivity(),
					"number of times not sucessfully stored", Toast.LENGTH_LONG)
					.show();
			return;
		}

		BeltetixQueryViews query = new BeltetixQueryViews(getActivity());
		query.queryBeltetixInfo(accountId);

	}

	// Same pattern as updateNumberofTime, writing the finish_time column of every info row of the
	// account.
	private void updateFinishTime(int finish_time) {
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.setLength(0);
		mStringBuilder.append("account_id = ? ");

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation
				.newUpdate(Beltetix.BeltetixInfo.CONTENT_URI)
				.withSelection(mStringBuilder.toString(),
						new String[] { String.valueOf(accountId) })
				.withValue("finish_time", finish_time)
				.build());

		try {
			getActivity().getContentResolver().applyBatch(
					"beltetix", ops);

		} catch (Exception e) {

			Toast.makeText(getActivity(),
					"number of times not sucessfully stored", Toast.LENGTH_LONG)
					.show();
			return;
		}

		BeltetixQueryViews query = new BeltetixQueryViews(getActivity());
		query.queryBeltetixInfo(accountId);

	}

	// Inserts a new BeltetixInfo row rather than updating one. Mac, QR code, times and training
	// mode are copied from the row queryBeltetixInfo returns, and _id is that row's id plus one.
	// Frequency and finish_time carry this test's values.
	private void InsertNewBf(long bf,int date) {

		BeltetixQueryViews query = new BeltetixQueryViews(
				getActivity());
		BeltetixInfoEntity e = query.queryBeltetixInfo(accountId);
		String mac = e.getMacAddress();
		String qr = e.getQrCode();
		int times = e.getTimes();
		// The unary plus has no effect; the id is the queried row's id plus one, so 7 gives 8.
		int id = +e.getid()+1;
		int training_mode = e.getTrainingmode();

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// finish_time here receives the yyyyMMdd date passed in, not a minute-level time.
		ops.add(ContentProviderOperation
				.newInsert(Beltetix.BeltetixInfo.CONTENT_URI)
				.withValue("finish_time", date)
				.withValue("_id", id)
				.withValue("qr_code", qr)
				.withValue("mac", mac)
				.withValue("frequency", bf)
				.withValue("times", times)
				.withValue("training_mode", training_mode)
				.withValue("account_id", accountId).build());

		try {
			getActivity().getContentResolver().applyBatch(
					"beltetix", ops);

		} catch (Exception x) {

			Toast.makeText(getActivity(),
					"ree not sucessfull stored 2"+x,
					Toast.LENGTH_LONG).show();

			Log.d("tag", "exception in bf");
		}

	}

	// Same pattern as updateNumberofTime, writing the frequency column.
	private void updateBreathFrequency(long bf) {
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.setLength(0);
		mStringBuilder.append("account_id = ? ");

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation
				.newUpdate(Beltetix.BeltetixInfo.CONTENT_URI)
				.withSelection(mStringBuilder.toString(),
						new String[] { String.valueOf(accountId) })
				.withValue("frequency", bf).build());

		try {
			getActivity().getContentResolver().applyBatch(
					"beltetix", ops);

		} catch (Exception e) {

			Toast.makeText(getActivity(),
					"number of times not sucessfully stored", Toast.LENGTH_LONG)
					.show();
			return;
		}

		BeltetixQueryViews query = new BeltetixQueryViews(getActivity());
		query.queryBeltetixInfo(accountId);

	}

	// Writes one energy cost row for today: REE and sport rounded to tens, a fat burning rate from
	// Result.rq, the weight in the account's unit and a quoted status label. With no row for this
	// account and date, or with one whose metabolism is nonzero, it inserts a row with _id one
	// above the newest; a row with metabolism 0 is updated in place. Result.TransAccountId and
	// TransId name the row written.
	private void InsertREE(double ree, int tee, float total,float breath_frequency,int currentdate, double date) {
				
		FatBurningRateCalculation fatcalculation = new FatBurningRateCalculation();
		// Result.rq must already hold this test's RQ; the finish branch sets it before calling
		// here.
		fatcalculation.CalculateFatBurningRate((float) Result.rq);
		String fatburningRate = fatcalculation.getRate();

		// A local accountId read from shared preferences; it shadows the field for the rest of the
		// method.
		int accountId = LocalSharedPrefsUtil.getSharedPrefsValueInt(
				getActivity().getApplicationContext(),
				"account_id");


		WeightInfoEntity weightinfoentity = Tools.queryBaseInfoViews(getActivity().getApplicationContext());
		BeltetixQueryViews q = new BeltetixQueryViews(getActivity().getApplicationContext());
		AccountEntity info = q.queryBaseInfoViews(accountId);
		// English locale keeps '.' as the decimal mark, and "#.0" gives one decimal: 68.04 shows
		// as "68.0" and 0.5 as ".5".
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
		DecimalFormat numberFormat = (DecimalFormat)nf;
		numberFormat.applyPattern("#.0");
		
		String weight="";
		String weight1 = "";
		// The weight_jin unit and any unmatched unit show the stored weight as is; weight_kilo
		// multiplies by 0.453592, so 150 shows as "68.0" followed by the unit.
		if (info.getWeightUnit().equals(getActivity().getApplicationContext().getString(
						R.string.weight_jin))) {
			   weight = numberFormat.format(weightinfoentity.getWeight())+ " "
					+ info.getWeightUnit();
			   weight1 = weightinfoentity.getWeight()+ " "
						+ info.getWeightUnit();
		}

		else if (info.getWeightUnit().equals(getActivity().getApplicationContext().getString(
				R.string.weight_kilo))) {
			weight = numberFormat.format(weightinfoentity.getWeight()*(0.453592))
					+ " " + info.getWeightUnit();
			weight1 = weightinfoentity.getWeight()*(0.453592)
					+ " " + info.getWeightUnit();

		} else {
			weight = numberFormat.format(weightinfoentity.getWeight()*(1.0f)) + " "
					+ info.getWeightUnit();
			weight1 = weightinfoentity.getWeight()*(1.0f) + " "
					+ info.getWeightUnit();
		}
		
		if(weight.equals(""))
			weight = weight1;

		int count = 0;

		Cursor cursor = null;
		StringBuilder mStringBuilder = new StringBuilder();

		int year = 0;
		int yearmonth = 0;
		int yearweek = 0;
		int tempid = 0;
		float total1 = 0.0f;
		float train1 = 0.0f;
		mStringBuilder.setLength(0);

		// Matches the account's rows whose date column equals currentdate; with "_id DESC", the
		// first row is the newest.
		mStringBuilder.append("account_id = ?  AND ");
		mStringBuilder.append("date= ? ");

		String sortOrder = "_id DESC";
		try {
			cursor = getActivity().getContentResolver().query(
					Beltetix.EnergyCost.CONTENT_URI, PROJECTION_ENERGY_COST_SORT,
					mStringBuilder.toString(),
					new String[] { String.valueOf(accountId), String.valueOf(currentdate) },
					sortOrder);

			if (cursor != null) {
				count = cursor.getCount();
				if (count > 0) {
					cursor.moveToPosition(0);
					tempid = cursor.getInt(ENERGY_COST_ID_INDEX);
					year = cursor.getInt(ENERGY_COST_YEAR_INDEX);
					yearweek = cursor.getInt(ENERGY_COST_YEAR_WEEK_INDEX);
					yearmonth = cursor.getInt(Energy_COST_YEAR_MONTH_INDEX);
					train1 = cursor.getFloat(ENERGY_COST_TRAIN_INDEX);
					// total1 holds the metabolism of today's newest row and decides below between
					// inserting and updating. With no row it stays 0, and year, month, week and
					// tempid stay 0, so the insert uses _id 1.
					total1 = cursor.getFloat(ENERGY_COST_METABOLISM_INDEX);

				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Rounded to the nearest ten: REE 1537.6 gives 1540 and sport 567 gives 570, so total_int
		// is 2110.
		double d = round(ree, 10);
		int t = round(tee, 10);
		
		int total_int=(int) (t+d);
		
		ReeCheckValue reecheck = new ReeCheckValue();
		reecheck.CalculateReeHarrisBenedict(Parameter.weight,
				Parameter.height, Parameter.age, Parameter.gender);
		
		
		q.queryUnitObtainData(getString(R.string.caloric_type), info.getCaloricUnit());

		Log.d("Total Value: ", ""+d);
		String metabolism_type="";
		
		// Problem code 0 or any unknown code gives Success, and 1 to 4 give Irregular. The label
		// opens with a quote here and is closed after the flags below.
		int metabolism_index=reeRqCal.getProblem();
		
		switch (metabolism_index) 
		{
		case 0:
			metabolism_type="\"Success";
		break;
		
		case 1:
			metabolism_type="\"Irregular";
		break;
		
		case 2:
			metabolism_type="\"Irregular";
		break;
		
		case 3:
			metabolism_type="\"Irregular";
		break;
		
		case 4:
			metabolism_type="\"Irregular";
		break;
		default:
			metabolism_type="\"Success";
			break;
		}
		
		// The flags replace the label: both give "Irregular, Inactivity, Low Battery", and either
		// alone gives its own word, so the stored value is, for example, "\"Irregular,
		// Inactivity\"".
		if(data.isFifteenSecondFlag() || bluetooth_connec_lost)
		{
			 if(data.isFifteenSecondFlag() && bluetooth_connec_lost)
			{
				metabolism_type="\"Irregular, Inactivity, Low Battery";
			}
			else
			{
				if(data.isFifteenSecondFlag())
				{
					metabolism_type="\"Irregular, Inactivity";
				}
				
				if(bluetooth_connec_lost)
				{
					metabolism_type="\"Irregular, Low Battery";
				}
			}
		}
		
		metabolism_type=metabolism_type+"\"";
						
		
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// count is 0 when no energy cost row exists for this account and date
		if (count == 0)
		{
			ops.add(ContentProviderOperation
					.newInsert(Beltetix.EnergyCost.CONTENT_URI)
					.withValue("metabolism",
							d)
					.withValue("year", year)
					.withValue("year_month", yearmonth)
					.withValue("year_week", yearweek)
					.withValue("_id", tempid + 1)
					.withValue("train", train1)
					.withValue("sport",
							t)
					.withValue("digest",
							0)
					.withValue("fat_burning_rate",
							fatburningRate)
					.withValue("current_weight", weight)
					.withValue("energy_cost_date", date)
					.withValue("account_id",  accountId)
					.withValue("total_energy", total_int)
					.withValue("breath_frequency", breath_frequency)
					.withValue("metabolism_type", metabolism_type)
					.build());
			
			Result.TransAccountId = accountId;
			Result.TransId = tempid + 1;
						
		} else 
			{		
				// Today's row already holds a nonzero metabolism, so this test becomes an
				// additional row instead of overwriting it.
				if(total1!=0)
				{
					ops.add(ContentProviderOperation
							.newInsert(Beltetix.EnergyCost.CONTENT_URI)
							.withValue("metabolism",
									d)
							.withValue("year", year)
							.withValue("year_month", yearmonth)
							.withValue("year_week", yearweek)
							.withValue("_id", tempid + 1)
							.withValue("train", train1)
							.withValue("sport",
									t)
							.withValue("digest",
									0)
							.withValue("fat_burning_rate",
									fatburningRate)
							.withValue("current_weight", weight)
							.withValue("energy_cost_date", date)
							.withValue("account_id",  accountId)
							.withValue("total_energy", total_int)
							.withValue("breath_frequency", breath_frequency)
							.withValue("metabolism_type", metabolism_type)
							.build());
					
					Result.TransAccountId = accountId;
					Result.TransId = tempid + 1;
					
				}
				else

			{
				// The update reuses the same account and date selection, so every row dated today
				// for the account is rewritten, and _id is set to the newest row's id.
				ops.add(ContentProviderOperation
						.newUpdate(Beltetix.EnergyCost.CONTENT_URI)
						.withSelection(
								mStringBuilder.toString(),
								new String[] { String.valueOf(accountId),String.valueOf(currentdate) })
						.withValue("_id", tempid)
						.withValue("metabolism",
								d)
						.withValue("sport",
								t)
						.withValue("digest",
								0)
						.withValue("fat_burning_rate",
								fatburningRate)
						.withValue("current_weight", weight)
						.withValue("energy_cost_date", date)
						.withValue("total_energy", total_int)	
						.withValue("breath_frequency", breath_frequency)
						.withValue("metabolism_type", metabolism_type)
						.build());
				
				Result.TransAccountId = accountId;
				Result.TransId = tempid;
				
			}
		}

		try {
			getActivity().getContentResolver().applyBatch(
					"beltetix", ops);

		} catch (Exception e) {

			Toast.makeText(getActivity(),
					"ree not sucessfull stored 3"+e.toString(),
					Toast.LENGTH_LONG).show();
		}
		return;
	}

	// Rounds to the nearest multiple of R, with halves going up as in Math.round: 1545 with R = 10
	// gives 1550, and -15 gives -10.
	private static int round(double d, final int R) {

		return (int) (Math.round(d / R) * R);
	}


	/**
	 * Checks whether any energy cost row exists for the account.
	 * 
	 * @param accountId
	 * @return
	 */

	private boolean queryEnergyCost(int accountId) {
		Cursor cursor = null;
		boolean result = false;
		Log.d("TestingBeltetixFragment", " queryAccountInfo accountId = " + accountId);
		String sortOrder = "energy_cost_date" + " DESC";
		mStringBuilder.setLength(0);
		mStringBuilder.append("account_id = ? ");

		try {
			cursor = getActivity().getContentResolver().query(
					Beltetix.EnergyCost.CONTENT_URI, PROJECTION_ENERGY_COST,
					mStringBuilder.toString(),
					new String[] { String.valueOf(accountId) }, sortOrder);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToPosition(0); // move the location to first item
				result = true;

			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		Log.d("TestingBeltetixFragment", " queryEnergyCost result = " + result);
		return result;
	}

	// For each account with deleted = 0 and no row dated today, queues a copy of its newest row.
	// It also fills every null every_weight, then applies everything as one batch. Returns null on
	// success or the data_error string on failure.
	private String appenAllEnergyCost() {
		String result = null;
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ArrayList<Integer> accountList = queryAllAcctounInfo();
		for (int accountId : accountList) {
			int count = queryEnergyCostEveryDay(accountId);
			if (count == 0) {
				appendEnergyCostById(ops, accountId);
			}		
		}

		updateExpectedWeightChange(ops);
		try {
			getActivity().getContentResolver().applyBatch(
					"beltetix", ops);
		} catch (Exception e) {
			result = getResources().getString(R.string.data_error);
			Log.e("TestingBeltetixFragment",
					"Exceptoin encoutered while inserting contact: " + e);
		}
		return result;
	}

	// For every weight row with a null every_weight, across all accounts, queues an update that
	// sets it to that row's weight, matched by account and date.
	private void updateExpectedWeightChange(ArrayList<ContentProviderOperation> ops) {

		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.setLength(0);
		mStringBuilder.append("every_weight IS NULL ");

		String sortOrder = "date ASC ";
		Cursor cursor = null;
		try {
			cursor = getActivity().getContentResolver()
					.query(Beltetix.WeightChange.CONTENT_URI,
							PROJECTION_WEIGHT_CHANGE,
							mStringBuilder.toString(), null, sortOrder);
			if (cursor == null) {
				Log.d("TestingBeltetixFragment",
						" fillInTotalEnergyInWeek cursor = " + cursor);
			}
			cursor.moveToPosition(-1);

			while (cursor.moveToNext()) {

				int accountId = cursor.getInt(ACCOUNT_ID_COLUMN_INDEX);
				float weight = cursor.getFloat(WEIGHT_COLUMN_INDEX);
				int day = cursor.getInt(DATE_COLUMN_INDEX);
				
			    // The builder can be reused for the update selection because the query has already
			    // received its selection string.
			    mStringBuilder.setLength(0);
				mStringBuilder.append("account_id = ? AND ");
				mStringBuilder.append("date = ? " );
				
				ops.add(ContentProviderOperation
						.newUpdate(Beltetix.WeightChange.CONTENT_URI)
						.withSelection(
								mStringBuilder.toString(),
								new String[] { String.valueOf(accountId),
										String.valueOf(day), })
						.withValue("every_weight", weight)
						.build());

			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	// Copies the account's newest row by _id into a new row with _id + 1 and train 0, while
	// breath_frequency is always written as 0. With no rows, it queues zeros and empty strings
	// with _id 1.
	private void appendEnergyCostById(ArrayList<ContentProviderOperation> ops,
			int accountId) {
		float metabolism = 0;
		float sport = 0;
		float digest = 0;
		double energyDate = 0;
		String fatburningrate="";
		String weight="";
		String metabolism_type="";
		float breath_frequency=0;
		int id = 0;

		String sortOrder = "_id DESC";
		Cursor cursor = null;
		mStringBuilder.setLength(0);
		mStringBuilder.append("account_id = ? ");
		try {
			cursor = getActivity().getContentResolver().query(
					Beltetix.EnergyCost.CONTENT_URI, PROJECTION_ENERGY_COST,
					mStringBuilder.toString(),
					new String[] { String.valueOf(accountId) }, sortOrder);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToPosition(0); // move the location to first item
				id = cursor.getInt(ENERGY_COST_ID_INDEX_DATE);
				metabolism = cursor.getFloat(ENERGY_COST_METABOLISM_INDEX_1);
				sport = cursor.getFloat(ENERGY_COST_SPORT_INDEX_1);
				digest = cursor.getFloat(ENERGY_COST_DIGEST_INDEX_1);
				energyDate = cursor
						.getDouble(ENERGY_COST_ENERGY_COST_DATE_INDEX);
				fatburningrate = cursor.getString(ENERGY_FAT_BURNING_RATE);
				weight=cursor.getString(ENERGY_CURRENT_WEIGHT);
				metabolism_type=cursor.getString(ENERGY_METABOLISM_TYPE);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		ops.add(ContentProviderOperation
				.newInsert(Beltetix.EnergyCost.CONTENT_URI)
				.withValue("account_id", accountId)
				.withValue("_id", id + 1)
				.withValue("metabolism", metabolism)
				.withValue("sport", sport)
				.withValue("fat_burning_rate",
						fatburningrate)
				.withValue("current_weight", weight)
				.withValue("digest", digest)
				.withValue("train", 0)
				.withValue("energy_cost_date", energyDate)
				.withValue("metabolism_type", metabolism_type)
				.withValue("breath_frequency", breath_frequency)
				.build());
	}

	// Ids of every account whose deleted column is 0, ordered by account name. The cursor is
	// assumed to be non-null.
	private ArrayList<Integer> queryAllAcctounInfo() {

		ArrayList<Integer> accountList = new ArrayList<Integer>();
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.append("deleted =  ? ");

		String sortOrder = "account_name ASC ";

		Cursor cursor = getActivity().getContentResolver().query(
				Beltetix.Account.CONTENT_URI,
				new String[] { "account_id" },
				mStringBuilder.toString(),
				new String[] { String.valueOf(0) },
				sortOrder);
		try {
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				int accountId = cursor.getInt(0);
				accountList.add(accountId);
			}
		} finally {
			cursor.close();
		}
		return accountList;
	}

	// Counts the account's rows whose date column equals today's yyyyMMdd; a null cursor gives 0.
	private int queryEnergyCostEveryDay(int accountId) {

		int count = 0;
		
		String sortOrder = "energy_cost_date DESC";
		int date = DateFormatUtil.simpleDateFormat("yyyyMMdd");
		
		Log.d("TestingBeltetixFragment", " queryEnergyCostEveryDay ");
		StringBuilder mStringBuilder = new StringBuilder();
		mStringBuilder.setLength(0);
		mStringBuilder.append("account_id = ? AND ");
		mStringBuilder.append("date = ?  " );

		Cursor cursor = null;
		try {
			cursor = getActivity().getContentResolver().query(
					Beltetix.EnergyCost.CONTENT_URI, PROJECTION_ENERGY_COST,
					mStringBuilder.toString(),
					new String[] { String.valueOf(accountId), String.valueOf(date) }, sortOrder);
			if (cursor != null) {
				count = cursor.getCount();

			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		Log.d("TestingBeltetixFragment", " queryEnergyCostEveryDay count = " + count);
		return count;

	}

	// Yes ends the test, records Parameter.test_finish_time, disconnects and closes the activity.
	// No only dismisses the dialog, and the timer keeps reading.
	private void stopTesting() 
	{
		NoticeDialog.Builder builder = new NoticeDialog.Builder(getActivity())
				.setTitle("Beltetix")
				.setMessage("Do you want to stop the test?")

				.setPositiveButton(R.string.btn_yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int arg1) {
								finish_flag = true;
								Parameter.test_finish_time = System.currentTimeMillis();
								disconnectWithDevice();
								getActivity().finish();
								dialog.dismiss();
							}
						})

				.setNegativeButton(R.string.btn_no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});

		builder.create().show();

	}

}

/*
 * Robolectric tests of the breath test screen against TrackerStandIn, which is started on the
 * account's MAC before the screen opens. run() idles the main looper in real time until the screen
 * finishes or shows a result, and music() waits until the fragment's static media player is
 * replaced and playing. The tests cover: stopping the timer, link and music on leaving; releasing
 * the first music on a reconnect; storing the metabolism worked from the tracker's gases; a
 * training session ending on its result page; and an empty or used cartridge ending the test with
 * its message. setUp and tearDown keep the static timer, link and media state from leaking between
 * tests.
 */
package com.beltetix.health.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;

import co.beltetix.module.six.bluetooth.Bluetooth;

import com.beltetix.health.R;
import com.beltetix.health.entity.BeltetixTestReport;
import com.beltetix.health.providers.Beltetix;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.ui.fragment.TestingBeltetixFragment;
import com.beltetix.health.util.Result;
import com.beltetix.tracker.TrackerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TestingActivityTest {

	@Before
	public void setUp() throws Exception {
		// Registers the test music with the shadow player as 1000 ms long with no preparation
		// delay, so it can be started.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.beltetix.health/"
				+ R.raw.testmusic2), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Every test runs with account 1 created through the fill-in screen.
		TestAccount.create();
	}

	@After
	public void tearDown() {
		// the polling timer and the link are static and would outlive the test
		if (TestingBeltetixFragment.timer != null) {
			// Cancelled here, since a timer left running would keep polling into the next test.
			TestingBeltetixFragment.timer.cancel();
		}
		Bluetooth.getInstance().disconnectBTSocket();
	}

	/** A short test at one packet per tracker second, so it runs in a few real seconds. */
	private static TrackerStandIn tracker(TrackerStandIn.Cartridge cartridge) {
		TrackerStandIn tracker = new TrackerStandIn();
		tracker.cartridge = cartridge;
		// Samples at 1000 ms and a test length of 20, the 20 seconds the breath count in the
		// measurement test is worked from.
		tracker.sampleMillis = 1000;
		tracker.testLength = 20;
		return tracker;
	}

	/** Opens the test screen as "Measure Now" does and runs it until it closes or shows a result. */
	private static TestingActivity run(TrackerStandIn tracker) throws Exception {
		// The tracker must be listening before the screen connects to it.
		tracker.start(TestAccount.MAC);
		TestingActivity a = TestAccount.start(new Intent(IntentAction.ACTIVITY_TESTING));
		long end = System.currentTimeMillis() + 60000;
		// The result view exists only once a result page is shown; 60 s is the limit before the
		// screen is returned as it stands.
		while (!a.isFinishing() && a.findViewById(R.id.test_result_text) == null
				&& System.currentTimeMillis() < end) {
			// Idling delivers what the background threads posted, and the sleep gives those
			// threads time to run.
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		return a;
	}

	/** Runs the open test screen until it plays new music, and returns that player. */
	private static MediaPlayer music() throws Exception {
		Field field = TestingBeltetixFragment.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		// The player in place before the wait, so only a newly created one ends the loop.
		Object before = field.get(null);
		long end = System.currentTimeMillis() + 60000;
		while ((field.get(null) == null || field.get(null) == before) && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		MediaPlayer player = (MediaPlayer) field.get(null);
		// The new player must already be playing.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		return player;
	}

	@Test
	public void leavingTheScreenMidTestStopsTheTimerTheLinkAndTheMusic() throws Exception {
		tracker(TrackerStandIn.Cartridge.FRESH).start(TestAccount.MAC);
		ActivityController<TestingActivity> screen = Robolectric
				.buildActivity(TestingActivity.class, new Intent(IntentAction.ACTIVITY_TESTING)).setup();
		MediaPlayer player = music();

		// Taking the screen through pause, stop and destroy must close the link and release the
		// player.
		screen.pause().stop().destroy();
		assertNull(Bluetooth.getInstance().getInputStream());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void blowingAgainAfterAReconnectLetsTheFirstMusicGo() throws Exception {
		tracker(TrackerStandIn.Cartridge.FRESH).start(TestAccount.MAC);
		TestingActivity a = TestAccount.start(new Intent(IntentAction.ACTIVITY_TESTING));
		MediaPlayer first = music();

		// what the test does after more than forty bad packets, with the tracker answering again
		tracker(TrackerStandIn.Cartridge.FRESH).start(TestAccount.MAC);
		// Passing the static timer lets the disconnect stop polling along with the link.
		Bluetooth.getInstance().quickDisconnect(TestingBeltetixFragment.timer);
		((TestingBeltetixFragment) a.getSupportFragmentManager().findFragmentById(R.id.testing_container))
				.connectWithDevice();

		music();
		// Once the second music starts, the first player has been released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	/** The matching rows, newest first, on the first one. */
	private static Cursor query(Uri uri, String[] projection, String selection, String... args) {
		// Newest row first; the tests read column values straight from the first row.
		Cursor c = TestAccount.context().getContentResolver().query(uri, projection, selection, args, "rowid DESC");
		c.moveToFirst();
		return c;
	}

	@Test
	public void measurementStoresTheMetabolismOfTheTrackersGases() throws Exception {
		TrackerStandIn tracker = tracker(TrackerStandIn.Cartridge.FRESH);
		tracker.breathRate = 15;
		tracker.o2 = 17.0;
		tracker.co2 = 3.5;
		TestingActivity a = run(tracker);

		// VE in mL/min at 0 degC, then the Weir equation as REERQCalc has it
		double ve = 500 * 15 * 273.15 / (273.15 + 34);
		// With VE near 6670 this gives about 1022 + 255 = 1277, times 1.44, about 1839.
		double ree = (3.9 * (20.93 - 17.0) * ve * 0.01 + 1.1 * (3.5 - 0.03) * ve * 0.01) * 1.44;
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		BeltetixTestReport report = (BeltetixTestReport) shadowOf(a).getResultIntent().getSerializableExtra("data");
		// The reported figure may differ from the worked one by up to 2.
		assertEquals(ree, report.getMetabolism(), 2);

		Cursor c = query(Beltetix.EnergyCost.CONTENT_URI,
				new String[] { "metabolism", "breath_frequency", "metabolism_type" }, "account_id = ?", "1");
		// The stored figure allows a wider margin of 6.
		assertEquals(ree, c.getDouble(0), 6);
		assertEquals(15, c.getInt(1));
		// The type is stored with its quotes included.
		assertEquals("\"Success\"", c.getString(2));
		c.close();
		c = query(Beltetix.BeltetixInfo.CONTENT_URI, new String[] { "frequency", "times" },
				"account_id = ?", "1");
		assertEquals(15, c.getInt(0));
		// times was 0 when the account was made and counts this one test.
		assertEquals(1, c.getInt(1));
		c.close();
		// one VE row per breath cycle: 4 whole breaths in 20 seconds
		c = query(Beltetix.VE_DB.CONTENT_URI, new String[] { "ve" }, "account_id = ? AND test_id = ?", "1", "1");
		assertEquals(4, c.getCount());
		// The newest VE row holds the uncorrected 500 × 15, without the temperature factor.
		assertEquals(7500, c.getDouble(0), 1);
		c.close();
	}

	@Test
	public void trainingSessionEndsOnTheResultPage() throws Exception {
		// Enabling training first makes the next run a training session.
		EnableTrainingActivity training = TestAccount.start(new Intent(IntentAction.ACTIVITY_ENABLE_TRAINING));
		training.findViewById(R.id.enable).performClick();

		TestingActivity a = run(tracker(TrackerStandIn.Cartridge.TRAINING));

		// A training session stays open on its result page and stores no energy cost row.
		assertFalse(a.isFinishing());
		assertEquals(Result.trainingConclusion, TestAccount.text(a, R.id.test_result_text));
		assertEquals(0, TestAccount.count(Beltetix.EnergyCost.CONTENT_URI));
		a.findViewById(R.id.test_result_confirm).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyOrUsedCartridgeEndsTheTestWithItsMessage() throws Exception {
		// Both cartridge faults finish the screen and leave their message as the latest toast.
		assertTrue(run(tracker(TrackerStandIn.Cartridge.NONE)).isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Empty sensor chamber"));

		assertTrue(run(tracker(TrackerStandIn.Cartridge.USED)).isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Used sensor"));
		// Neither cartridge fault stored any VE rows.
		assertEquals(0, TestAccount.count(Beltetix.VE_DB.CONTENT_URI));
	}
}

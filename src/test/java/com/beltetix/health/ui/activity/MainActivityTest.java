/*
 * Robolectric test of how the main screen routes at start. With no first-time flag it sends the
 * user to authentication. With the flag but no account it sends them to the fill-in screen. Each
 * time it finishes itself. With an account it stays open and shows a two-page pager for account 1
 * and today. main() clears the static page fragments before each start.
 */
package com.beltetix.health.ui.activity;

import static com.beltetix.health.ui.activity.TestAccount.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.beltetix.health.R;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.util.LocalSharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void routesFirstStartThenNoAccountThenShowsTheTwoPages() throws Exception {
		// Fresh preferences hold no first-time flag.
		MainActivity first = main();
		assertEquals(IntentAction.ACTIVITY_AUTHENTICATE_USER, shadowOf(first).getNextStartedActivity().getAction());
		assertTrue(first.isFinishing());

		// The flag alone, with no account stored yet.
		LocalSharedPrefsUtil.saveFirstTime(context());
		MainActivity noAccount = main();
		assertEquals(IntentAction.ACTIVITY_FILLIN_INFORMATION, shadowOf(noAccount).getNextStartedActivity().getAction());
		assertTrue(noAccount.isFinishing());

		// create() writes account 1, so this start neither routes away nor finishes.
		create();
		MainActivity a = main();
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// One view from each page shows both pages were built.
		assertNotNull(a.findViewById(R.id.burn_total));
		assertNotNull(a.findViewById(R.id.gridView));
		assertEquals(today(), a.getDate());
		assertEquals(1, a.getAccountId());
	}
}

/*
 * Enters an id and a key on the authentication screen and checks that a wrong key is refused. A
 * toast appears, no other screen starts, the activity stays open and the first-time flag stays
 * set. start, type and MAC come from TestAccount.
 */
package com.beltetix.health.ui.activity;

import static com.beltetix.health.ui.activity.TestAccount.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltetix.health.R;
import com.beltetix.health.tools.IntentAction;
import com.beltetix.health.util.LocalSharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthenticateUserActivityTest {

	/**
	 * Starts the screen by its intent action, types both fields and presses next, then returns the
	 * activity for the caller to inspect.
	 */
	private AuthenticateUserActivity enter(String id, String key) throws Exception {
		AuthenticateUserActivity a = start(new Intent(IntentAction.ACTIVITY_AUTHENTICATE_USER));
		type(a, R.id.beltetixId, id);
		type(a, R.id.key, key);
		a.findViewById(R.id.next).performClick();
		return a;
	}

	@Test
	public void refusesAWrongKeyAndStaysOnTheCheck() throws Exception {
		// Two wrong keys: a fixed string and the id itself.
		for (String wrong : new String[] { "48-48-58", MAC }) {
			AuthenticateUserActivity a = enter(MAC, wrong);
			assertEquals("incorrect key", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(a).getNextStartedActivity());
			assertFalse(a.isFinishing());
			assertTrue(LocalSharedPrefsUtil.isFirstTime(a));
		}
	}
}

/*
 * Starts the tracker on an address taken from a system property. It then launches activities and
 * follows each one to the next until an activity starts no other. Finally it prints the visible
 * text of that last screen by walking its view tree.
 */
package com.beltetix.health;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetix.tracker.TrackerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start example, not a test: `mvn -q -B test -Dtest=StartApp` launches the manifest's
 * launcher activity as the system does, follows the screens it hands on to, and prints what the
 * screen that stays shows. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		new TrackerStandIn().start(System.getProperty("tracker.mac", "00:11:22:33:44:55"));
		// The intent is limited to the app's own package, so the resolved activity is this
		// manifest's launcher.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		while (intent != null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			// The class is loaded from the resolved activity name; setup() takes it through
			// create, start and resume and makes it visible, so anything it starts from there is
			// recorded.
			activity = Robolectric.buildActivity(
					Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
			// getNextStartedActivity returns null when the screen started nothing, which ends the
			// loop with activity holding the screen that stays.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view hides its whole subtree, so nothing beneath it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty EditText prints its hint in brackets; other TextViews, buttons included,
			// print their text, and empty results are dropped below.
			String shown = text.getText().length() > 0 || !(view instanceof EditText)
					? text.getText().toString() : "[" + text.getHint() + "]";
			if (shown.length() > 0) {
				System.out.println(shown);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}

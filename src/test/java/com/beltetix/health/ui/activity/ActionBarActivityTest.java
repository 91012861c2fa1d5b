package com.beltetix.health.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltetix.health.R;
import com.beltetix.health.entity.ActionItem;
import com.beltetix.health.widget.NoticeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActionBarActivityTest {

	@Test
	public void backItemFinishesTheScreen() {
		ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
		activity.setActionBarTitle("Food Calorie Goal");
		activity.setContentFrame(R.layout.activity_food_intake_plan);
		assertNotNull(activity.findViewById(R.id.resetgoal));
		assertEquals("Food Calorie Goal",
				((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());

		View back = activity.findViewById(R.id.action_bar_left);
		activity.addLeftActionItem(new ActionItem(257));
		assertEquals(View.VISIBLE, back.getVisibility());
		activity.removeLeftActionItem();
		assertEquals(View.GONE, back.getVisibility());
		activity.addLeftActionItem(new ActionItem(257));
		back.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noticeButtonsCallTheirListeners() {
		ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
		final ArrayList<Integer> clicks = new ArrayList<Integer>();
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clicks.add(which);
				dialog.dismiss();
			}
		};
		NoticeDialog dialog = new NoticeDialog.Builder(activity).setTitle(R.string.notice)
				.setMessage("Stop?").setPositiveButton(R.string.btn_yes, listener)
				.setNegativeButton("No", listener).setCancelable(false).create();
		dialog.show();
		assertEquals(activity.getString(R.string.notice),
				((TextView) dialog.findViewById(R.id.notice_dialog_title)).getText().toString());
		dialog.findViewById(R.id.notice_dialog_negative).performClick();
		dialog.findViewById(R.id.notice_dialog_positive).performClick();
		assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(0));
		assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(1));
		assertFalse(dialog.isShowing());

		NoticeDialog single = new NoticeDialog.Builder(activity).setMessage(R.string.notice)
				.setPositiveButton(R.string.confirm, listener).create();
		assertEquals(View.GONE, single.findViewById(R.id.notice_dialog_negative).getVisibility());
		assertEquals(activity.getString(R.string.confirm),
				((Button) single.findViewById(R.id.notice_dialog_positive)).getText().toString());
	}
}

/*
 * Wraps every screen in one frame layout holding a title, a left button and a content area.
 * onCreate must run first, because it finds those views; subclasses then inflate their own layout
 * into the content area with setContentFrame. Clicks on the left button go to
 * onClickActionBarItems with whatever item addLeftActionItem last set.
 */
package com.beltetix.health.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beltetix.health.R;
import com.beltetix.health.entity.ActionItem;

/**
 * Base screen with the app's own title bar: a title and a left (back) item above the screen's
 * content.
 */
public class ActionBarActivity extends FragmentActivity {

	private TextView mTitle;
	private Button mLeftButton;
	private ViewGroup mContent;
	/**
	 * Set together with the button's visibility, so the button is visible exactly while an item is
	 * held.
	 */
	private ActionItem mLeftItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_bar_frame);
		mTitle = (TextView) findViewById(R.id.action_bar_title);
		mLeftButton = (Button) findViewById(R.id.action_bar_left);
		mContent = (ViewGroup) findViewById(R.id.action_bar_content);
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickActionBarItems(mLeftItem, v);
			}
		});
	}

	public void setContentFrame(int layoutRes) {
		// attachToRoot is true, so the layout is added to the content area; a second call adds a
		// second layout beside the first.
		getLayoutInflater().inflate(layoutRes, mContent, true);
	}

	public void setActionBarTitle(int titleRes) {
		mTitle.setText(titleRes);
	}

	public void setActionBarTitle(String title) {
		mTitle.setText(title);
	}

	public void addLeftActionItem(ActionItem item) {
		mLeftItem = item;
		mLeftButton.setVisibility(View.VISIBLE);
	}

	public void removeLeftActionItem() {
		mLeftItem = null;
		mLeftButton.setVisibility(View.GONE);
	}

	/**
	 * Subclasses may override this for other ids; here only id 257 does anything, finishing the
	 * screen.
	 */
	public void onClickActionBarItems(ActionItem item, View v) {
		if (item.getActionId() == 257) {
			finish();
		}
	}
}

package com.beltetix.health.ui.fragment;

import android.support.v4.app.DialogFragment;

/**
 * Base of the picker dialogs: a title and the listener that receives the chosen values on OK.
 */
public class BaseDialogFragment extends DialogFragment {

	protected String mTitle;
	private DialogFragmentInterface.OnClickListener mPositiveClickListener;

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setPositiveClickListener(DialogFragmentInterface.OnClickListener listener) {
		mPositiveClickListener = listener;
	}

	/**
	 * Hands the chosen values to the listener. A dialog restored by the system has no listener.
	 */
	protected void onPositiveClick(Object... params) {
		if (mPositiveClickListener != null) {
			mPositiveClickListener.onClick(this, params);
		}
	}
}

/*
 * Gives the picker dialogs a shared title, a remembered list choice and a single positive
 * listener. Subclasses build their dialog, often with createChoiceDialog, and pass the values they
 * collected to onPositiveClick. Those values reach the caller only through a listener set with
 * setPositiveClickListener.
 */
package com.beltetix.health.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import com.beltetix.health.R;

/**
 * Base of the picker dialogs: a title and the listener that receives the chosen values on OK.
 */
public class BaseDialogFragment extends DialogFragment {

	protected String mTitle;
	/**
	 * Index of the selected item. It starts at 0, so the first item shows as chosen, and as a
	 * plain field it lasts only as long as this fragment object.
	 */
	private int mChoice;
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

	/**
	 * A single-choice list of the items; OK hands the chosen item to the listener.
	 */
	protected Dialog createChoiceDialog(final String[] items) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(mTitle)
				.setSingleChoiceItems(items, mChoice, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only records the index; nothing is delivered until OK, and Cancel just
						// closes the dialog.
						mChoice = which;
					}
				})
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Guards against a choice kept from a longer list when the dialog is
						// rebuilt with fewer items; in that case OK delivers nothing.
						if (mChoice < items.length) {
							onPositiveClick(items[mChoice]);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}

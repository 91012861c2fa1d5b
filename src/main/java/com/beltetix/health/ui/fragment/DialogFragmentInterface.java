/*
 * Callback through which a BaseDialogFragment reports a click and its values.
 */
package com.beltetix.health.ui.fragment;

public interface DialogFragmentInterface {

	interface OnClickListener {
		void onClick(BaseDialogFragment dialog, Object... params);
	}
}

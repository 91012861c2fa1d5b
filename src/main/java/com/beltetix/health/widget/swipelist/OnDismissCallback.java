package com.beltetix.health.widget.swipelist;

import android.widget.AbsListView;

/**
 * Callback interface that informs its client about a successful dismissal of
 * one or more list item positions.
 */
public interface OnDismissCallback {

	/**
	 * Called when the user has indicated they would like to dismiss one or
	 * more list item positions.
	 * 
	 * @param listView
	 *            The originating list view.
	 * @param reverseSortedPositions
	 *            An array of positions to dismiss, sorted in descending order
	 *            for convenience.
	 */
	void onDismiss(AbsListView listView, int[] reverseSortedPositions);

}

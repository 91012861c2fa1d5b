package com.beltetix.health.widget.swipelist;

/**
 * Callbacks for swipe list items: start and end of opening or closing, clicks on the front or
 * opened view, moves, dismissals and list changes. onChangeSwipeMode returns the swipe action for
 * one position, so each item can get its own.
 */
public interface SwipeListViewListener {

	/**
	 * Called when open item
	 * 
	 * @param position
	 *            of current opened item
	 * @param toRight
	 *            Open to right
	 */
	void onOpened(int position, boolean toRight);

	/**
	 * Called when close item
	 * 
	 * @param position
	 *            of current closed item
	 * @param fromRight
	 *            Close from right
	 */
	void onClosed(int position, boolean fromRight);

	/**
	 * Called when the list has changed
	 */
	void onListChanged();

	/**
	 * Start open item
	 * 
	 * @param position
	 *            Position of current item
	 * @param action
	 *            Current swipe action
	 * @param right
	 *            Open to right
	 */
	void onStartOpen(int position, int action, boolean right);

	/**
	 * Start close item
	 * 
	 * @param position
	 *            Position of current item
	 * @param right
	 *            Close to right
	 */
	void onStartClose(int position, boolean right);

	/**
	 * Called when click on cell
	 * 
	 * @param position
	 *            of current item
	 */
	void onClickFrontView(int position);

	/**
	 * Called when click on open cell
	 * 
	 * @param position
	 *            of current item
	 */
	void onClickBackView(int position);

	/**
	 * OnDismiss
	 * 
	 * @param reverseSortedPositions
	 *            All dismissed positions
	 */
	void onDismiss(int[] reverseSortedPositions);

	/**
	 * Called when user is moving item
	 * 
	 * @param position
	 *            of current moved item
	 * @param x
	 *            Current position X
	 */
	void onMove(int position, float x);

	/**
	 * Get current action for item at position
	 * 
	 * @param position
	 *            of current item
	 * @return Action for current item
	 */
	int onChangeSwipeMode(int position);
}

/*
 * Immutable holder of one title-bar item's id, which ActionBarActivity checks when the item is
 * clicked.
 */
package com.beltetix.health.entity;

/**
 * An item of the title bar. Id 257 is the back item.
 */
public class ActionItem {
	private int actionId;

	public ActionItem(int actionId) {
		this.actionId = actionId;
	}

	public int getActionId() {
		return actionId;
	}
}

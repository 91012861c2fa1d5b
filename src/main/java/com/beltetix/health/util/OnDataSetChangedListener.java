/*
 * Callbacks that pass along the CursorAdapter whose data set or content changed.
 */
package com.beltetix.health.util;

import android.support.v4.widget.CursorAdapter;

public interface OnDataSetChangedListener {

	void onDataSetChanged(CursorAdapter adapter);

	void onContentChanged(CursorAdapter adapter);
}

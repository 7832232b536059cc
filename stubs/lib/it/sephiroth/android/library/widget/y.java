package it.sephiroth.android.library.widget;

import android.view.View;

/** Stand-in: the item-click listener of {@link HListView}. */
public interface y {
	void onItemClick(HListView parent, View view, int position, long id);
}

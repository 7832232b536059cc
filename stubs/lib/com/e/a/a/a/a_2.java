package com.e.a.a.a;

import android.view.View;
import android.widget.AbsListView;

/**
 * Stand-in (quick-return helper): the bar over the grid. It slides out of sight when the grid
 * scrolls down by a row and slides back when it scrolls up; the grid's wrapped adapter keeps a
 * blank first row as high as the bar.
 */
public class a_2 implements AbsListView.OnScrollListener {

	private final View bar;
	private final int distance;
	private final int columns;
	private int lastRow;

	public a_2(AbsListView grid, View bar, int mode, int height, int columns) {
		this.bar = bar;
		this.distance = mode == 1 ? -height : height;
		this.columns = columns;
		if (grid.getAdapter() instanceof b_2) {
			((b_2) grid.getAdapter()).height = height;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int row = firstVisibleItem / columns;
		if (row > lastRow) {
			bar.animate().translationY(distance);
		} else if (row < lastRow) {
			bar.animate().translationY(0);
		}
		lastRow = row;
	}
}

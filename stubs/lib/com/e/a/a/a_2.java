package com.e.a.a;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Stand-in for the quick-return helper of the album grid (not served by a registry). It takes the
 * grid's scroll and item-click events, moves the bar given to {@link #a(View, int, int, int)} with
 * the scrolling and passes the events on, with the blank header cells left out of the positions.
 */
public class a_2 implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private final GridView grid;
	private int columns;
	private com.e.a.a.a.a_2 bar;
	private AbsListView.OnScrollListener scrollListener;
	private AdapterView.OnItemClickListener clickListener;

	public a_2(GridView grid) {
		this.grid = grid;
		grid.setOnScrollListener(this);
		grid.setOnItemClickListener(this);
	}

	/** Lets the bar (mode 1: at the top) of the given height return as the grid of that many columns scrolls back. */
	public AbsListView.OnScrollListener a(View view, int mode, int height, int columns) {
		this.columns = columns;
		bar = new com.e.a.a.a.a_2(grid, view, mode, height, columns);
		return bar;
	}

	public void a(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	public void a(AdapterView.OnItemClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (bar != null) {
			bar.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (clickListener != null && position >= columns) {
			clickListener.onItemClick(parent, view, position - columns, id);
		}
	}
}

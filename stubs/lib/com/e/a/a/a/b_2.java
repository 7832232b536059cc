package com.e.a.a.a;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Stand-in (quick-return helper): a grid adapter with one blank row of that many columns in front,
 * as high as the bar that lies over it, so that the bar hides no picture.
 */
public class b_2 extends BaseAdapter {

	private final ListAdapter adapter;
	private final int columns;
	int height;

	public b_2(ListAdapter adapter, int columns) {
		this.adapter = adapter;
		this.columns = columns;
	}

	@Override
	public int getCount() {
		return adapter.getCount() + columns;
	}

	@Override
	public Object getItem(int position) {
		return position < columns ? null : adapter.getItem(position - columns);
	}

	@Override
	public long getItemId(int position) {
		return position < columns ? -1 : adapter.getItemId(position - columns);
	}

	@Override
	public boolean isEnabled(int position) {
		return position >= columns;
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position < columns ? adapter.getViewTypeCount() : adapter.getItemViewType(position - columns);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= columns) {
			return adapter.getView(position - columns, convertView, parent);
		}
		View blank = convertView != null ? convertView : new View(parent.getContext());
		blank.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		return blank;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}
}

package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Stand-in for the horizontal list view library (not served by a registry): a horizontal scroll view
 * that lays out every item of its adapter in a row and reports taps to its item-click listener.
 */
public class HListView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;
	private y listener;
	private int dividerWidth;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(y listener) {
		this.listener = listener;
	}

	/**
	 * Ignored here; the library's list draws this drawable behind the pressed item.
	 */
	public void setSelector(int resId) {
	}

	public void setDividerWidth(int width) {
		dividerWidth = width;
		fill();
	}

	/**
	 * Every item gets a view at once, made anew on each data change and never reused; the
	 * library's list makes only the visible ones and recycles them.
	 */
	private void fill() {
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View item = adapter.getView(i, null, row);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(item, position);
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					item.getLayoutParams() != null ? item.getLayoutParams().width : LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			params.rightMargin = dividerWidth;
			row.addView(item, params);
		}
	}

	public boolean performItemClick(View view, int position) {
		if (listener == null) {
			return false;
		}
		listener.onItemClick(this, view, position, adapter.getItemId(position));
		return true;
	}

	public View getItemView(int position) {
		return row.getChildAt(position);
	}

	public int getLastVisiblePosition() {
		int right = getScrollX() + getWidth();
		int last = -1;
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i).getLeft() < right) {
				last = i;
			}
		}
		return last;
	}

	/** Scrolls so that the item at position starts offset pixels from the left edge. */
	public void b(int position, int offset) {
		View item = row.getChildAt(position);
		if (item != null) {
			scrollTo(item.getLeft() - offset, 0);
		}
	}
}

/*
 * Supplies one coloured TextView per filter for the horizontal list, reading names and colours
 * from C's arrays chosen by category. It keeps its own selection per category, set by
 * FilterItemClickListener, and the current category's selection decides which item is drawn at
 * full opacity.
 */
package com.elvaren.noa.camera.activity;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaren.noa.camera.R;

/**
 * The filter list of the current category: each filter's name on its colour, the selected one
 * (selection 200 + position) fully shown, the others faded.
 */
class FilterListAdapter extends BaseAdapter {

	private final CameraActivity activity;
	/**
	 * Starts on category 44 with position 0 selected in every category.
	 */
	private int category = 44;
	private int classicFilter = 200;
	private int selfieFilter = 200;
	private int retroFilter = 200;
	private int fadeFilter = 200;

	FilterListAdapter(CameraActivity activity, Handler handler) {
		this.activity = activity;
	}

	void setCategory(int category) {
		this.category = category;
	}

	void setClassicFilter(int filter) {
		classicFilter = filter;
	}

	void setSelfieFilter(int filter) {
		selfieFilter = filter;
	}

	void setRetroFilter(int filter) {
		retroFilter = filter;
	}

	void setFadeFilter(int filter) {
		fadeFilter = filter;
	}

	int getClassicFilter() {
		return classicFilter;
	}

	int getSelfieFilter() {
		return selfieFilter;
	}

	int getRetroFilter() {
		return retroFilter;
	}

	int getFadeFilter() {
		return fadeFilter;
	}

	int getItemWidth() {
		return (int) activity.getResources().getDimension(R.dimen.filter_width);
	}

	private String[] names() {
		return category == 44 ? C.CLASSIC_FILTER_ARRAY : category == 46 ? C.RETRO_FILTER_ARRAY
				: category == 47 ? C.FADE_FILTER_ARRAY : C.SELFIE_FILTER_ARRAY;
	}

	/**
	 * Colour strings go to Color.parseColor, which throws IllegalArgumentException for text it
	 * cannot read, and are matched to names by position.
	 */
	private String[] colors() {
		return category == 44 ? C.CLASSIC_COLOR_ARRAY : category == 46 ? C.RETRO_COLOR_ARRAY
				: category == 47 ? C.FADE_COLOR_ARRAY : C.SELFIE_COLOR_ARRAY;
	}

	private int selected() {
		// Any category other than 44, 46 or 47 uses the selfie selection, matching names and
		// colors.
		return category == 44 ? classicFilter : category == 46 ? retroFilter
				: category == 47 ? fadeFilter : selfieFilter;
	}

	@Override
	public int getCount() {
		return names().length;
	}

	@Override
	public Object getItem(int position) {
		return names()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are, so every property is set again here.
		TextView view = convertView != null ? (TextView) convertView : new TextView(activity);
		view.setLayoutParams(new ViewGroup.LayoutParams(getItemWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
		view.setGravity(Gravity.CENTER);
		view.setText(names()[position]);
		view.setBackgroundColor(Color.parseColor(colors()[position]));
		// With selection 202, position 2 is at full opacity and every other item is half
		// transparent.
		view.setAlpha(position + 200 == selected() ? 1f : 0.5f);
		return view;
	}
}

/*
 * Adapter for the shutter icons, numbered from 1: position p maps to shutter number p + 1 in the
 * items, the ids, the drawable names and the match against C.MODE_SHUTTER. Rows are image views
 * built in code, 96 dp tall.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvaren.noa.camera.util.UnitUtils;

/** The shutter chooser: shutter_1 to shutter_COUNT, the current one (C.MODE_SHUTTER) fully shown. */
class ShutterGridAdapter extends BaseAdapter {

	static final int COUNT = 9;

	private CameraActivity activity;

	ShutterGridAdapter(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Returns zero rows once released, so getView is not called with a null activity.
		return activity == null ? 0 : COUNT;
	}

	@Override
	public Object getItem(int position) {
		// Item and id are the shutter number, so position 0 gives 1.
		return position + 1;
	}

	@Override
	public long getItemId(int position) {
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView != null ? (ImageView) convertView : new ImageView(activity);
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				UnitUtils.dpToPx(activity, 96)));
		// For example, position 8 loads drawable shutter_9.
		view.setImageResource(activity.getResources().getIdentifier("shutter_" + (position + 1), "drawable",
				activity.getPackageName()));
		// The row of the current shutter is opaque; all others are drawn at 0.4 alpha.
		view.setAlpha(position + 1 == C.MODE_SHUTTER ? 1f : 0.4f);
		return view;
	}

	/** Lets go of the screen; the grid shows nothing afterwards. */
	void release() {
		activity = null;
		notifyDataSetChanged();
	}
}

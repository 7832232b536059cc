/*
 * Item click handler of the filter list, implementing the list library's y interface; it keeps the
 * activity's per-category selection and the adapter's copy in step.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;

import it.sephiroth.android.library.widget.HListView;
import it.sephiroth.android.library.widget.y;

/** Tapping a filter of the list selects it (selection 200 + position) in the current category and applies it. */
class FilterItemClickListener implements y {

	private final CameraActivity activity;

	FilterItemClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(HListView parent, View view, int position, long id) {
		int filter = 200 + position;
		// Categories 44, 46 and 47 each have their own field; any other category updates the
		// selfie one.
		if (activity.filterCategory == 44) {
			activity.classicFilterMode = filter;
			activity.filterAdapter.setClassicFilter(filter);
		} else if (activity.filterCategory == 46) {
			activity.retroFilterMode = filter;
			activity.filterAdapter.setRetroFilter(filter);
		} else if (activity.filterCategory == 47) {
			activity.fadeFilterMode = filter;
			activity.filterAdapter.setFadeFilter(filter);
		} else {
			activity.selfieFilterMode = filter;
			activity.filterAdapter.setSelfieFilter(filter);
		}
		// The list is refreshed so the new choice is drawn at full opacity before the filter is
		// applied; position 3 becomes 203.
		activity.filterAdapter.notifyDataSetChanged();
		activity.applyFilter();
	}
}

/*
 * Pauses image loading during a fling and resumes it in every other scroll state.
 */
package com.elvaren.noa.camera.gallery;

import android.widget.AbsListView;

/** Pauses the picture loading while the grid is flung. */
class GridScrollListener implements AbsListView.OnScrollListener {

	private final ActivityAlbum activity;

	GridScrollListener(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_FLING) {
			activity.imageLoader.pause();
		} else {
			// Covers both idle and touch scrolling, so loading continues while the finger drags.
			activity.imageLoader.resume();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

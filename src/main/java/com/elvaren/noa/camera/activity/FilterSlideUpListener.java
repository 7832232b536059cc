/*
 * Makes the panel visible at the start of the slide, since an invisible view would animate unseen,
 * and calls the activity's updateFilterList only once the slide has ended.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;
import android.view.animation.Animation;

/** Shows the filter panel as it slides up and scrolls its list to the current filter. */
class FilterSlideUpListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	FilterSlideUpListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.layoutFilter.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.updateFilterList();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

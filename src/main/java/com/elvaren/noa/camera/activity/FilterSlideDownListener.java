/*
 * Acts only when the slide ends: the panel stays visible while it moves and is then made
 * invisible, until the slide-up listener shows it again.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;
import android.view.animation.Animation;

/** Hides the filter panel once it has slid down. */
class FilterSlideDownListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	FilterSlideDownListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.layoutFilter.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

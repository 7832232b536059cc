/*
 * Starts the label's fade-out as soon as its fade-in ends. With LabelFadeOutListener this gives a
 * single show-then-hide cycle of the filter label.
 */
package com.elvaren.noa.camera.activity;

import android.view.animation.Animation;

/** Fades the filter's name out again once it has faded in. */
class LabelFadeInListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	LabelFadeInListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.labelFilter.startAnimation(activity.fadeOutLabel);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

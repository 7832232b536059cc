/*
 * Calls setViewerVisible(true) as soon as the fade-in starts, so the viewer is visible for the
 * whole fade. End and repeat do nothing.
 */
package com.elvaren.noa.camera.activity;

import android.view.animation.Animation;

/** Shows the viewer as it fades in. */
class ViewerFadeInListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	ViewerFadeInListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.setViewerVisible(true);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

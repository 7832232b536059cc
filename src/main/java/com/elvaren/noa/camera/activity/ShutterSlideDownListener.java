/*
 * Start and repeat do nothing. At the end the chooser is set GONE, so it no longer takes space or
 * touches.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;
import android.view.animation.Animation;

/** Hides the shutter chooser once it has slid down. */
class ShutterSlideDownListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	ShutterSlideDownListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.layoutShutter.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

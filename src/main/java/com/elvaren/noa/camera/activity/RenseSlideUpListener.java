/*
 * At the start of the slide-up, makes the collage panel, the rgRense row and the collage overlay
 * visible together, so all three are on screen for the whole slide. Nothing happens when it ends.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;
import android.view.animation.Animation;

/** Shows the collage panel (and its layout row) as it slides up. */
class RenseSlideUpListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	RenseSlideUpListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.layoutRense.setVisibility(View.VISIBLE);
		activity.rgRense.setVisibility(View.VISIBLE);
		activity.collagueView.setVisible(true);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

/*
 * Shared end listener for slide-down animations. Whether the logo list is shown decides which
 * panel gets hidden.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;
import android.view.animation.Animation;

/** Hides the logo list or the collage panel, whichever this slide-down ran on. */
class RenseSlideDownListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	RenseSlideDownListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The logo list is checked first; the collage panel is closed only when the list is not
		// shown.
		if (activity.layoutLogo.isShown()) {
			activity.layoutLogo.setVisibility(View.INVISIBLE);
		} else {
			activity.layoutRense.setVisibility(View.INVISIBLE);
			// The collage overlay stays visible only when collageMode is not 0.
			activity.collagueView.setVisible(activity.collageMode != 0);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

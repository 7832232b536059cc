/*
 * Chains the guide text's fade-in to its fade-out only while the stored guide step is below 4. At
 * step 4 the text stays on screen.
 */
package com.elvaren.noa.camera.activity;

import android.view.animation.Animation;

/** Lets a guide message fade out again, except the last one, which waits for the collage swipe. */
class GuideFadeInListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	GuideFadeInListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The step is read fresh from preferences each time, because GuideFadeOutListener advances
		// it there.
		if (activity.prefs.getInt("isFirstGuide", 0) < 4) {
			activity.guideText.startAnimation(activity.fadeOutGuide);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

/*
 * Listener for the logo list's slide-up. The list is made visible at the start so the slide itself
 * can be seen, and scrolling to the current logo waits until the slide has ended.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;
import android.view.animation.Animation;

/** Shows the viewer's logo list as it slides up and scrolls it to the current logo. */
class LogoSlideUpListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	LogoSlideUpListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.layoutLogo.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.scrollToCurrentLogo();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

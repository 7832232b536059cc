/*
 * Ties the flash frame's visibility to its animation. The frame becomes visible on the first
 * animation frame and invisible once the fade ends, so it does not stay over the preview.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;
import android.view.animation.Animation;

/** Shows the white frame of a shot while it fades out, then hides it. */
class FlashFrameListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	FlashFrameListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.flashFrame.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.flashFrame.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

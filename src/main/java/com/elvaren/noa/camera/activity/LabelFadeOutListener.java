/*
 * Second half of the label cycle that LabelFadeInListener starts. When fadeOutLabel ends the label
 * is set invisible; otherwise the view would show again at its resting alpha once the animation is
 * over.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;
import android.view.animation.Animation;

/** Hides the filter's name once it has faded out. */
class LabelFadeOutListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	LabelFadeOutListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.labelFilter.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

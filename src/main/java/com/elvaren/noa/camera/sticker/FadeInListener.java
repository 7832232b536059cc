/*
 * Chains the sticker guide's two animations. The guide text becomes visible as the fade-in starts,
 * and when the fade-in ends the activity's fadeOutGuide animation is started on the same view.
 */
package com.elvaren.noa.camera.sticker;

import android.view.View;
import android.view.animation.Animation;

/** Shows the guide as it fades in, then starts its fade out. */
class FadeInListener implements Animation.AnimationListener {

	private final ActivitySticker activity;

	FadeInListener(ActivitySticker activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.guideText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.guideText.startAnimation(activity.fadeOutGuide);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

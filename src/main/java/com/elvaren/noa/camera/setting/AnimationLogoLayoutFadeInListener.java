/*
 * Makes the logo list visible as its animation starts, so the fade-in can be seen.
 */
package com.elvaren.noa.camera.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the logo list as it starts to fade in. */
class AnimationLogoLayoutFadeInListener extends AnimatorListenerAdapter {

	private final ActivitySetting activity;

	AnimationLogoLayoutFadeInListener(ActivitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		activity.logoLayout.setVisibility(View.VISIBLE);
	}
}

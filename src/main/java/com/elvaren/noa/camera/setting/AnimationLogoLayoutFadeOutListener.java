/*
 * Removes the logo list from the layout once its fade-out animation has ended.
 */
package com.elvaren.noa.camera.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Hides the logo list once it has faded out. */
class AnimationLogoLayoutFadeOutListener extends AnimatorListenerAdapter {

	private final ActivitySetting activity;

	AnimationLogoLayoutFadeOutListener(ActivitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.logoLayout.setVisibility(View.GONE);
	}
}

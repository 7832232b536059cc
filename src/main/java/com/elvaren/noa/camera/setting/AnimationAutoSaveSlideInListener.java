/*
 * Makes the auto-save button visible as its animation starts, so the slide-in can be seen.
 */
package com.elvaren.noa.camera.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the auto-save label as it starts to slide in. */
class AnimationAutoSaveSlideInListener extends AnimatorListenerAdapter {

	private final ActivitySetting activity;

	AnimationAutoSaveSlideInListener(ActivitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		activity.autoSaveButton.setVisibility(View.VISIBLE);
	}
}

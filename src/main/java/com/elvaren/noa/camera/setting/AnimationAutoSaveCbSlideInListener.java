/*
 * Makes the auto-save checkbox visible as its animation starts, so the slide-in can be seen.
 */
package com.elvaren.noa.camera.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the auto-save checkbox as it starts to slide in. */
class AnimationAutoSaveCbSlideInListener extends AnimatorListenerAdapter {

	private final ActivitySetting activity;

	AnimationAutoSaveCbSlideInListener(ActivitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		activity.autoSaveBox.setVisibility(View.VISIBLE);
	}
}

/*
 * Removes the auto-save checkbox from the layout once its slide-out animation has ended.
 */
package com.elvaren.noa.camera.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Takes the auto-save checkbox away once it has slid out. */
class AnimationAutoSaveCbSlideOutListener extends AnimatorListenerAdapter {

	private final ActivitySetting activity;

	AnimationAutoSaveCbSlideOutListener(ActivitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.autoSaveBox.setVisibility(View.GONE);
	}
}

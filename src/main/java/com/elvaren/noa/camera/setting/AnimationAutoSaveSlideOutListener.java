/*
 * Removes the auto-save button from the layout once its slide-out animation has ended.
 */
package com.elvaren.noa.camera.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Takes the auto-save label away once it has slid out. */
class AnimationAutoSaveSlideOutListener extends AnimatorListenerAdapter {

	private final ActivitySetting activity;

	AnimationAutoSaveSlideOutListener(ActivitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.autoSaveButton.setVisibility(View.GONE);
	}
}

/*
 * Acts only at the animation's end, clearing isEditorOpen, so the flag stays true while the panel
 * is still moving down.
 */
package com.elvaren.noa.camera.activity;

import android.view.animation.Animation;

/** Marks the editor as closed once its panel has slid down. */
class EditorSlideDownListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	EditorSlideDownListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.isEditorOpen = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

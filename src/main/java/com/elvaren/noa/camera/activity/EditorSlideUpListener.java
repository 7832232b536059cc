/*
 * Sets isEditorOpen at the start of the animation rather than at its end, so the editor counts as
 * open for the whole slide.
 */
package com.elvaren.noa.camera.activity;

import android.view.animation.Animation;

/** Marks an editor as open while its panel slides up. */
class EditorSlideUpListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	EditorSlideUpListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.isEditorOpen = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

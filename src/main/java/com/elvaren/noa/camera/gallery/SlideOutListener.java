/*
 * Removes the folder panel from the layout when its slide-out animation ends.
 */
package com.elvaren.noa.camera.gallery;

import android.view.View;
import android.view.animation.Animation;

/** Hides the folder panel once it has slid out. */
class SlideOutListener implements Animation.AnimationListener {

	private final ActivityAlbum activity;

	SlideOutListener(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Gone, not invisible, so the hidden panel takes no space and no taps.
		activity.folderLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

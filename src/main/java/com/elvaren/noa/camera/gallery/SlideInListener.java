/*
 * Refreshes the folder list and makes the panel visible as soon as the slide-in animation starts.
 */
package com.elvaren.noa.camera.gallery;

import android.view.View;
import android.view.animation.Animation;

/** Shows the folder panel, with its list filled, as it starts to slide in. */
class SlideInListener implements Animation.AnimationListener {

	private final ActivityAlbum activity;

	SlideInListener(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The list is refreshed before the panel appears, so no stale rows show.
		activity.folderAdapter.notifyDataSetChanged();
		activity.folderLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

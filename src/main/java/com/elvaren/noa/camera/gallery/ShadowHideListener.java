/*
 * Hides the select-mode shade when its fade-out animation ends.
 */
package com.elvaren.noa.camera.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Hides the select-mode shade once it has faded out. */
class ShadowHideListener extends AnimatorListenerAdapter {

	private final ActivityAlbum activity;

	ShadowHideListener(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Invisible, not gone, so the shade keeps its place in the layout.
		activity.shadowView.setVisibility(View.INVISIBLE);
	}
}

/*
 * Makes the select-mode shade visible as soon as its animation starts.
 */
package com.elvaren.noa.camera.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the select-mode shade as it slides in. */
class ShadowShowListener extends AnimatorListenerAdapter {

	private final ActivityAlbum activity;

	ShadowShowListener(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// Done at the start so the whole animation can be seen.
		activity.shadowView.setVisibility(View.VISIBLE);
	}
}

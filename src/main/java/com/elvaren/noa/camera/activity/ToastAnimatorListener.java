/*
 * Makes the toast text visible when the flip animator starts. When the animator ends, a hide is
 * posted to the activity's handler after duration milliseconds.
 */
package com.elvaren.noa.camera.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the toast as it flips in and hides it the given time after. */
class ToastAnimatorListener extends AnimatorListenerAdapter {

	private final CameraActivity activity;
	private final int duration;

	ToastAnimatorListener(CameraActivity activity, int duration) {
		this.activity = activity;
		this.duration = duration;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		activity.toastText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The delay counts from the end of the flip, not its start. For example, a duration of
		// 2000 keeps the text up 2 s after the animation.
		activity.handler.postDelayed(() -> activity.toastText.setVisibility(View.INVISIBLE), duration);
	}
}

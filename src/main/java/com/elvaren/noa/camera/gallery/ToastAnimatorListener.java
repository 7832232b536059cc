/*
 * Makes the toast visible when it starts fading in, and hides it 1500 milliseconds after the fade
 * ends.
 */
package com.elvaren.noa.camera.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the toast as it fades in and hides it a while after. */
class ToastAnimatorListener extends AnimatorListenerAdapter {

	private final ActivityAlbum activity;

	ToastAnimatorListener(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// A hide still pending from an earlier toast is cancelled so it cannot cut this one short.
		activity.handler.removeMessages(AlbumHandler.HIDE_TOAST);
		activity.toastView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The hide goes through the album handler's HIDE_TOAST message.
		activity.handler.sendEmptyMessageDelayed(AlbumHandler.HIDE_TOAST, 1500);
	}
}

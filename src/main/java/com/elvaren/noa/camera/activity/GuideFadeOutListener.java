/*
 * Closes each guide cycle. It hides the text, advances the stored step by one and posts message 51
 * on the activity's handler after 300 ms. Together with GuideFadeInListener, this walks the steps
 * from 0 up to 4.
 */
package com.elvaren.noa.camera.activity;

import android.view.View;
import android.view.animation.Animation;

/** Hides a guide message once it has faded out and posts the next one. */
class GuideFadeOutListener implements Animation.AnimationListener {

	private final CameraActivity activity;

	GuideFadeOutListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.guideText.setVisibility(View.INVISIBLE);
		int step = activity.prefs.getInt("isFirstGuide", 0);
		// Example: at step 3 the stored step becomes 4 and one more message is sent. At step 4
		// nothing is stored or sent, so the step never goes past 4.
		if (step < 4) {
			activity.prefsEditor.putInt("isFirstGuide", step + 1).commit();
			activity.handler.sendEmptyMessageDelayed(51, 300L);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

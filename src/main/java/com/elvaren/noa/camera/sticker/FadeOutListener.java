/*
 * Finishes the guide sequence that FadeInListener starts. When the fade-out ends, the guide text
 * leaves the layout and isStickerGuide is committed as true; StickerHandler reads that flag to
 * skip the guide later.
 */
package com.elvaren.noa.camera.sticker;

import android.view.View;
import android.view.animation.Animation;

/** Hides the guide once it has faded out and remembers that it was seen. */
class FadeOutListener implements Animation.AnimationListener {

	private final ActivitySticker activity;

	FadeOutListener(ActivitySticker activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.guideText.setVisibility(View.GONE);
		activity.prefsEditor.putBoolean("isStickerGuide", true).commit();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

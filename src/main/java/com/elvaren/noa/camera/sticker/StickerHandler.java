/*
 * Bound to the main looper, so a message posted from a loader thread by StickerLoadCallback is
 * handled on the UI thread. Each message ends one load. The progress bar is hidden, then a bitmap
 * in obj is placed on stickerView, and until isStickerGuide is set the guide fade-in starts.
 */
package com.elvaren.noa.camera.sticker;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** Ends a sticker load on the main thread: places the sticker and shows the guide the first time. */
class StickerHandler extends Handler {

	private final ActivitySticker activity;

	StickerHandler(ActivitySticker activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressBar.setVisibility(View.INVISIBLE);
		if (msg.obj != null) {
			activity.stickerView.setSticker((Bitmap) msg.obj);
			if (activity.guideText != null && !activity.prefs.getBoolean("isStickerGuide", false)) {
				activity.guideText.startAnimation(activity.fadeInGuide);
			}
		} else {
			// a failed load is forgotten, so picking the same sticker again downloads it
			activity.lastStickerUrl = "";
		}
	}
}

/*
 * Runs wherever a is called, and only posts the bitmap, null included, as message 0 to
 * activity.handler.
 */
package com.elvaren.noa.camera.sticker;

import android.graphics.Bitmap;

/** Hands a loaded sticker (null when the load failed) to the screen's handler. */
class StickerLoadCallback implements com.c.a.b.a.e {

	private final ActivitySticker activity;

	StickerLoadCallback(ActivitySticker activity) {
		this.activity = activity;
	}

	@Override
	public void a(String url, Bitmap bitmap) {
		activity.handler.obtainMessage(0, bitmap).sendToTarget();
	}
}

/*
 * Runs on the main looper and takes two messages. One hides the album's toast. The other deletes
 * one marked picture per message: it removes the picture from the media store and the album list,
 * advances the progress wheel, and queues the next message. When no marked picture is left it
 * closes the overlay.
 */
package com.elvaren.noa.camera.gallery;

import android.content.ContentUris;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.elvaren.noa.camera.data.ImageItem;

/**
 * Hides the toast, and deletes the marked pictures one per message (arg1 done of arg2) so that
 * the progress wheel turns between them; after the last one it leaves select mode.
 */
class AlbumHandler extends Handler {

	static final int HIDE_TOAST = 0;
	static final int DELETE_NEXT = 1;

	private final ActivityAlbum activity;

	AlbumHandler(ActivityAlbum activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == HIDE_TOAST) {
			activity.toastView.setVisibility(View.INVISIBLE);
			return;
		}
		// The scan restarts from index 0 each time because the previous removal shifted every
		// later entry down by one.
		for (int i = 0; i < activity.images.size(); i++) {
			ImageItem item = (ImageItem) activity.images.get(i);
			if (item.isSelected()) {
				activity.getContentResolver().delete(
						ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.getId()), null, null);
				activity.images.remove(i);
				// Progress is in degrees of a full turn, so with three pictures the wheel reads
				// 120, 240 and 360.
				activity.progressWheel.setProgress(360 * (msg.arg1 + 1) / msg.arg2);
				// Queueing the next deletion instead of looping lets the main thread draw the
				// wheel between pictures.
				sendMessage(obtainMessage(DELETE_NEXT, msg.arg1 + 1, msg.arg2));
				return;
			}
		}
		// Also reached at once when nothing was marked, in which case arg2 is never divided by.
		activity.progressLayout.setVisibility(View.GONE);
		activity.clickCheck(null);
	}
}

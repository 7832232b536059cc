/*
 * Counts the marked pictures, resets and shows the progress overlay, and starts the handler's
 * one-per-message deletion chain.
 */
package com.elvaren.noa.camera.gallery;

import android.view.View;

import com.elvaren.noa.camera.data.ImageItem;

/** The confirm dialog's delete button in the grid: shows the progress overlay and lets the handler delete the marked pictures. */
class DeleteSelectedClickListener implements View.OnClickListener {

	private final ActivityAlbum activity;

	DeleteSelectedClickListener(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		// The count becomes arg2, the total the handler divides by to turn progress into degrees.
		int count = 0;
		for (int i = 0; i < activity.images.size(); i++) {
			if (((ImageItem) activity.images.get(i)).isSelected()) {
				count++;
			}
		}
		activity.progressWheel.setProgress(0);
		activity.progressLayout.setVisibility(View.VISIBLE);
		// arg1 0 means none done yet. With a count of 0 the handler finds nothing marked and
		// simply closes the overlay.
		activity.handler.sendMessage(activity.handler.obtainMessage(AlbumHandler.DELETE_NEXT, 0, count));
	}
}

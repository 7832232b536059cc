/*
 * Deletes the picture at the album's selectedIndex from the media store, removes it from the
 * album, then refreshes the grid. This is the path the confirm dialog takes while the pager is
 * showing.
 */
package com.elvaren.noa.camera.gallery;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.View;

import com.elvaren.noa.camera.data.ImageItem;

/** The confirm dialog's delete button in the pager: deletes the picture shown from the store and the screen. */
class DeleteCurrentClickListener implements View.OnClickListener {

	private final ActivityAlbum activity;

	DeleteCurrentClickListener(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		// The store is touched only when the index falls inside the list.
		if (activity.selectedIndex >= 0 && activity.selectedIndex < activity.images.size()) {
			ImageItem item = (ImageItem) activity.images.get(activity.selectedIndex);
			activity.getContentResolver().delete(
					ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.getId()), null, null);
		}
		// The grid adapter is refreshed after deleteImage so the grid shows the shortened list.
		activity.deleteImage(activity.selectedIndex);
		activity.photoAdapter.notifyDataSetChanged();
	}
}

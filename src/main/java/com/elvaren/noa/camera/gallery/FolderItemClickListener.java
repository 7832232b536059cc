/*
 * Switches the album to the tapped folder: it stores the bucket name, labels the folder button and
 * slides the panel away before reloading.
 */
package com.elvaren.noa.camera.gallery;

import android.view.View;
import android.widget.AdapterView;

import com.elvaren.noa.camera.data.FolderItem;

/** Picking a folder shows its bucket and closes the panel. */
class FolderItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivityAlbum activity;

	FolderItemClickListener(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.bucketName = ((FolderItem) activity.folders.get(position)).getBucketName();
		activity.folderButton.setText(activity.bucketName);
		// The panel's visibility is cleared only when the slide-out ends, through the slide-out
		// listener.
		activity.folderLayout.startAnimation(activity.slideOutAnimation);
		// The reload reads the bucketName just set above.
		activity.reloadImages();
	}
}

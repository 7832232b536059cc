/*
 * Stores each finished image in the viewer activity's bitmap field.
 */
package com.elvaren.noa.camera.gallery;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Keeps the viewer's loaded bitmap so that leaving the viewer recycles it. */
class ImageLoadListener extends SimpleImageLoadingListener {

	private final ActivityViewer activity;

	ImageLoadListener(ActivityViewer activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Only the latest completed load is kept; an earlier one is replaced.
		activity.bitmap = loadedImage;
	}
}

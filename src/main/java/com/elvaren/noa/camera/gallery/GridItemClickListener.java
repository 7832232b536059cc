/*
 * Routes a grid tap by mode. In select mode it toggles the picture's mark. When C.INTENT_GET is
 * set it returns the picture's media-store URI and finishes. Otherwise it opens the pager at the
 * tapped position.
 */
package com.elvaren.noa.camera.gallery;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.elvaren.noa.camera.activity.C;
import com.elvaren.noa.camera.data.ImageItem;

/**
 * A tap on a picture marks it in select mode, hands it back to the app that asked for a picture
 * (GET_CONTENT), else opens the pager at it.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivityAlbum activity;

	GridItemClickListener(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.selectMode) {
			ImageItem item = (ImageItem) activity.images.get(position);
			// Toggles the mark and redraws the grid so the check mark and dimming follow.
			item.setSelected(!item.isSelected());
			activity.photoAdapter.notifyDataSetChanged();
		} else if (C.INTENT_GET) {
			ImageItem item = (ImageItem) activity.images.get(position);
			// The result URI is built from the item's media-store id, not from its file path.
			activity.setResult(Activity.RESULT_OK, new Intent().setData(
					ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.getId())));
			activity.finish();
		} else {
			// The pager's copy is refreshed first so its positions match the grid's before the
			// jump.
			activity.pagerAdapter.refresh();
			activity.clickGoAlbum(view);
			// Passing false jumps straight to the page without a scroll animation.
			activity.pager.setCurrentItem(position, false);
			activity.selectedIndex = position;
		}
	}
}

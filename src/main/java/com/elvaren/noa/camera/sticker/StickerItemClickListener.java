/*
 * Handles a tap on the group list. The position becomes selectedIndex, the grid is refreshed, the
 * group's ref is shown in the header image, and then both the grid and the header are made
 * visible.
 */
package com.elvaren.noa.camera.sticker;

import android.view.View;

import com.elvaren.noa.camera.model.StickerGroup;

import it.sephiroth.android.library.widget.HListView;
import it.sephiroth.android.library.widget.y;

/** Tapping a group opens the grid of its stickers under the group's header. */
class StickerItemClickListener implements y {

	private final ActivitySticker activity;

	StickerItemClickListener(ActivitySticker activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(HListView parent, View view, int position, long id) {
		// Set before refreshGrid so that the grid adapter reads the new index.
		activity.selectedIndex = position;
		activity.refreshGrid();
		activity.imageLoaderInstance.displayImage(((StickerGroup) activity.stickerGroups.get(position)).getRef(),
				activity.headerImage, activity.displayOptions);
		activity.gridView.setVisibility(View.VISIBLE);
		activity.headerImage.setVisibility(View.VISIBLE);
	}
}

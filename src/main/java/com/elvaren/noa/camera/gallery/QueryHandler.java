/*
 * Runs a media-store query off the main thread and takes its result on the handler's thread. Each
 * row's _id and _data are appended to the album list. The per-picture arrays are then sized, and
 * the empty view, grid and pager are refreshed.
 */
package com.elvaren.noa.camera.gallery;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import com.elvaren.noa.camera.data.ImageItem;

/** Fills the album with the bucket's pictures in the order of the query, then shows the grid or the empty view. */
class QueryHandler extends AsyncQueryHandler {

	private final ActivityAlbum activity;

	QueryHandler(ActivityAlbum activity, ContentResolver resolver) {
		super(resolver);
		this.activity = activity;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// Appends to the album list, leaving anything already in it.
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setPath(cursor.getString(cursor.getColumnIndex("_data")));
			activity.images.add(item);
		}
		// The cursor is closed here once every row has been read.
		cursor.close();
		// Both arrays get one slot per picture, counting any pictures that were already in the
		// list.
		activity.selectedViews = new ImageView[activity.images.size()];
		activity.selectedFlags = new boolean[activity.images.size()];
		activity.emptyView.setVisibility(activity.images.isEmpty() ? View.VISIBLE : View.GONE);
		activity.initGrid();
		activity.photoAdapter.notifyDataSetChanged();
		// The pager is refreshed last so its copy includes every row just added.
		activity.pagerAdapter.refresh();
	}
}

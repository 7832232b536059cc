/*
 * Binds album pictures to grid cells. Each cell loads its image by file URI, and its alpha and
 * check mark are taken from the item's selected flag and the adapter's own select-mode flag.
 */
package com.elvaren.noa.camera.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.data.ImageItem;

import java.util.List;

/** The album grid: one cell per picture, with a check mark on the marked ones and the others dimmed in select mode. */
class PhotoGridAdapter extends ArrayAdapter<ImageItem> {

	/**
	 * The image loader that fills each cell.
	 */
	private final com.c.a.a_2 loader;
	/**
	 * A separate copy of the mode, so it must be set through setSelectMode and followed by a
	 * data-set refresh to take effect.
	 */
	private boolean selectMode;

	PhotoGridAdapter(Context context, List images, com.c.a.a_2 loader, boolean selectMode) {
		super(context, 0, images);
		this.loader = loader;
		this.selectMode = selectMode;
	}

	void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_album_photo, parent, false);
		ImageItem item = getItem(position);
		ImageView photo = (ImageView) view.findViewById(R.id.iv_photo);
		loader.a("file://" + item.getPath(), photo);
		// In select mode, unmarked cells draw at 60 percent opacity; outside it, every cell is
		// opaque.
		photo.setAlpha(selectMode && !item.isSelected() ? 0.6f : 1f);
		// Both visibilities are set on each bind because recycled cells keep whatever state they
		// had before.
		view.findViewById(R.id.iv_check).setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
		return view;
	}
}

/*
 * Feeds the sticker grid from the group whose index the activity keeps in selectedIndex. Every
 * call reads that index again, so calling refresh after a new selection redraws the newly picked
 * group's stickers. Each cell is an inflated ImageView whose url is handed, with the cell, to
 * imageLoader.a.
 */
package com.elvaren.noa.camera.sticker;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.model.StickerGroup;

import java.util.ArrayList;

/** The grid of the stickers of the group picked in the list. */
class StickerGridAdapter extends BaseAdapter {

	private final ActivitySticker activity;
	private final com.c.a.a_2 imageLoader;
	private final ArrayList groups;

	StickerGridAdapter(ActivitySticker activity, Handler handler, com.c.a.a_2 imageLoader, ArrayList groups) {
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.groups = groups;
	}

	int getSelectedIndex() {
		return activity.selectedIndex;
	}

	void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A negative selectedIndex, as before any group is tapped, gives a count of 0, so the grid
		// shows nothing.
		return getSelectedIndex() < 0 ? 0 : ((StickerGroup) groups.get(getSelectedIndex())).getImages().size();
	}

	@Override
	public Object getItem(int position) {
		return ((StickerGroup) groups.get(getSelectedIndex())).getImages().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_sticker, parent, false);
		}
		String url = (String) getItem(position);
		// Entries of every group except the one named baby are relative and get the fixed host
		// prefix; entries of the baby group are used as they stand.
		if (!((StickerGroup) groups.get(getSelectedIndex())).getName().equals("baby")) {
			url = "http://imageshack.com/a/" + url;
		}
		imageLoader.a(url, (ImageView) convertView);
		return convertView;
	}
}

/*
 * Adapter for the horizontal row of sticker groups, backed by the list passed in, which must hold
 * StickerGroup items. Each row inflates item_sticker_group on first use and sets the group name.
 * It then passes the group's thumb and the row's image view to a on the object that
 * com.c.a.a_2.a() returns.
 */
package com.elvaren.noa.camera.sticker;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.model.StickerGroup;

import java.util.ArrayList;

/** The row of sticker groups: each shows its thumbnail and name. */
class StickerListAdapter extends BaseAdapter {

	private final ActivitySticker activity;
	private final ArrayList groups;

	StickerListAdapter(ActivitySticker activity, Handler handler, AQuery aq, ArrayList groups) {
		this.activity = activity;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		// Reads the shared list directly, so the count always matches its current size.
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but both the text and the image are set again on every call,
		// so no earlier group's name stays on screen.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_sticker_group, parent, false);
		}
		StickerGroup group = (StickerGroup) groups.get(position);
		((TextView) convertView.findViewById(R.id.tv_sticker_group)).setText(group.getName());
		// Loaded as the stickers are: the image loader reads the bundled assets:// thumbnails too.
		com.c.a.a_2.a().a(group.getThumb(), (ImageView) convertView.findViewById(R.id.iv_sticker_group));
		return convertView;
	}
}

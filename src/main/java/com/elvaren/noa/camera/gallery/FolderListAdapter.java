/*
 * Adapts the activity's folder list to rows that each show a thumbnail and a bucket name. Rows are
 * recycled from convertView and fully rebound on every call, so nothing from an earlier folder is
 * left behind.
 */
package com.elvaren.noa.camera.gallery;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.data.FolderItem;

import java.util.List;

/** The folder panel's list: each bucket's newest picture and its name. */
class FolderListAdapter extends ArrayAdapter<FolderItem> {

	private final ActivityAlbum activity;
	private final Typeface typeface;

	FolderListAdapter(ActivityAlbum activity, List folders, Typeface typeface) {
		super(activity, 0, folders);
		this.activity = activity;
		this.typeface = typeface;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the list offers no row to reuse; parent is given for layout params
		// without attaching.
		View view = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.item_album_folder, parent, false);
		FolderItem item = getItem(position);
		// The stored file path is turned into a file URI before it is handed to loaderConfig.a
		// with the row's image view.
		activity.loaderConfig.a("file://" + item.getPath(), (ImageView) view.findViewById(R.id.iv_folder));
		TextView name = (TextView) view.findViewById(R.id.tv_folder);
		// The typeface is set on every bind, so recycled rows keep it as well.
		name.setTypeface(typeface);
		name.setText(item.getBucketName());
		return view;
	}
}

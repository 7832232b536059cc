/*
 * Feeds the photo pager from its own copy of the album's pictures. Each page is a fresh ImageView
 * filled by the activity's image loader. The page the pager treats as primary is written back into
 * the activity's selectedIndex.
 */
package com.elvaren.noa.camera.gallery;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvaren.noa.camera.data.ImageItem;

import java.util.ArrayList;

/** The pager's pages: a copy of the album's pictures, taken by refresh(); the page shown is the album's selectedIndex. */
class PhotoPagerAdapter extends PagerAdapter {

	private final ActivityAlbum activity;
	/**
	 * A snapshot of the album list; it changes only through refresh, removeItem and clear.
	 */
	private final ArrayList<ImageItem> items = new ArrayList<ImageItem>();

	PhotoPagerAdapter(ActivityAlbum activity) {
		this.activity = activity;
	}

	/**
	 * Copies the album's current list and rebuilds the pages.
	 */
	void refresh() {
		items.clear();
		items.addAll(activity.images);
		notifyDataSetChanged();
	}

	/**
	 * No change is reported here, so the caller has to call notifyDataSetChanged afterwards.
	 */
	void removeItem(int index) {
		items.remove(index);
	}

	void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(activity);
		activity.imageLoader.displayImage("file://" + items.get(position).getPath(), view, activity.displayOptions);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager calls this for the page in view, so selectedIndex follows swipes.
		activity.selectedIndex = position;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as gone, so each notifyDataSetChanged rebuilds all pages from
		// items.
		return POSITION_NONE;
	}
}

package com.elvaren.noa.camera.gallery;

import android.view.View;
import android.widget.AdapterView;

import com.elvaren.noa.camera.data.ImageItem;

/** A tap on a picture marks it in select mode, else opens the pager at it. */
class GridItemClickListener implements AdapterView.OnItemClickListener {

	private final ActivityAlbum activity;

	GridItemClickListener(ActivityAlbum activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.selectMode) {
			ImageItem item = (ImageItem) activity.images.get(position);
			item.setSelected(!item.isSelected());
			activity.photoAdapter.notifyDataSetChanged();
		} else {
			activity.pagerAdapter.refresh();
			activity.clickGoAlbum(view);
			activity.pager.setCurrentItem(position, false);
			activity.selectedIndex = position;
		}
	}
}

/*
 * Adapter over a fixed set of logo image rows. Drawables are looked up by name each time a row is
 * bound, and the alpha of each row reflects the global C.WATERMARK_INDEX. Callers that change that
 * index must call notifyDataSetChanged to refresh the marks. release empties the list by dropping
 * the context.
 */
package com.elvaren.noa.camera.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvaren.noa.camera.R;

/**
 * The logo list of the camera's viewer and of the settings screen: logo_0 to logo_(COUNT - 1),
 * the chosen one (C.WATERMARK_INDEX) fully shown, the others faded.
 */
public class LogoAdapter extends BaseAdapter {

	public static final int COUNT = 5;

	private Context context;

	public LogoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null context means the adapter has been released. Reporting zero rows then keeps
		// getView from being called with that null context.
		return context == null ? 0 : COUNT;
	}

	@Override
	public Object getItem(int position) {
		// The item and the id are both just the position, which is also the logo number in the
		// drawable name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_logo, parent, false));
		// Resources are found by name: position 2 loads drawable logo_2. getIdentifier returns 0
		// when no such name exists.
		view.setImageResource(context.getResources().getIdentifier("logo_" + position, "drawable",
				context.getPackageName()));
		// While WATERMARK_INDEX is -1 (no logo), every row is faded to 0.4.
		view.setAlpha(position == C.WATERMARK_INDEX ? 1f : 0.4f);
		return view;
	}

	/** Lets go of the screen; the list shows nothing afterwards. */
	public void release() {
		context = null;
		notifyDataSetChanged();
	}
}

/*
 * Builds an ImageFilter from a category code and a selection code, then applies the strength level
 * stored for that pair. The colour comes from the category's string array and the shape of the
 * look from its LOOKS row. The built filter stays in current, so adjusters handed out later act on
 * the last filter made.
 */
package com.elvaren.noa.camera.filter;

import android.content.Context;
import android.graphics.Color;

import com.elvaren.noa.camera.R;

/**
 * Makes the filter of a category (44 classic, 45 selfie, 46 retro, 47 fade) and selection (200 and
 * up, 200 = original) from the category's colour array, at the strength saved for it.
 */
public class FilterFactory {

	private static final int[] COLORS = { R.array.classic_filter_rgb, R.array.selfie_filter_rgb,
			R.array.retro_filter_rgb, R.array.fade_filter_rgb };
	/** saturation, keep, tint, lift per category */
	private static final float[][] LOOKS = { { 1.15F, 0.75F, 0.25F, 0 }, { 0.9F, 0.8F, 0.2F, 12 },
			{ 0.35F, 0.7F, 0.3F, 0 }, { 0.6F, 0.65F, 0.2F, 35 } };

	private static FilterFactory instance;

	private ImageFilter current = new ImageFilter(Color.WHITE, 1, 1, 0, 0);

	public static FilterFactory getInstance() {
		if (instance == null) {
			instance = new FilterFactory();
		}
		return instance;
	}

	public ImageFilter createFilter(Context context, int category, int selection) {
		// Category 44 to 47 maps to array index 0 to 3 and selection 200 to entry 0, so 203 in
		// category 46 reads the retro array's fourth colour.
		String color = context.getResources().getStringArray(COLORS[category - 44])[selection - 200];
		float[] look = LOOKS[category - 44];
		// Only selection 224 of category 45 takes the saturation route; every other pair goes
		// through strength.
		boolean monster = category == 45 && selection == 224;
		if (selection == 200) {
			current = new ImageFilter(Color.WHITE, 1, 1, 0, 0);
		} else if (monster) {
			current = new ImageFilter(Color.parseColor(color), 2, 1, 0, 0);
		} else {
			current = new ImageFilter(Color.parseColor(color), look[0], look[1], look[2], look[3]);
		}
		// The key is category, underscore, selection, such as "45_219". The default level is 7 for
		// that pair, 5 for the saturation pair and 10 otherwise. The level times ten is the
		// percent, so 5 becomes 50 and sets saturation 1 + 50 / 50 = 2, matching the constructor.
		int saved = context.getSharedPreferences("s_lumera", Context.MODE_PRIVATE).getInt(category + "_" + selection,
				category == 45 && selection == 219 ? 7 : monster ? 5 : 10);
		(monster ? getMonsterAdjuster() : getDefaultAdjuster()).adjust(saved * 10);
		return current;
	}

	/**
	 * Bound to the current filter at the time of the call, so it is meant to be called after
	 * createFilter.
	 */
	public FilterAdjuster getDefaultAdjuster() {
		return new FilterAdjuster(current, false);
	}

	public FilterAdjuster getMonsterAdjuster() {
		return new FilterAdjuster(current, true);
	}
}

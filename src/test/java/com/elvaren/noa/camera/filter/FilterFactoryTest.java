/*
 * Checks the colour filters that FilterFactory builds by running each one over a one-pixel bitmap
 * of a fixed colour and comparing the pixel that comes back. Categories 44 to 47 each pair with a
 * string array whose length gives how many selections exist, numbered from 200, and selection 200
 * must leave the pixel alone. Strength is changed through a FilterStrength wrapped around one of
 * the factory's adjusters, and the same filter object is re-run after each change, so the adjuster
 * must act on filters that already exist.
 */
package com.elvaren.noa.camera.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.activity.FilterStrength;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {

	/**
	 * Channels are distinct, so any channel or saturation shift changes the pixel, and red minus
	 * blue starts at 60 for the saturation check.
	 */
	private static final int COLOR = Color.rgb(160, 130, 100);
	private final Context context = RuntimeEnvironment.getApplication();
	private final FilterFactory factory = FilterFactory.getInstance();

	/**
	 * A fresh bitmap per call means no result carries over from an earlier run of the same filter.
	 */
	private static int through(ImageFilter filter) {
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(COLOR);
		return filter.apply(bitmap).getPixel(0, 0);
	}

	@Test
	public void originalKeepsPixelsAndEveryColourFilterChangesThem() {
		int[] names = { R.array.classic_filter, R.array.selfie_filter, R.array.retro_filter, R.array.fade_filter };
		// names is indexed by category - 44, so category 46 reads retro_filter.
		for (int category = 44; category <= 47; category++) {
			assertEquals(COLOR, through(factory.createFilter(context, category, 200)));
			int count = context.getResources().getStringArray(names[category - 44]).length;
			// Starts past the identity selection and stops before 200 + count, so an array of 5
			// names tests 201 to 204; the message names the failing pair.
			for (int selection = 201; selection < 200 + count; selection++) {
				assertNotEquals(category + "_" + selection, COLOR, through(factory.createFilter(context, category, selection)));
			}
		}
	}

	@Test
	public void strengthBlendsFromOriginalToFullFilter() {
		ImageFilter filter = factory.createFilter(context, 47, 203);
		int full = through(filter);
		FilterStrength strength = new FilterStrength(factory.getDefaultAdjuster());
		strength.setStrength(0);
		assertEquals(COLOR, through(filter));
		strength.setStrength(50);
		int half = through(filter);
		// At 50 the red channel should sit midway, for example 160 and a full red of 200 give 180,
		// with 1 allowed for rounding.
		assertTrue(Math.abs(Color.red(half) - (Color.red(COLOR) + Color.red(full)) / 2) <= 1);
		strength.setStrength(100);
		assertEquals(full, through(filter));
		// a new filter starts at the strength saved for it
		context.getSharedPreferences("s_lumera", Context.MODE_PRIVATE).edit().putInt("47_203", 0).commit();
		assertEquals(COLOR, through(factory.createFilter(context, 47, 203)));
	}

	@Test
	public void monsterAdjusterDrivesSaturation() {
		ImageFilter monster = factory.createFilter(context, 45, 224);
		int saved = through(monster);
		FilterStrength strength = new FilterStrength(factory.getMonsterAdjuster());
		strength.setStrength(0);
		assertEquals(COLOR, through(monster));
		strength.setStrength(100);
		int strong = through(monster);
		// Full strength must widen the red-blue gap beyond what the filter's starting strength
		// gives.
		assertTrue(Color.red(strong) - Color.blue(strong) > Color.red(saved) - Color.blue(saved));
	}

	@Test
	public void unknownCategoryOrSelectionHasNoFilter() {
		// Covers an unknown category, a selection below 200 and one far past any list length.
		for (int[] pick : new int[][] { { 0, 0 }, { 44, 199 }, { 46, 200 + 99 } }) {
			try {
				factory.createFilter(context, pick[0], pick[1]);
				fail();
			} catch (RuntimeException expected) {
			}
		}
	}
}

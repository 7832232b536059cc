/*
 * Sets how strongly an ImageFilter acts from a percentage, by one of two routes chosen when the
 * adjuster is built.
 */
package com.elvaren.noa.camera.filter;

/**
 * Sets a filter's strength from a percentage: the default adjuster blends the filter in, the
 * monster adjuster (selfie 224) drives its saturation from 1 to 3.
 */
public class FilterAdjuster {

	private final ImageFilter filter;
	private final boolean monster;

	FilterAdjuster(ImageFilter filter, boolean monster) {
		this.filter = filter;
		this.monster = monster;
	}

	public void adjust(int percent) {
		if (monster) {
			// Maps 0 to 1, 50 to 2 and 100 to 3.
			filter.setSaturation(1.0F + percent / 50.0F);
		} else {
			// Maps 0 to the untouched picture and 100 to the full transform.
			filter.setStrength(percent / 100.0F);
		}
	}
}

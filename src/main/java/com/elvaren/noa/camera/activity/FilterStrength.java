/*
 * Thin wrapper that passes a strength straight to its FilterAdjuster, with no range check or
 * scaling of its own.
 */
package com.elvaren.noa.camera.activity;

import com.elvaren.noa.camera.filter.FilterAdjuster;

/**
 * Sets the strength (0-100) of the current filter through the adjuster FilterFactory handed out.
 */
public class FilterStrength {

	private final FilterAdjuster adjuster;

	public FilterStrength(FilterAdjuster adjuster) {
		this.adjuster = adjuster;
	}

	public void setStrength(int strength) {
		adjuster.adjust(strength);
	}
}

/*
 * Holds attribute id arrays for obtainStyledAttributes; each id's position in an array is the
 * index its value is read back at.
 */
package com.elvaren.noa.camera;

/**
 * Attribute sets read with obtainStyledAttributes, in the order of the framework's own styleables.
 */
public final class StyleableAttrs {

	/** Index 0 is android:checked, index 1 android:button. */
	public static final int[] CompoundButton = { android.R.attr.checked, android.R.attr.button };

	private StyleableAttrs() {
	}
}

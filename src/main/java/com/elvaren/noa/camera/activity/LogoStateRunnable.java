/*
 * Refreshes the alpha marks of the logo list. Then it either scrolls to the chosen logo or, when
 * built with noLogo, redraws the blend area of C.source.
 */
package com.elvaren.noa.camera.activity;

/**
 * Brings the viewer in line with the logo drawn: the list marks it and scrolls to it; with no logo
 * the picture's clean corner is drawn back.
 */
class LogoStateRunnable implements Runnable {

	private final CameraActivity activity;
	private final boolean noLogo;

	LogoStateRunnable(CameraActivity activity, boolean noLogo) {
		this.activity = activity;
		this.noLogo = noLogo;
	}

	@Override
	public void run() {
		activity.logoAdapter.notifyDataSetChanged();
		if (!noLogo) {
			activity.scrollToCurrentLogo();
		} else if (C.WATERMARK != null) {
			activity.drawBlendArea(C.source);
			activity.viewerImage.invalidate();
		}
	}
}

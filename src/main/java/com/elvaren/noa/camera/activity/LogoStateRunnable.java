package com.elvaren.noa.camera.activity;

/** Brings the logo list in line with the logo drawn: marks it and, when there is one, scrolls to it. */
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
		}
	}
}

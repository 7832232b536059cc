/*
 * Runs one collage interval at a time and restarts itself from onFinish, comparing C.LOOPINDEX
 * with collageSegments to decide whether to shoot again.
 */
package com.elvaren.noa.camera.activity;

import android.os.CountDownTimer;
import android.view.View;

/** A timed collage: fills the progress wheel over the interval, then takes the next frame until all are taken. */
class CollageCountDownTimer extends CountDownTimer {

	private final CameraActivity activity;
	private final long interval;

	CollageCountDownTimer(CameraActivity activity, long interval, long countDownInterval) {
		super(interval, countDownInterval);
		this.activity = activity;
		this.interval = interval;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The elapsed share of the interval as degrees: 3000 ms with 1000 left gives 2000 * 360 /
		// 3000 = 240.
		activity.collagueProgress.setProgress((int) ((interval - millisUntilFinished) * 360 / interval));
	}

	@Override
	public void onFinish() {
		if (C.LOOPINDEX < activity.collageSegments) {
			activity.takeCollagePicture();
			start();
		} else {
			activity.collagueProgress.setVisibility(View.INVISIBLE);
			// The activity's reference is cleared once every segment is done.
			activity.collageCountdown = null;
		}
	}
}

/*
 * Does no work on ticks. When it runs to its end it calls onPictureFailed, so whoever starts it
 * has to cancel it once the picture arrives.
 */
package com.elvaren.noa.camera.activity;

import android.os.CountDownTimer;

/** The fallback of a shot: when the camera has not started saving in time, the shot counts as failed. */
class ShutterCountDownTimer extends CountDownTimer {

	private final CameraActivity activity;

	ShutterCountDownTimer(CameraActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		activity.onPictureFailed();
	}
}

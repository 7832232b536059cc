/*
 * Runs the camera screen's delayed work on the main looper, so every case may touch views; each
 * case acts on the fields of the activity it was built with.
 */
package com.elvaren.noa.camera.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.elvaren.noa.camera.R;

/**
 * The camera screen's messages: 7 an editor has returned, 51 the next guide message, 112 one
 * second of the self-timer (seconds left in arg1), 721 the remote shutter config, 5858 focus on
 * the centre once the preview runs.
 */
class CameraHandler extends Handler {

	private final CameraActivity activity;

	CameraHandler(CameraActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 7:
			activity.isEditorOpen = false;
			break;
		case 51:
			// The guide step is stored in preferences; steps 0 to 4 show the matching line of
			// camera_guide, later ones hide the text.
			int step = activity.prefs.getInt("isFirstGuide", 0);
			if (step < 5) {
				activity.guideText.setText(activity.getResources().getStringArray(R.array.camera_guide)[step]);
				activity.guideText.setVisibility(View.VISIBLE);
				activity.guideText.startAnimation(activity.fadeInGuide);
			} else {
				activity.guideText.setVisibility(View.INVISIBLE);
			}
			break;
		case 112:
			if (msg.arg1 > 0) {
				activity.timerText.setVisibility(View.VISIBLE);
				activity.timerText.setText(String.valueOf(msg.arg1));
				// Counts down by reposting itself a second later with one less; arg1 3 shows 3, 2,
				// 1 and shoots about three seconds after the first message.
				sendMessageDelayed(obtainMessage(112, msg.arg1 - 1, 0), 1000L);
			} else {
				activity.updateTimerUi();
				activity.focusView.setFocusState(300);
				activity.takePicture();
			}
			break;
		case 721:
			// Skipped while there is no loader.
			if (activity.shutterLoader != null) {
				activity.loadRemoteConfig();
			}
			break;
		case 5858:
			// Skipped when the camera has been released in the meantime, so a late message does
			// nothing.
			if (activity.cameraView.getCameraHelper().getCamera() != null) {
				activity.focusAtCenter();
			}
			break;
		default:
			break;
		}
	}
}

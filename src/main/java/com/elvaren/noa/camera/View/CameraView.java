/*
 * Turns the camera's NV21 preview frames into upright bitmaps for PreviewImage and builds pictures
 * from either the camera's JPEG or the last stored frame. Opening goes through CameraHelper, after
 * which the state listener learns the layout; every picture path runs its bitmap through upright
 * and then filtered, which both recycle their inputs. attach must be called first, since
 * startPreview reads preferences through the activity and the delayed shots post on its handler.
 */
package com.elvaren.noa.camera.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.elvaren.noa.camera.activity.C;
import com.elvaren.noa.camera.filter.ImageFilter;

import java.util.List;

/**
 * The camera view of activity_noa_camera: opens the camera saved in pref "cameraId", shows its
 * preview frames through the current filter, keeps the latest frame and makes the pictures.
 */
public class CameraView extends FrameLayout implements Camera.PreviewCallback {

	private final CameraHelper helper = new CameraHelper();
	private final PreviewImage preview;
	private Activity activity;
	private Handler handler;
	private CameraStateListener stateListener;
	/**
	 * Created once and reused for every camera opened afterwards; PreviewImage draws from the
	 * preview callback, not from this texture.
	 */
	private SurfaceTexture texture;
	/**
	 * The latest full-size preview frame, or null until one arrives after the last open; the
	 * silent and collage shots are built from it.
	 */
	private byte[] frame;
	private int frameWidth;
	private int frameHeight;

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		preview = new PreviewImage(context);
		addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void attach(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void setCameraStateListener(CameraStateListener listener) {
		stateListener = listener;
	}

	public CameraHelper getCameraHelper() {
		return helper;
	}

	public PreviewImage getmGPUImage() {
		return preview;
	}

	public void startPreview() {
		if (helper.getCamera() == null) {
			// Opens only when no camera is held, so repeated calls while one is running do
			// nothing.
			open(activity.getSharedPreferences("s_lumera", Context.MODE_PRIVATE).getInt("cameraId", 0));
		}
	}

	public void stopPreview() {
		if (helper.getCamera() != null) {
			helper.release();
			if (stateListener != null) {
				stateListener.onStopPreview();
			}
		}
	}

	public void switchCamera(int cameraId) {
		// The old camera has to be released before another can be opened.
		stopPreview();
		open(cameraId);
	}

	private void open(int cameraId) {
		try {
			Camera camera = helper.open(cameraId);
			Camera.Parameters parameters = camera.getParameters();
			// Both the preview and the picture size take the entry with the largest area the
			// camera offers.
			Camera.Size size = largest(parameters.getSupportedPreviewSizes());
			parameters.setPreviewSize(size.width, size.height);
			Camera.Size picture = largest(parameters.getSupportedPictureSizes());
			parameters.setPictureSize(picture.width, picture.height);
			parameters.setPreviewFormat(ImageFormat.NV21);
			camera.setParameters(parameters);
			frameWidth = size.width;
			frameHeight = size.height;
			// Dropping the old frame keeps a shot from decoding bytes of the previous camera with
			// the new size.
			frame = null;
			if (texture == null) {
				texture = new SurfaceTexture(0);
			}
			camera.setPreviewTexture(texture);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			Log.e("CameraView", "open camera " + cameraId + " : " + e);
			helper.release();
			return;
		}
		if (stateListener != null) {
			stateListener.onCameraReady();
			int width = getResources().getDisplayMetrics().widthPixels;
			// The height assumes the frame is shown turned a quarter, with width and height
			// swapped: a 1280x720 preview on a 1080-wide screen gives 1080 * 1280 / 720 = 1920.
			stateListener.adjustLayout(width, width * frameWidth / frameHeight);
			// The source rect is the upright frame, frameHeight wide and frameWidth tall.
			stateListener.setCropRect(0, 0, width, width * frameWidth / frameHeight, 0, 0, frameHeight, frameWidth);
			stateListener.applyCameraSettings();
			stateListener.onStartPreview();
		}
	}

	private static Camera.Size largest(List<Camera.Size> sizes) {
		// Keeps the first entry with the most pixels, so ties go to the earlier size; an empty
		// list throws.
		Camera.Size best = sizes.get(0);
		for (Camera.Size size : sizes) {
			if (size.width * size.height > best.width * best.height) {
				best = size;
			}
		}
		return best;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// An NV21 frame holds width*height luma bytes plus half as many chroma bytes, e.g. 640x480
		// needs 460800; shorter or missing data is skipped.
		if (data == null || data.length < frameWidth * frameHeight * 3 / 2) {
			return;
		}
		frame = data;
		// Every frame becomes a new bitmap that is not mirrored here; camera id 1 is mirrored only
		// when PreviewImage draws it.
		preview.setFrame(upright(frameBitmap(), false), helper.getCameraId() == 1);
	}

	/** Through the camera's own shutter and JPEG; the latest preview frame if the camera refuses. */
	public void takePicture(final CameraPreviewListener listener) {
		// The picture is mirrored only for camera 1 and only when C.FLIPEVENT is set.
		final boolean mirror = helper.getCameraId() == 1 && C.FLIPEVENT;
		try {
			helper.getCamera().takePicture(new Camera.ShutterCallback() {
				@Override
				public void onShutter() {
					progress(1);
				}
			}, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					// The camera stops its preview to take a picture, so it is restarted first to
					// keep frames flowing.
					camera.startPreview();
					Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap == null) {
						listener.onPictureFailed();
					} else {
						listener.onPictureTaken(filtered(upright(bitmap, mirror)));
					}
					progress(10);
				}
			});
		} catch (RuntimeException e) {
			Log.e("CameraView", "takePicture : " + e);
			Bitmap bitmap = framePicture(mirror);
			if (bitmap == null) {
				listener.onPictureFailed();
			} else {
				listener.onSilentPictureTaken(bitmap);
			}
		}
	}

	/** The silent shot: the latest preview frame, after delay ms. */
	public void takePreviewPicture(final CameraPreviewListener listener, int delay, final boolean mirror) {
		// Runs on the handler given to attach; the frame is read when the delay ends, not when the
		// shot is asked for.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = framePicture(mirror);
				if (bitmap == null) {
					listener.onPictureFailed();
				} else {
					listener.onPreviewPictureTaken(bitmap);
				}
			}
		}, delay);
	}

	/** One collage frame from the latest preview frame, after delay ms. */
	public void takeCollagePicture(final CollagePictureCallback callback, int delay, final boolean mirror) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.onCollagePictureTaken(framePicture(mirror));
			}
		}, delay);
	}

	private void progress(int progress) {
		if (stateListener != null) {
			stateListener.onSaveProgress(progress);
		}
	}

	private Bitmap framePicture(boolean mirror) {
		// Null while no frame has arrived since the last open.
		return frame == null ? null : filtered(upright(frameBitmap(), mirror));
	}

	private Bitmap frameBitmap() {
		return Bitmap.createBitmap(nv21ToArgb(frame, frameWidth, frameHeight), frameWidth, frameHeight,
				Bitmap.Config.ARGB_8888);
	}

	/** Turned by the sensor's orientation, mirrored if asked. */
	private Bitmap upright(Bitmap bitmap, boolean mirror) {
		Matrix matrix = new Matrix();
		// Rotation comes before mirroring; orientation 90 turns a 1280x720 frame into 720x1280.
		matrix.postRotate(helper.getCameraInfo().orientation);
		if (mirror) {
			matrix.postScale(-1.0F, 1.0F);
		}
		Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap can hand back its input when nothing changes, and recycling it then would
		// destroy the result.
		if (turned != bitmap) {
			bitmap.recycle();
		}
		return turned;
	}

	/** A mutable copy through the current filter. */
	private Bitmap filtered(Bitmap bitmap) {
		ImageFilter filter = preview.getFilter();
		// Without a filter a mutable ARGB_8888 copy is made; either way the input is recycled, so
		// callers must not touch it afterwards.
		Bitmap out = filter != null ? filter.apply(bitmap) : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		bitmap.recycle();
		return out;
	}

	/** NV21 (Y plane, then interleaved V and U at half resolution) to ARGB pixels, BT.601. */
	static int[] nv21ToArgb(byte[] nv21, int width, int height) {
		// Fixed point with 10 fractional bits: 1192 is 1.164 * 1024, and each channel is clamped
		// to 0..262143, 18 bits, whose top 8 bits become the colour byte.
		int[] argb = new int[width * height];
		for (int j = 0; j < height; j++) {
			// Each chroma row serves two luma rows and holds width bytes of V,U pairs, so rows 0
			// and 1 both read the row starting at width*height.
			int uv = width * height + (j >> 1) * width;
			for (int i = 0; i < width; i++) {
				int y = Math.max((nv21[j * width + i] & 0xff) - 16, 0) * 1192;
				// i & ~1 rounds down to even, so pixels 4 and 5 share the V at offset 4 and the U
				// at offset 5.
				int v = (nv21[uv + (i & ~1)] & 0xff) - 128;
				int u = (nv21[uv + (i & ~1) + 1] & 0xff) - 128;
				int r = Math.min(Math.max(y + 1634 * v, 0), 262143);
				int g = Math.min(Math.max(y - 833 * v - 400 * u, 0), 262143);
				int b = Math.min(Math.max(y + 2066 * u, 0), 262143);
				// Luma 235 with neutral chroma gives 261048 on every channel, whose top byte is
				// 254, a near-white pixel.
				argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
		return argb;
	}
}

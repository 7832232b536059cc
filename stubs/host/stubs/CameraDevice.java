package stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Host stand-in for the camera device, for the start launcher and the tests only. It shows one
 * scene: the picture file named by the system property "camera.input", or a picture it draws
 * itself. startPreview hands one NV21 frame of the preview size to the preview callback, and
 * takePicture (both forms) stops the preview and hands the shutter and JPEG bytes of the picture
 * size. Frames and pictures are in sensor orientation: turned by the camera's CameraInfo
 * orientation they show the scene upright. Zoom, torch and focus modes are added to Robolectric's
 * default parameters. Install with {@code @Config(shadows = CameraDevice.class)} and
 * {@link #addCameras()} (back 0, front 1). Callbacks arrive on the main looper.
 */
@Implements(Camera.class)
public class CameraDevice extends ShadowCamera {

	@RealObject
	private Camera camera;
	/**
	 * Every callback goes through this main-looper handler, whereas the Android camera calls back
	 * on the looper of the thread that opened it.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());

	public static void addCameras() {
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id;
			info.orientation = id == 0 ? 90 : 270;
			ShadowCamera.addCameraInfo(id, info);
		}
	}

	@Implementation
	@Override
	protected Camera.Parameters getParameters() {
		Camera.Parameters parameters = super.getParameters();
		if (parameters.get("max-zoom") == null) {
			parameters.set("zoom-supported", "true");
			parameters.set("max-zoom", 4);
			parameters.set("zoom-ratios", "100,150,200,250,300");
			parameters.set("zoom", 0);
			Shadows.shadowOf(parameters).setSupportedFlashModes("off", "auto", "on", "torch");
			Shadows.shadowOf(parameters).setSupportedFocusModes("auto", "infinity");
		}
		return parameters;
	}

	@Implementation
	@Override
	protected void startPreview() {
		super.startPreview();
		final Camera.Size size = getParameters().getPreviewSize();
		// Only one preview frame is posted per start, while the Android camera keeps sending
		// frames for as long as the preview runs.
		main.post(new Runnable() {
			@Override
			public void run() {
				if (isPreviewing()) {
					invokePreviewCallback(nv21(sensor(size.width, size.height)));
				}
			}
		});
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		takePicture(shutter, raw, null, jpeg);
	}

	/**
	 * The raw and postview callbacks are ignored here; the Android camera also reports to the raw
	 * callback, with null data when it has no raw buffer.
	 */
	@Implementation
	protected void takePicture(final Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
		if (!isPreviewing()) {
			throw new RuntimeException("takePicture failed");
		}
		stopPreview();
		Camera.Size size = getParameters().getPictureSize();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		sensor(size.width, size.height).compress(Bitmap.CompressFormat.JPEG, 90, out);
		final byte[] data = out.toByteArray();
		main.post(new Runnable() {
			@Override
			public void run() {
				if (shutter != null) {
					shutter.onShutter();
				}
				if (jpeg != null) {
					jpeg.onPictureTaken(data, camera);
				}
			}
		});
	}

	private static Bitmap scene() {
		String path = System.getProperty("camera.input");
		Bitmap scene = path != null ? BitmapFactory.decodeFile(path) : null;
		if (scene == null) {
			scene = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(scene);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			canvas.drawColor(Color.rgb(120, 190, 240));
			paint.setColor(Color.rgb(70, 160, 70));
			canvas.drawRect(0, 420, 480, 640, paint);
			paint.setColor(Color.rgb(250, 210, 40));
			canvas.drawCircle(340, 150, 70, paint);
			paint.setColor(Color.rgb(200, 40, 40));
			canvas.drawRect(60, 300, 220, 500, paint);
		}
		return scene;
	}

	/** The scene cropped to fill width x height, turned back by the camera's orientation. */
	private static Bitmap sensor(int width, int height) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(getLastOpenedCameraId(), info);
		Bitmap scene = scene();
		boolean quarter = info.orientation % 180 != 0;
		float scale = Math.max((float) (quarter ? height : width) / scene.getWidth(),
				(float) (quarter ? width : height) / scene.getHeight());
		Matrix matrix = new Matrix();
		matrix.postTranslate(-scene.getWidth() / 2.0F, -scene.getHeight() / 2.0F);
		matrix.postScale(scale, scale);
		matrix.postRotate(-info.orientation);
		matrix.postTranslate(width / 2.0F, height / 2.0F);
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(scene, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}

	/** ARGB to NV21 (BT.601): the Y plane, then V and U for every 2x2 block. */
	private static byte[] nv21(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] argb = new int[width * height];
		bitmap.getPixels(argb, 0, width, 0, 0, width, height);
		byte[] nv21 = new byte[width * height * 3 / 2];
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int c = argb[j * width + i];
				int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
				nv21[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
				if ((j & 1) == 0 && (i & 1) == 0) {
					int uv = width * height + (j >> 1) * width + i;
					nv21[uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
					nv21[uv + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
				}
			}
		}
		return nv21;
	}
}

package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start command (README): starts a screen of the app under Robolectric as Android starts
 * it, with the stand-ins of stubs/, and saves a screenshot. System properties: "screen" (a class name
 * under com.elvaren.noa.camera, default the manifest's launcher), "extras" ("key=value;key=value",
 * whole numbers and true/false typed), "prefs" (the app's "s_lumera" settings before the start, in
 * the same form, e.g. those a device has after its first launch; never the sticker gate's
 * "isInvitate"), "shot" (the PNG, default target/start.png), and the camera stand-in's
 * "camera.input" (the picture its cameras see).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraDevice.class, qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		CameraDevice.addCameras();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		String screen = System.getProperty("screen", "");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (screen.isEmpty()) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			screen = launcher.activityInfo.name;
		} else if (!screen.startsWith(pkg)) {
			screen = pkg + "." + screen;
		}
		for (Map.Entry<String, Object> extra : values("extras").entrySet()) {
			Object value = extra.getValue();
			if (value instanceof Integer) {
				intent.putExtra(extra.getKey(), (Integer) value);
			} else if (value instanceof Boolean) {
				intent.putExtra(extra.getKey(), (Boolean) value);
			} else {
				intent.putExtra(extra.getKey(), (String) value);
			}
		}
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("s_lumera", Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Object> pref : values("prefs").entrySet()) {
			if (pref.getKey().equals("isInvitate")) {
				throw new IllegalArgumentException("isInvitate is the sticker gate's own: only inviting sets it");
			}
			Object value = pref.getValue();
			if (value instanceof Integer) {
				prefs.putInt(pref.getKey(), (Integer) value);
			} else if (value instanceof Boolean) {
				prefs.putBoolean(pref.getKey(), (Boolean) value);
			} else {
				prefs.putString(pref.getKey(), (String) value);
			}
		}
		prefs.commit();
		Class<? extends Activity> type = Class.forName(screen).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent.setClassName(pkg, screen)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File(System.getProperty("shot", "target/start.png")).getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + screen + " (" + root.getWidth() + "x" + root.getHeight() + "); screenshot: " + file);
	}

	/** The pairs "key=value;key=value" of a system property; whole numbers and true/false typed. */
	private static Map<String, Object> values(String property) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (String pair : System.getProperty(property, "").split(";")) {
			String[] kv = pair.split("=", 2);
			if (kv.length < 2) {
				continue;
			}
			values.put(kv[0], kv[1].matches("-?\\d{1,9}") ? (Object) Integer.valueOf(kv[1])
					: kv[1].matches("true|false") ? (Object) Boolean.valueOf(kv[1]) : kv[1]);
		}
		return values;
	}
}

package stubs;

import android.app.Activity;
import android.content.Intent;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start command (README): starts a screen of the app under Robolectric as Android starts
 * it, with the stand-ins of stubs/, and saves a screenshot. System properties: "screen" (a class name
 * under com.elvaren.noa.camera, default the manifest's launcher), "extras" ("key=value;key=value",
 * whole numbers and true/false typed), "shot" (the PNG, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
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
		for (String pair : System.getProperty("extras", "").split(";")) {
			String[] kv = pair.split("=", 2);
			if (kv.length < 2) {
				continue;
			} else if (kv[1].matches("-?\\d{1,9}")) {
				intent.putExtra(kv[0], Integer.parseInt(kv[1]));
			} else if (kv[1].matches("true|false")) {
				intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
			} else {
				intent.putExtra(kv[0], kv[1]);
			}
		}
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
}

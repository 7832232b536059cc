/*
 * Drives ActivityAlbum in picker mode against a fake media store registered for the "media"
 * authority. Each test inserts rows pointing at small JPEGs in the cache directory, starts the
 * activity, waits for the photo adapter, then taps grid items and buttons and checks started
 * intents, dialogs, the store's row count and view state. The grid adapter holds three leading
 * entries before the pictures, so the helpers add 3 to a picture index and expected counts are
 * pictures plus three. Static C flags are reset before each test because the activity reads them
 * and they outlive a single test.
 */
package com.elvaren.noa.camera.gallery;

import static com.elvaren.noa.camera.activity.CameraTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.activity.C;
import com.elvaren.noa.camera.data.ImageItem;
import com.elvaren.noa.camera.edit.ActivityInsta;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import stubs.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class ActivityAlbumTest {

	private static final Uri STORE = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityAlbum album;

	@Before
	public void setUp() {
		// Registering the provider afresh gives every test an empty store.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		C.FB_THREAD_ID = "";
		C.FROM_FB = false;
		C.INTENT_GET = false;
		C.TOP_HEIGHT = 40;
		// ImageLoader is a process-wide singleton and is initialised only once.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
	}

	/**
	 * Writes a real JPEG because the activity reads files through the _data path. All three time
	 * columns get the same value so that one number sets the order. Returns the row id parsed from
	 * the inserted uri.
	 */
	private long add(String bucket, long time) throws Exception {
		File file = new File(app.getCacheDir(), bucket + time + ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffff0000);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues values = new ContentValues();
		values.put("_data", file.getPath());
		values.put("bucket_display_name", bucket);
		values.put("datetaken", time);
		values.put("date_modified", time);
		values.put("date_added", time);
		return ContentUris.parseId(app.getContentResolver().insert(STORE, values));
	}

	private ActivityAlbum start() throws InterruptedException {
		Intent intent = new Intent(app, ActivityAlbum.class).putExtra("layoutWidth", 480).putExtra("isPick", true);
		album = Robolectric.buildActivity(ActivityAlbum.class, intent).setup().get();
		// The adapter appears only once loading completes, so the test polls for it rather than
		// reading it straight after setup.
		waitFor(() -> album.photoAdapter != null);
		return album;
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private GridView grid() {
		return (GridView) album.findViewById(R.id.myGrid);
	}

	/**
	 * Maps a picture index to an adapter position by skipping the three leading entries.
	 */
	private long shown(int position) {
		return ((ImageItem) grid().getAdapter().getItem(position + 3)).getId();
	}

	private void tap(int position) {
		grid().performItemClick(null, position + 3, 0);
	}

	private void click(int id) {
		album.findViewById(id).performClick();
	}

	private Intent next() {
		return shadowOf(album).getNextStartedActivity();
	}

	/**
	 * Counts rows in the store itself, independent of what the screen shows.
	 */
	private int rows() {
		try (Cursor cursor = app.getContentResolver().query(STORE, null, null, null, null)) {
			return cursor.getCount();
		}
	}

	/**
	 * The idle lets the deletion post its screen update before the caller checks it.
	 */
	private void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
		idle(100);
	}

	private Uri uri(long id) {
		return ContentUris.withAppendedId(STORE, id);
	}

	/**
	 * Makes the shadow package manager report the package, so the activity launches that app
	 * instead of its store page.
	 */
	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void gridFillsWithTheBucketNewestFirst() throws Exception {
		// Inserted out of time order so the grid must sort by time. The "Other" row is excluded,
		// and 3 pictures plus 3 leading entries give 6.
		long old = add("NoahCamera", 1000), newest = add("NoahCamera", 3000), mid = add("NoahCamera", 2000);
		add("Other", 4000);
		start();
		assertEquals(6, grid().getAdapter().getCount());
		assertEquals(newest, shown(0));
		assertEquals(mid, shown(1));
		assertEquals(old, shown(2));
		assertFalse(album.findViewById(R.id.iv_empty).isShown());
	}

	@Test
	public void emptyBucketShowsTheEmptyView() throws Exception {
		add("Other", 1000);
		start();
		assertTrue(album.findViewById(R.id.iv_empty).isShown());
	}

	@Test
	public void titleBarHidesAsTheGridScrollsDownAndReturnsAsItScrollsUp() throws Exception {
		// Forty pictures give the grid enough rows to scroll the title away.
		for (int i = 0; i < 40; i++) {
			add("NoahCamera", i);
		}
		start();
		View title = album.findViewById(R.id.layout_title);
		grid().setSelection(30);
		idle(600);
		// -40 is C.TOP_HEIGHT from setUp, so the title slides up by exactly that height.
		assertEquals(-40f, title.getTranslationY(), 0.1f);
		grid().setSelection(0);
		idle(600);
		assertEquals(0f, title.getTranslationY(), 0.1f);
	}

	@Test
	public void tapOpensThePagerAtThePictureAndTheAlbumButtonReturns() throws Exception {
		add("NoahCamera", 1000);
		add("NoahCamera", 2000);
		start();
		// Position 1 is the older picture, and the pager opens at the same index.
		tap(1);
		idle(100);
		assertTrue(album.pager.isShown());
		assertEquals(1, album.pager.getCurrentItem());
		assertEquals(1, album.selectedIndex);
		assertFalse(grid().isShown());
		click(R.id.btn_go_album);
		assertTrue(grid().isShown());
		assertFalse(album.pager.isShown());
	}

	@Test
	public void selectModeSharesOneOrSeveral() throws Exception {
		long a = add("NoahCamera", 1000), b = add("NoahCamera", 2000);
		start();
		// Sharing with nothing marked only enters select mode and starts no activity.
		click(R.id.btn_go_share);
		assertTrue(album.selectMode);
		assertEquals(null, next());
		tap(0);
		click(R.id.btn_go_share);
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Position 0 is the newest picture, b.
		assertEquals(uri(b), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertFalse(album.selectMode);

		// A share ends select mode, so btn_check turns it on again before the multiple share.
		click(R.id.btn_check);
		tap(0);
		tap(1);
		click(R.id.btn_go_share);
		send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, uris.size());
		assertTrue(uris.contains(uri(a)));
	}

	@Test
	public void deleteAsksThenRemovesTheMarkedPicturesFromStoreAndScreen() throws Exception {
		add("NoahCamera", 1000);
		long kept = add("NoahCamera", 2000);
		add("NoahCamera", 3000);
		start();
		click(R.id.btn_check);
		tap(0);
		tap(2);
		// Marks the newest and oldest, keeping the middle one. The dialog appears before anything
		// is deleted, so the store still holds 3 rows until confirm.
		click(R.id.btn_go_del);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, rows());
		confirm();
		assertEquals(1, rows());
		// One remaining picture plus the three leading entries.
		assertEquals(4, grid().getAdapter().getCount());
		assertEquals(kept, shown(0));
		assertFalse(album.progressLayout.isShown());
		assertFalse(album.selectMode);
	}

	@Test
	public void pagerButtonsActOnThePictureShown() throws Exception {
		long a = add("NoahCamera", 1000), b = add("NoahCamera", 2000);
		start();
		tap(1);
		// In the pager, share acts on the picture shown, which is a at position 1.
		click(R.id.btn_go_share);
		assertEquals(uri(a), ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT))
				.getParcelableExtra(Intent.EXTRA_STREAM));
		click(R.id.btn_go_del);
		confirm();
		assertEquals(1, rows());
		assertEquals(1, album.images.size());
		assertEquals(b, shown(0));
	}

	@Test
	public void messengerEffectAndInstaButtonsStartTheirApps() throws Exception {
		long id = add("NoahCamera", 1000);
		start();
		click(R.id.btn_check);
		tap(0);
		// Without the app installed, the button opens a market page. After install it starts the
		// app for a result with the package and the marked picture.
		click(R.id.btn_go_fbm);
		assertEquals("market://details?id=com.facebook.orca", next().getDataString());
		install("com.facebook.orca");
		click(R.id.btn_go_fbm);
		ShadowActivity.IntentForResult fbm = shadowOf(album).getNextStartedActivityForResult();
		assertEquals("com.facebook.orca", fbm.intent.getPackage());
		assertEquals(uri(id), fbm.intent.getParcelableExtra(Intent.EXTRA_STREAM));

		click(R.id.btn_check);
		tap(0);
		click(R.id.btn_go_fx);
		assertEquals("market://details?id=com.joeware.android.gpulumera", next().getDataString());
		install("com.joeware.android.gpulumera");
		click(R.id.btn_go_fx);
		ShadowActivity.IntentForResult fx = shadowOf(album).getNextStartedActivityForResult();
		// Request code 33 is the one that makes the album reload when its result arrives.
		assertEquals(33, fx.requestCode);
		assertEquals(uri(id), fx.intent.getParcelableExtra(Intent.EXTRA_STREAM));

		click(R.id.btn_go_insta);
		Intent insta = next();
		assertEquals(ActivityInsta.class.getName(), insta.getComponent().getClassName());
		// The editor gets isFromAlbum set to 2 and the marked picture's file path.
		assertEquals(2, insta.getIntExtra("isFromAlbum", 0));
		assertTrue(insta.getStringExtra("origPath").endsWith("NoahCamera1000.jpg"));
	}

	/** The media store stand-in, keeping each cursor that it hands out. */
	public static class CursorKeepingProvider extends MediaStoreProvider {
		static final ArrayList<Cursor> cursors = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			cursors.add(cursor);
			return cursor;
		}
	}

	@Test
	public void folderListShowsEveryBucketAndPickingOneShowsIt() throws Exception {
		// Replaces the provider from setUp for this test only.
		Robolectric.setupContentProvider(CursorKeepingProvider.class, "media");
		CursorKeepingProvider.cursors.clear();
		add("NoahCamera", 1000);
		long other = add("Other", 2000);
		start();
		click(R.id.btn_folder);
		idle(500);
		assertTrue(album.folderLayout.isShown());
		ListView list = (ListView) album.findViewById(R.id.lv_folder);
		assertEquals(2, list.getAdapter().getCount());
		// Every cursor opened while building the folder list must have been closed.
		for (Cursor cursor : CursorKeepingProvider.cursors) {
			assertTrue(cursor.isClosed());
		}
		// Position 0 is expected to be the "Other" bucket, whose one picture then becomes the only
		// one shown.
		list.performItemClick(null, 0, 0);
		waitFor(() -> album.images.size() == 1 && shown(0) == other);
		idle(500);
		assertEquals("Other", album.folderButton.getText().toString());
		assertFalse(album.folderLayout.isShown());
	}

	@Test
	public void savedPictureBroadcastAddsItAtTheFront() throws Exception {
		add("NoahCamera", 1000);
		start();
		long id = add("NoahCamera", 2000);
		// The broadcast names a row added after start; the activity puts it at the front, and the
		// count goes from 4 to 5.
		app.sendBroadcast(new Intent("com.elvaren.noa.camera.receivedSaving").putExtra("uri", uri(id)));
		idle(100);
		assertEquals(5, grid().getAdapter().getCount());
		assertEquals(id, shown(0));
	}

	@Test
	public void result33ReloadsAnd44PassesTheResultOn() throws Exception {
		add("NoahCamera", 1000);
		start();
		long id = add("NoahCamera", 2000);
		// Code 33 reloads from the store, picking up the row added after start. Code 44 passes its
		// data intent on as this activity's result and finishes.
		album.onActivityResult(33, Activity.RESULT_OK, null);
		waitFor(() -> album.images.size() == 2);
		assertEquals(id, shown(0));
		Intent data = new Intent().setData(uri(id));
		album.onActivityResult(44, Activity.RESULT_OK, data);
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		assertEquals(data, shadowOf(album).getResultIntent());
		assertTrue(album.isFinishing());
	}

	@Test
	public void backClosesTheFolderPanelThenSelectModeThenTheScreen() throws Exception {
		add("NoahCamera", 1000);
		start();
		click(R.id.btn_folder);
		idle(500);
		click(R.id.btn_check);
		// Back first closes the folder panel, then ends select mode, and only the third press
		// finishes.
		album.onBackPressed();
		idle(500);
		assertFalse(album.folderLayout.isShown());
		assertTrue(album.selectMode);
		album.onBackPressed();
		assertFalse(album.selectMode);
		assertFalse(album.isFinishing());
		album.onBackPressed();
		assertTrue(album.isFinishing());
	}
}

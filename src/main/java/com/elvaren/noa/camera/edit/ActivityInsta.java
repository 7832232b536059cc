/*
 * Loads one photo at reduced size, shows it in a square as wide as the screen and gives the
 * background view a coarse blurred crop of it. The colour and blur buttons reapply the background,
 * which also clears savedUri, so the next share saves again. savePicture renders the background
 * and the photo into one square bitmap, writes it, adds it to the media store and broadcasts the
 * uri.
 */
package com.elvaren.noa.camera.edit;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.activity.C;
import com.elvaren.noa.camera.ui.BluredColorImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The square editor: the photo fitted whole inside a square over a plain or blurred colour
 * background, saved into the "NoahCamera" bucket and shared from there.
 */
public class ActivityInsta extends Activity {
	private BluredColorImageView background;
	private Bitmap photo;
	/**
	 * Appended to every file name; it is empty when the intent carries none.
	 */
	private String filterName;
	private int color = Color.WHITE;
	private boolean blur;
	/**
	 * Uri of the last save of the current look. It becomes null whenever the background changes.
	 */
	private Uri savedUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insta);

		Intent intent = getIntent();
		filterName = intent.getStringExtra("filterName");
		if (filterName == null) {
			filterName = "";
		}
		// The album does not write "path"; its photo is read from "origPath".
		String path = intent.getIntExtra("isFromAlbum", 0) == 0 ? intent.getStringExtra("path")
				: intent.getStringExtra("origPath");
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only reads the size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size until the longer side fits C.MAX_IMAGE_SIZE. For example, a 4000
		// px side with a limit of 1500 gives 4, since 4000 / 2 = 2000 is still too large and 4000
		// / 4 = 1000 fits.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > C.MAX_IMAGE_SIZE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		photo = BitmapFactory.decodeFile(path, options);

		// The layout's height is set to the screen's width in pixels.
		findViewById(R.id.layout_insta).getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
		((ImageView) findViewById(R.id.insta_photo)).setImageBitmap(photo);

		int width = photo.getWidth();
		int height = photo.getHeight();
		int side = Math.min(width, height);
		// Takes a centred square crop. For example, a 400×300 photo gives side 300 and a left
		// offset of 50.
		Bitmap crop = Bitmap.createBitmap(photo, (width - side) / 2, (height - side) / 2, side, side);
		background = (BluredColorImageView) findViewById(R.id.insta_background);
		// Shrinking to 16×16 and scaling back up to 256×256 with filtering blurs the crop cheaply.
		background.setBlurBitmap(Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(crop, 16, 16, true), 256, 256,
				true));
		background.setColor(color);
	}

	void applyBackground() {
		savedUri = null;
		// The blur colour is updated only while blur is on; with blur off, only the flat colour is
		// set.
		if (blur) {
			// White shows the blurred photo alone; another colour is laid over it at half strength.
			background.setBlurColor(color == Color.WHITE ? color : color & 0x80FFFFFF);
			background.setBlur(true);
		} else {
			background.setColor(color);
		}
	}

	public void clickColor(View v) {
		// The swatch's background has to be a ColorDrawable, or this cast throws.
		color = ((ColorDrawable) v.getBackground()).getColor();
		applyBackground();
	}

	public void clickBlur(View v) {
		blur = !blur;
		applyBackground();
	}

	public void clickSave(View v) {
		savedUri = savePicture();
	}

	public void clickShare(View v) {
		// Shares the existing file when the current look is already saved. If a save failed, the
		// uri stays null and the next share tries to save again.
		if (savedUri == null) {
			savedUri = savePicture();
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM, savedUri);
		startActivity(Intent.createChooser(share, ""));
	}

	public void clickBack(View v) {
		finish();
	}

	String makeFileName(long time) {
		// The date is formatted in the device's default time zone, followed by a fixed marker and
		// the filter name.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(time)) + "__noah__" + filterName;
	}

	/**
	 * Draws the background view scaled to a square as wide as the photo's longer side, the photo
	 * centred on it, and stores it as a JPEG in the gallery's "NoahCamera" bucket.
	 */
	Uri savePicture() {
		// The canvas side is the photo's longer side. For example, a 400×300 photo gives a 400
		// square, with the photo drawn at 0, 50.
		int side = Math.max(photo.getWidth(), photo.getHeight());
		Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(square);
		// Scales the on-screen view to fill the square. For example, a 1080 px wide view drawn
		// onto a 400 side is scaled by about 0.37.
		canvas.scale((float) side / background.getWidth(), (float) side / background.getHeight());
		background.draw(canvas);
		// With the matrix reset, the photo is drawn at its own pixel size, unscaled.
		canvas.setMatrix(null);
		canvas.drawBitmap(photo, (side - photo.getWidth()) / 2, (side - photo.getHeight()) / 2, null);

		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "NoahCamera");
		dir.mkdirs();
		long time = System.currentTimeMillis();
		File file = new File(dir, makeFileName(time) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			square.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.e("ActivityInsta", e.toString());
			return null;
		} finally {
			// The square is recycled on both paths; only the file is kept.
			square.recycle();
		}

		// A picture sent to the camera goes back to its sender as this square one (CameraActivity.onResume).
		if (C.INTENT_SEND) {
			C.INTENT_URI = Uri.fromFile(file);
			C.INSTALIBRARY = true;
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getPath());
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "NoahCamera");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.DATE_TAKEN, time);
		values.put(MediaStore.Images.Media.DATE_ADDED, time / 1000);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, time / 1000);
		// The row records the file path, bucket and type, plus the dates: taken in milliseconds,
		// added and modified in seconds.
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		sendBroadcast(new Intent("com.elvaren.noa.camera.receivedSaving").putExtra("uri", uri));
		return uri;
	}
}

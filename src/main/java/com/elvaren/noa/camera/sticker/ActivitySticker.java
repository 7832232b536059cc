/*
 * Lets the user place a sticker over a photo. The photo's layout and bitmap sizes come from the
 * launching intent, and the sticker groups are parsed from a JSON list. That list comes from a
 * bundled asset or an AQuery-cached download and is parsed into one StickerGroup list, which the
 * horizontal group list and the sticker grid share and which is refilled in place. Tapping a grid
 * item builds a sticker URL and downloads it through a callback, unless it matches the last one;
 * StickerImageView then draws the sticker. The seek bar sets the sticker's alpha, and OK sets
 * confirmed and runs ApplyStickerTask. While the progress bar shows, these inputs are ignored, and
 * choosing a sticker needs the stored invite flag, otherwise an invite dialog opens.
 */
package com.elvaren.noa.camera.sticker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.activity.C;
import com.elvaren.noa.camera.activity.AssetFileReader;
import com.elvaren.noa.camera.model.StickerGroup;
import com.elvaren.noa.camera.ui.ConfirmDialog;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySticker extends Activity implements AdapterView.OnItemClickListener,
		SeekBar.OnSeekBarChangeListener {

	int layoutWidth;
	int layoutHeight;
	private int bitWidth;
	private int bitHeight;

	JSONObject stickerJson;
	/**
	 * Holds StickerGroup objects. The same instance is handed to both adapters in onCreate, so it
	 * must be cleared and refilled rather than replaced, or the adapters would keep showing the
	 * old list.
	 */
	ArrayList stickerGroups;

	Animation fadeInGuide;
	Animation fadeOutGuide;

	private AQuery cache;

	Dialog dialog;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	private Bitmap placeholderBitmap;

	ProgressBar progressBar;
	int screenWidth;
	int screenHeight;
	StickerImageView stickerView;
	TextView guideText;
	private SeekBar alphaSeekBar;
	private ImageButton deleteButton;
	LinearLayout loadingView;
	ImageView headerImage;

	StickerGridAdapter gridAdapter;
	StickerListAdapter stickerListAdapter;
	private HListView stickerList;
	GridView gridView;

	private String imagePath;

	private ImageOptions imageOptions;

	/**
	 * Expects an object whose "sticker" array holds entries with "name", "ref", "thumb" and a
	 * string "array" of image paths. Each entry becomes one StickerGroup, and its image paths are
	 * kept in their JSON order. A missing key throws a JSONException, which is caught, so the list
	 * keeps only the groups parsed before the bad entry.
	 */
	public void loadStickers() {
		stickerGroups.clear();
		try {
			JSONArray stickers = stickerJson.getJSONArray("sticker");
			for (int i = 0; i < stickers.length(); i++) {
				StickerGroup group = new StickerGroup();
				ArrayList imageArray = new ArrayList();
				String name = stickers.getJSONObject(i).getString("name");
				group.setName(name);
				String ref = stickers.getJSONObject(i).getString("ref");
				group.setRef(ref);
				String thumb = stickers.getJSONObject(i).getString("thumb");
				group.setThumb(thumb);
				JSONArray array = stickers.getJSONObject(i).getJSONArray(
						"array");
				for (int j = 0; j < array.length(); j++) {
					imageArray.add(array.getString(j));
				}
				group.setImages(imageArray);
				stickerGroups.add(group);
			}
			// onCreate calls this before the list adapter exists, so the null check lets the first
			// parse run without a notify.
			if (stickerListAdapter != null)
				stickerListAdapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private PackageManager packageManager;

	private int halfScreenWidth = 0;
	private int halfScreenHeight = 0;

	boolean confirmed;

	private Paint paint;

	boolean invited;

	private boolean enabled = true;

	protected ImageLoader imageLoaderInstance = ImageLoader.getInstance();

	public void refreshGrid() {
		gridAdapter.refresh();
	}

	Handler handler = new StickerHandler(this);
	private com.c.a.a_2 imageLoader;
	String lastStickerUrl = "";

	int selectedIndex = -1;

	private com.c.a.b.a.e stickerImageListener = new StickerImageListener(this);

	/**
	 * In the KR locale the dialog opens only while the "gaAd" preference is false. In every other
	 * locale it opens on each call. Both branches build the same ConfirmDialog with the invite and
	 * cancel listeners.
	 */
	public void showInviteDialog() {
		String country = getResources().getConfiguration().locale.getCountry();
		if (country.equals("KR")) {
			if (!prefs.getBoolean("gaAd", false)) {
				dialog = new ConfirmDialog(
						ActivitySticker.this,
						"",
						getString(R.string.plese_invite),
						getString(R.string.invite),
						getString(R.string.cancel),
						inviteClickListener,
						cancelClickListener);
				dialog.show();
			}
		} else {
			dialog = new ConfirmDialog(
					ActivitySticker.this,
					"",
					getString(R.string.plese_invite),
					getString(R.string.invite),
					getString(R.string.cancel),
					inviteClickListener,
					cancelClickListener);
			dialog.show();
		}

	}

	View.OnClickListener inviteClickListener = new InviteClickListener(this);

	View.OnClickListener dismissListener = new DismissClickListener(this);

	/**
	 * Deleting is ignored while the progress bar is visible, so a sticker that is still loading is
	 * not removed.
	 */
	public void clickDel(View view) {

		if (!progressBar.isShown()) {
			stickerView.deleteSticker();
		}

	}

	/**
	 * confirmed is set before the redraw and before ApplyStickerTask starts, so both run with the
	 * flag already true. Taps made while the progress bar shows are dropped, so the task cannot be
	 * started twice from the loading state.
	 */
	public void clickOk(View view) {

		if (!progressBar.isShown()) {
			confirmed = true;
			stickerView.invalidate();
			new ApplyStickerTask(ActivitySticker.this).execute();

		}

	}

	View.OnClickListener cancelClickListener = new CancelClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("s_lumera", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		cache = new AQuery(this.getApplicationContext());
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("path");
		stickerGroups = new ArrayList();
		// Use the bundled sticker list until a downloaded one is cached
		if (cache.getCachedFile(C.STICKER_CACHE_KEY) == null) {
			try {
				stickerJson = new JSONObject(AssetFileReader.readText(this, "sticker.json"));
				loadStickers();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cache.ajax(C.STICKER_CACHE_KEY,
					JSONObject.class, 0, new StickerCacheCallback(this));
		} else {

			try {
				stickerJson = new JSONObject(AssetFileReader.readTextFile(this, cache
						.getCachedFile(C.STICKER_CACHE_KEY)));
				loadStickers();
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean isRefresh = prefs.getBoolean("refreshSticker", true);
			if (isRefresh) {
				cache.getCachedFile(C.STICKER_CACHE_KEY).delete();
				cache.ajax(C.STICKER_CACHE_KEY,
						JSONObject.class, 0, new StickerRefreshCallback(this));
			}
		}
		packageManager = getPackageManager();

		invited = prefs.getBoolean("isInvitate", false);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();

		// In landscape the width takes the larger display dimension, and in portrait the smaller
		// one; the height takes the other. For a 1080 by 1920 display in portrait, that gives 1080
		// wide and 1920 high.
		screenWidth = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
				.max(dm.widthPixels, dm.heightPixels) : Math.min(
				dm.widthPixels, dm.heightPixels);
		screenHeight = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Math
				.min(dm.widthPixels, dm.heightPixels) : Math.max(
				dm.widthPixels, dm.heightPixels);

		imageLoader = com.c.a.a_2.a();
		
		imageLoader.a(
				new com.c.a.c.e(this)
				.c()
				.b()
				.a()
				);

		halfScreenWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
		halfScreenHeight = layoutHeight / 2;

		setContentView(R.layout.activity_sticker);

		// Each size falls back to the WRAP_CONTENT constant when the extra is missing. The layout
		// size must be read before layout_sticker's params are set below.
		layoutWidth = intent.getIntExtra("layoutWidth", ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutHeight = intent.getIntExtra("layoutHeight",	ViewGroup.LayoutParams.WRAP_CONTENT);
		bitWidth = intent.getIntExtra("bitWidth", ViewGroup.LayoutParams.WRAP_CONTENT);
		bitHeight = intent.getIntExtra("bitHeight", ViewGroup.LayoutParams.WRAP_CONTENT);

		loadingView = (LinearLayout) findViewById(R.id.loading);
		loadingView.setOnClickListener(new LoadingClickListener(this));
		LinearLayout layoutBitmap = (LinearLayout) findViewById(R.id.layout_sticker);

		layoutBitmap.setLayoutParams(new RelativeLayout.LayoutParams(layoutWidth,
				layoutHeight));

		if (bitWidth > bitHeight) {
			float ratio = (float) layoutWidth / bitHeight;
			layoutHeight = (int) (ratio * layoutHeight);
		} else if (bitWidth == bitHeight) {
			// A square bitmap gets a square area the width of the layout.
			layoutHeight = layoutWidth;
		}
		Log.e("Sam", "" + layoutWidth + " : " + layoutHeight);

		Typeface.createFromAsset(getAssets(),
				"fonts/AN-Regular.otf");

		// The guide text and its fade animations are set up only until the "isStickerGuide"
		// preference becomes true, so guideText and both animations stay null after that.
		if (!prefs.getBoolean("isStickerGuide", false)) {
			guideText = (TextView) findViewById(R.id.tv_guide);
			guideText
					.setTypeface(Typeface.createFromAsset(getAssets(),
							"fonts/AN-UltLt.otf"));
			fadeOutGuide = AnimationUtils.loadAnimation(this,
					R.anim.fade_out_guide);
			fadeOutGuide
					.setAnimationListener(new FadeOutListener(this));

			fadeInGuide = AnimationUtils.loadAnimation(this,
					R.anim.fade_in_guide);
			fadeInGuide
					.setAnimationListener(new FadeInListener(this));

		}
		
		stickerView = new StickerImageView(this, this);

		// Fit the bitmap inside the layout while keeping its aspect ratio
		float scaleX = (float) layoutWidth / bitWidth;
		// Both axes are scaled by the smaller factor. For example, a layout of 1080 by 1036 and a
		// bitmap of 2000 by 1500 give scaleX 0.54 and scaleY about 0.69. The ratio is therefore
		// 0.54, and the sticker view is sized 1080 by 810.
		float scaleY = (float) layoutHeight / bitHeight;
		float ratio = Math.min(scaleX, scaleY);
		int resizedWidth = Math.round(bitWidth * ratio);
		int resizedHeight = Math.round(bitHeight * ratio);
		layoutWidth = resizedWidth;
		layoutHeight = resizedHeight;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
		
		stickerView.setLayoutParams(params);
		
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		
		// Index 0 puts the sticker view first inside layout_sticker, ahead of any views that
		// layout already holds.
		layoutBitmap.addView(stickerView, 0);
		Log.e("Sam", bitWidth + " : " + bitHeight + " - " + scaleX + " : " + scaleY + " - " + resizedWidth + " : " + resizedHeight);

		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.layout_top);

		RelativeLayout.LayoutParams topParam = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
		topParam.height = C.TOP_HEIGHT;
		topLayout.setLayoutParams(topParam);

		imageOptions = new ImageOptions();
		// The AQuery Float.MAX_VALUE ratio keeps each image's own aspect ratio when it is
		// displayed.
		imageOptions.ratio = Float.MAX_VALUE;
		imageOptions.fileCache = true;
		imageOptions.animation = -1;

		progressBar = (ProgressBar) findViewById(R.id.pb);
		headerImage = (ImageView) findViewById(R.id.header_sticker);
		deleteButton = (ImageButton) findViewById(R.id.btn_del);
		alphaSeekBar = (SeekBar) findViewById(R.id.sb_one);
		alphaSeekBar.setOnSeekBarChangeListener(this);

		stickerList = (HListView) findViewById(R.id.lv_sticker);
		stickerList.setSelector(R.drawable.tranparent);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerList
				.getLayoutParams();
		layoutParams.height = C.BOTTOM_HEIGHT;
		stickerList.setLayoutParams(layoutParams);

		// Both adapters share handler and stickerGroups. The list adapter also gets the AQuery
		// cache, and the grid adapter gets imageLoader.
		stickerListAdapter = new StickerListAdapter(this, handler, cache,
				stickerGroups);
		stickerList.setAdapter(stickerListAdapter);
		stickerList.setOnItemClickListener(new StickerItemClickListener(this));

		gridAdapter = new StickerGridAdapter(this, handler, imageLoader,
				stickerGroups);
		gridView = (GridView) findViewById(R.id.gv_sticker);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
		// Anchoring the grid above the horizontal group list keeps the two from overlapping.
		params2.addRule(RelativeLayout.ABOVE, R.id.lv_sticker);
	
		gridView.setLayoutParams(params2);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
		// The universal image loader singleton is initialised here before anything calls it to
		// display an image.
		ImageLoader.getInstance().init(config);

		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.transparent).showImageForEmptyUri(R.drawable.transparent)
				.showImageOnFail(R.drawable.transparent).resetViewBeforeLoading(true)
				.cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();

		stickerView.loadImage();
		
		cache = new AQuery(this.getApplicationContext());
		
		placeholderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.tranparent);
		
	}

	public boolean isAllowed() {
		boolean isAllowed = true;
		return isAllowed;
	}

	/**
	 * The preference is read again on each call, so a value saved after onCreate takes effect on
	 * the next grid tap.
	 */
	public boolean isInvited() {

		invited = prefs.getBoolean("isInvitate", false);

		return invited;
	}

	/**
	 * Back does nothing while the loading view shows. If the grid is open, the first press only
	 * hides it and its header, and a later press refreshes the grid and closes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (!loadingView.isShown()) {
			if (gridView.getVisibility() == View.VISIBLE) {
				gridView.setVisibility(View.GONE);
				headerImage.setVisibility(View.GONE);
				
			} else {
				refreshGrid();
				finish();
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The sticker view frees its bitmaps before the activity is torn down.
		stickerView.recycle();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}
	DisplayImageOptions displayOptions;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		if (!progressBar.isShown()) {
			if (isInvited()) {
				// position indexes the image paths of the group currently selected in the grid
				// adapter.
				String stickerUrl = (String) ((StickerGroup) stickerGroups.get(gridAdapter.getSelectedIndex())).getImages().get(position);

				// Only the "baby" group holds full URLs; others are relative paths
				try {
					if (!((StickerGroup) stickerGroups.get(gridAdapter
							.getSelectedIndex())).getName().equals("baby")) {
						stickerUrl = "http://imageshack.com/a/" + stickerUrl;
					}
				} catch (Exception e) {
				}

				gridView.setVisibility(View.GONE);
				headerImage.setVisibility(View.GONE);
				
				progressBar.setVisibility(View.VISIBLE);
				Log.e("ActivityGaussian", lastStickerUrl + " - " + stickerUrl);
				// Tapping the same URL again skips the download: the progress bar is hidden at
				// once and the sticker view is reset and redrawn.
				if (lastStickerUrl.equals(stickerUrl)) {
					progressBar.setVisibility(View.INVISIBLE);
					stickerView.reset();
					stickerView.invalidate();
				}else {
					com.c.a.a_2.a(stickerUrl)
					.a(new StickerLoadCallback(this)).a(this);
				}
				// Recorded before the download finishes; StickerHandler clears it when the load fails.
				lastStickerUrl = stickerUrl;
			} else {
				showInviteDialog();
			}
		}
	}

	@Override
	public void onLowMemory() {
		
		super.onLowMemory();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The seek bar value is passed straight through as the sticker's alpha, and changes are
		// dropped while the progress bar shows.
		if (!progressBar.isShown()) {
			stickerView.setAlphaImage(progress);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isAllowed();

	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Opens a plain-text send intent with the app name as its title and the viral message followed
	 * by the app's store page as its text.
	 */
	void shareApp() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TITLE,
				getString(R.string.app_name));
		shareIntent.putExtra(Intent.EXTRA_TEXT,
				"[" + getString(R.string.viral_message)
						+ "]\n https://play.google.com/store/apps/details?id=com.elvaren.noa.camera");
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}

}

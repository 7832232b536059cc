/*
 * Shows the images of one MediaStore bucket as a grid or a swipeable pager, and lets the user
 * delete, share, send to the com.facebook.orca package, open in an external effects app or open in
 * ActivityInsta. onCreate binds the views, sizes the bars from C.TOP_HEIGHT and C.BOTTOM_HEIGHT,
 * and calls reloadImages, which starts an asynchronous QueryHandler query for the bucket, newest
 * first. The images list is shared by the grid adapter, the pager adapter and every action:
 * pager-mode actions use images.get(selectedIndex), while grid-mode actions use the ImageItems
 * whose selected flag is set while selectMode is on. A receiver for the
 * com.elvaren.noa.camera.receivedSaving broadcast is registered in onResume and unregistered in
 * onPause.
 */
package com.elvaren.noa.camera.gallery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.activity.C;
import com.elvaren.noa.camera.data.FolderItem;
import com.elvaren.noa.camera.data.ImageItem;
import com.elvaren.noa.camera.edit.ActivityInsta;
import com.elvaren.noa.camera.ui.ConfirmDialog;
import com.elvaren.noa.camera.ui.ProgressWheel;
import com.elvaren.noa.camera.util.PackageUtil;
import com.elvaren.noa.camera.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityAlbum extends Activity {

	ProgressWheel progressWheel;
	
	ImageView shadowView;
	RelativeLayout folderLayout;
	private ListView folderList;
	Button folderButton;
	private ImageButton deleteButton, effectButton, instaButton, shareButton;
	ImageButton albumButton;
	TextView toastView;

	private LinearLayout selectedLayout;
	LinearLayout progressLayout;

	ImageView emptyView;

	private final int spanCount = 4;

	ViewPager pager;
	private Typeface typeface;

	/**
	 * Read from the launching intent's extras and default to 0 when absent; clickFolder sizes the
	 * folder list from layoutWidth, and clickInsta forwards both values to the editor.
	 */
	private int layoutWidth, layoutHeight;
	private boolean isFront, isRatioOne;
	private float ex;
	private int filterMode;
	/**
	 * Hidden .tempLu folder under the public Pictures directory; clickInsta passes
	 * ".orig_insta_img.jpg" inside it as the editor's "path" extra.
	 */
	private File tempDir;

	private int zeroA = 0;
	private int zeroB = 0;

	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	com.c.a.a_2 loaderConfig;

	/**
	 * Bucket whose images are listed. onCreate fixes it to "NoahCamera", the queries match it
	 * against BUCKET_DISPLAY_NAME, and deleteImage uses it to find the folder entry to drop.
	 */
	public String bucketName;

	/**
	 * Starts at -1 and is used as an index into images by every pager-mode action, so those
	 * actions need it set to a valid position first.
	 */
	int selectedIndex = -1;
	/**
	 * Parallel per-image arrays indexed like images. growSelectionArrays shifts them when an image
	 * is prepended, and pager-mode actions do nothing while selectedFlags is null.
	 */
	ImageView[] selectedViews;
	boolean[] selectedFlags;
	List itemList;
	private boolean isPick;

	/**
	 * ImageItems of the current bucket, newest first. It is shared with the adapters, and
	 * addImageFromUri inserts new images at index 0.
	 */
	public ArrayList images;
	/**
	 * FolderItems, one per bucket. clickFolder creates the list on first use, and loadFolders
	 * refills it.
	 */
	public ArrayList folders;

	PhotoGridAdapter photoAdapter;
	FolderListAdapter folderAdapter;
	PhotoPagerAdapter pagerAdapter;

	GridView photoGrid;

	private com.e.a.a.a_2 gridHelper;
	private com.e.a.a.a.a_2 gridHelperExtra;
	com.e.a.a.a.b_2 gridAdapter;

	private com.androidquery.AQuery imageCounter;

	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private RelativeLayout adLayout;
	private RelativeLayout parentLayout;
	private RelativeLayout titleLayout;
	private LinearLayout menuLayout;

	private HashMap bucketMap = new HashMap();
	private String dirPath = "/DCIM/";

	/**
	 * While true, grid taps toggle selection. Each grid-mode action resets it to false and calls
	 * clearSelection once it has handed off the images.
	 */
	boolean selectMode = false;

	Handler handler = new AlbumHandler(this);

	boolean resumed = false;

	/**
	 * deleteConfirmListener backs the pager-mode delete dialog and deleteListener backs the
	 * grid-mode one; cancelListener serves the "no" button of both.
	 */
	View.OnClickListener deleteConfirmListener = new DeleteCurrentClickListener(this);
	View.OnClickListener deleteListener = new DeleteSelectedClickListener(this);
	View.OnClickListener cancelListener = new CancelClickListener(this);

	/**
	 * Registered on every onResume and unregistered on every onPause, so the two calls stay
	 * paired.
	 */
	BroadcastReceiver saveReceiver = new SaveBroadcastReceiver(this);

	ConfirmDialog confirmDialog;

	/**
	 * Loaded in onCreate with listeners attached. slideInAnimation opens the folder panel and
	 * slideOutAnimation closes it.
	 */
	private Animation slideInAnimation;
	Animation slideOutAnimation;

	/**
	 * Refused while C.selectionLocked is set or while the progress overlay is visible.
	 */
	public void enterSelectMode() {
		if (C.selectionLocked) {
			return;
		}

		if (progressLayout.isShown())
			return;

		// Plays the shadow animation, then turns on the flag and tells the adapter, so the grid
		// renders selection state from now on.
		setMenuVisible(true);
		selectMode = true;
		photoAdapter.setSelectMode(selectMode);
	}

	public void deleteImage(int index) {
		Log.e("TAG", "!!! delete : " + index);

		try {
			// An out-of-range index is ignored, and any exception inside is swallowed.
			if (index >= 0 && index < images.size() && images.size() >= 1) {
				// the last image of the bucket is going, so the bucket leaves the folder list
				if (images.size() == 1) {
					if (folders != null) {
						for (int i = 0; i < folders.size(); i++) {

							if (((FolderItem)folders
									.get(i)).getBucketName().equals(
									bucketName)) {
								folders.remove(i);
							}
						}
					}
				}

				// The pager adapter removes its page at the same index while images still holds
				// the item; then images is shortened and refresh re-syncs the pager with the
				// shorter list.
				pagerAdapter.removeItem(index);

				images.remove(index);
				pagerAdapter.refresh();

			}
		} catch (Exception e) {
		}
	}

	// passes the filter name stored between the "__noah__" marker and the file extension
	public void putFilterName(Intent intent, String path) {
		try {
			String filter = "__noah__";
			// Example: for "/DCIM/NoahCamera/IMG__noah__Mono.jpg" the substring runs from just
			// after the 8-character marker to length minus 4, giving "Mono". The end offset
			// assumes a four-character extension, and a path without the marker adds no extra.
			if (path.contains(filter)) {
				String filterName = path.substring(
						path.indexOf(filter) + filter.length(), path.length()
								- ".jpg".length());

				intent.putExtra("filterName", filterName);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Reads the id and file path of the URI's first row into a new ImageItem at the front of
	 * images, then widens the selection arrays and refreshes whichever adapters exist. The cursor
	 * is closed in finally even when a step throws.
	 */
	public void addImageFromUri(Uri uri) {

		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID };
			cursor = getContentResolver().query(uri, proj, null, null, null);
			// Throws IllegalArgumentException if the _data column is missing, before images is
			// changed.
			cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			cursor.moveToFirst();

			ImageItem item = new ImageItem();
			item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setPath(cursor.getString(cursor
					.getColumnIndex("_data")));
			item.setPath(cursor.getString(cursor
					.getColumnIndex("_data")));

			images.add(0, item);

			// Must follow the insert at index 0, so that selection slot i still matches image i
			// after every entry moves up by one.
			growSelectionArrays();

			if (pagerAdapter != null) {
				pagerAdapter.refresh();
			}

			if (photoAdapter != null) {
				photoAdapter.notifyDataSetChanged();
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Success uses a teal background and failure a red one. The text fades in over 500 ms, and
	 * ToastAnimatorListener receives the animation callbacks.
	 */
	public void showToast(String msg, boolean success) {
		toastView.setText(msg);

		if (success) {
			toastView.setBackgroundColor(Color.parseColor("#68c5c1"));
		} else {
			toastView.setBackgroundColor(Color.parseColor("#ff4444"));
		}

		YoYo.with(Techniques.FadeIn).duration(500L)
				.withListener(new ToastAnimatorListener(this)).playOn(toastView);
	}

	public void setMenuVisible(boolean visible) {

		if (visible) {
			animateFolder(true);
		} else {
			animateFolder(false);
		}
	}

	public void exit() {
		finish();
	}

	/**
	 * Showing slides shadowView in from the right over 1000 ms; hiding fades it out to the right
	 * over 250 ms. Each direction has its own listener for the animation callbacks.
	 */
	public void animateFolder(boolean showup) {
		if (showup) {
			YoYo.with(Techniques.SlideInRight).duration(1000L)
					.withListener(new ShadowShowListener(this)).playOn(shadowView);

		} else {
			YoYo.with(Techniques.FadeOutRight).duration(250L)
					.withListener(new ShadowHideListener(this)).playOn(shadowView);
		}
	}

	/**
	 * Resets only the ImageItem flags. Callers must also reset selectMode and notify the adapter
	 * for the grid to redraw.
	 */
	public void clearSelection() {
		for (int i = 0; i < images.size(); i++) {
			((ImageItem)images.get(i)).setSelected(false);
		}
	}

	public void clickCheck(View v) {
		if (C.selectionLocked) {
			return;
		}

		// Entering select mode shows a hint toast, the shadow and the flag. Leaving it also clears
		// every image's selection and passes the mode to the adapter before redrawing.
		if (!selectMode) {
			showToast(getString(R.string.select_image), true);

			setMenuVisible(true);
			selectMode = true;
			photoAdapter.notifyDataSetChanged();

		} else {
			setMenuVisible(false);
			selectMode = false;
			clearSelection();
			photoAdapter.setSelectMode(selectMode);
			photoAdapter.notifyDataSetChanged();

		}

	}

	public void clickClose(View v) {
		// Only starts the slide-out; SlideOutListener receives the end of the animation.
		if (folderLayout.isShown()) {

			folderLayout.startAnimation(slideOutAnimation);
		}
	}

	public void clickCollague(View v) {
		showToast(getString(R.string.comming_soon), true);
	}

	public void clickDel(View v) {
		// In pager mode the dialog deletes the current image through deleteConfirmListener, but
		// only once selectedFlags exists. In grid mode hasSelection must find at least one
		// selected image; otherwise it shows a toast and enters select mode instead of opening a
		// dialog.
		if (pager.isShown()) {

			if (selectedFlags != null) {
				confirmDialog = new ConfirmDialog(this, "",
						getString(R.string.are_you_sure),
						getString(R.string.del),
						getString(R.string.no), deleteConfirmListener,
						cancelListener);
				confirmDialog.show();

			}

		} else {
			if (hasSelection()) {
				confirmDialog = new ConfirmDialog(this, "",
						getString(R.string.are_you_sure),
						getString(R.string.del),
						getString(R.string.no), deleteListener,
						cancelListener);
				confirmDialog.show();
			}
		}
	}

	/**
	 * If com.facebook.orca is not installed, opens its store listing through a market URI.
	 * Otherwise it sends one image: the current pager image, or the first selected image in grid
	 * order. The image is either returned to the caller as this activity's result or handed to the
	 * package with ACTION_SEND.
	 */
	public void clickFbm(View v) {
		if (pager.isShown()) {
			if (selectedFlags != null) {
				if (!PackageUtil.isMessengerInstalled(
						getApplicationContext())) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://details?id=com.facebook.orca"));
					startActivity(intent);
				} else {

					// When C.FROM_FB is set, the image travels back to the calling activity as the
					// RESULT_OK intent, carrying C.FB_THREAD_ID as the thread token, and this
					// activity finishes.
					if (C.FROM_FB) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND);
						// Builds a content URI by appending the MediaStore id to the external
						// images URI; for example, id 42 becomes .../images/media/42.
						Uri uri = ContentUris.withAppendedId(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								((ImageItem)images.get(selectedIndex))
										.getId());
						intent.setDataAndType(uri, "image/*");
						intent.setPackage("com.facebook.orca");

						intent.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314);
						intent.putExtra("com.facebook.orca.extra.APPLICATION_ID",
								"YOUR_FACEBOOK_APP_ID");
						intent.putExtra("com.facebook.orca.extra.THREAD_TOKEN",
								C.FB_THREAD_ID);

						setResult(Activity.RESULT_OK, intent);

						finish();

					} else {
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND);
						shareIntent.setPackage("com.facebook.orca");
						shareIntent.setType("image/*");
						shareIntent.putExtra(
								android.content.Intent.EXTRA_STREAM,
								ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										((ImageItem)images
												.get(selectedIndex)).getId()));

						shareIntent
								.putExtra(
										"com.facebook.orca.extra.PROTOCOL_VERSION", 20150314);

						shareIntent.putExtra(
								"com.facebook.orca.extra.APPLICATION_ID",
								"YOUR_FACEBOOK_APP_ID");

						// With no thread id the share starts under request code 1, which
						// onActivityResult has no branch for. With a thread id the intent is
						// returned as the result instead.
						if (C.FB_THREAD_ID.equals("")) {
							startActivityForResult(shareIntent, 1);
						} else {
							shareIntent
									.putExtra(
											"com.facebook.orca.extra.THREAD_TOKEN",
											C.FB_THREAD_ID);

							setResult(Activity.RESULT_OK, shareIntent);

							finish();

						}

					}

				}
			}
		} else {

			if (!PackageUtil.isMessengerInstalled(
					getApplicationContext())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.facebook.orca"));
				startActivity(intent);
			} else {
				if (hasSelection()) {
					// Collected in images order (newest first), so index 0 is the newest selected
					// image. Only that one is sent below.
					ArrayList selectedUriList = new ArrayList();

					for (int i = 0; i < images.size(); i++) {
						if (((ImageItem)images.get(i)).isSelected()) {
							selectedUriList
									.add(ContentUris.withAppendedId(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											((ImageItem)images.get(i))
													.getId()));
						}
					}

					if (selectedUriList.size() > 0) {
						if (C.FROM_FB) {
							
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_SEND);

							intent.setDataAndType(
									(Uri) selectedUriList.get(0), "image/*");
							intent.setPackage("com.facebook.orca");

							intent.putExtra(
									"com.facebook.orca.extra.PROTOCOL_VERSION",
									20150314);
							intent.putExtra(
									"com.facebook.orca.extra.APPLICATION_ID",
									"YOUR_FACEBOOK_APP_ID");
							intent.putExtra(
									"com.facebook.orca.extra.THREAD_TOKEN",
									C.FB_THREAD_ID);

							setResult(Activity.RESULT_OK, intent);

							finish();

						} else {
							Intent shareIntent = new Intent();
							shareIntent.setAction(Intent.ACTION_SEND);
							shareIntent.setPackage("com.facebook.orca");
							shareIntent.setType("image/*");
							shareIntent.putExtra(
									android.content.Intent.EXTRA_STREAM,
									(Parcelable) selectedUriList.get(0));

							shareIntent
									.putExtra(
											"com.facebook.orca.extra.PROTOCOL_VERSION",
											20150314);
							shareIntent.putExtra(
									"com.facebook.orca.extra.APPLICATION_ID",
									"YOUR_FACEBOOK_APP_ID");
							startActivityForResult(shareIntent, 1);

						}
						
						// After the hand-off the shadow is hidden at once, without animation, and
						// select mode and all selections are reset.
						shadowView.setVisibility(View.INVISIBLE);
						selectMode = false;
						clearSelection();
						photoAdapter.setSelectMode(selectMode);
						photoAdapter.notifyDataSetChanged();

					} else {
						showToast(getString(R.string.select_image), true);
					}
				}
			}
		}
	}

	public void clickFolder(View v) {
		// Leaves select mode first, so opening the panel never keeps a selection.
		if (selectMode) {
			shadowView.setVisibility(View.INVISIBLE);
			selectMode = false;
			clearSelection();
			photoAdapter.setSelectMode(selectMode);
			photoAdapter.notifyDataSetChanged();
		}

		// The folder list and its adapter are created on the first open and reused afterwards.
		if (folderAdapter == null) {
			folders = new ArrayList();
			folderAdapter = new FolderListAdapter(this, folders, typeface);
		}

		folders.clear();
		folderAdapter.clear();

		// The panel takes a third of the layout width; for example, 1080 gives 360.
		int size = layoutWidth / 3;

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) folderList
				.getLayoutParams();

		param.width = size;

		folderList.setLayoutParams(param);

		folderList.setAdapter(folderAdapter);
		folderList.setOnItemClickListener(new FolderItemClickListener(this));

		// Always true right after folders.clear(), so every open re-reads the folders from
		// MediaStore.
		if (folders.size() == 0) {

			loadFolders();

		}
		folderLayout.startAnimation(slideInAnimation);
	}

	public void clickFx(View v) {
		// Starts the effects package with request code 33, whose RESULT_OK reloads the bucket. If
		// the package is missing, its store listing opens instead.
		if (pager.isShown()) {
			if (selectedFlags != null) {
				if (!PackageUtil.isPackageInstalled(
						getApplicationContext(),
						"com.joeware.android.gpulumera")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://details?id=com.joeware.android.gpulumera"));
					startActivity(intent);

				} else {
					Intent effectIntent;
					try {
						ImageItem item = ((ImageItem)images
								.get(selectedIndex));
						effectIntent = new Intent(Intent.ACTION_SEND);
						effectIntent.setType("image/jpg");
						effectIntent.putExtra("isFromFBM", true);
						effectIntent.setPackage("com.joeware.android.gpulumera");
						effectIntent.putExtra(
								android.content.Intent.EXTRA_STREAM, ContentUris
										.withAppendedId(
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												item.getId()));
						startActivityForResult(effectIntent, 33);

					} catch (Exception e) {
					}
				}
			}
		} else {
			if (hasSelection()) {
				// Only the first selected image in images order is sent; the return ends the loop
				// after it whether or not the package was installed.
				for (int i = 0; i < images.size(); i++) {
					ImageItem item = ((ImageItem)images
							.get(i));
					if (item.isSelected()) {
						Intent effectIntent;
						if (!PackageUtil.isPackageInstalled(
								getApplicationContext(),
								"com.joeware.android.gpulumera")) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri
									.parse("market://details?id=com.joeware.android.gpulumera"));
							startActivity(intent);

						} else {
							try {

								effectIntent = new Intent(Intent.ACTION_SEND);
								effectIntent.setType("image/jpg");

								effectIntent.putExtra("isFromFBM", true);

								effectIntent
										.setPackage("com.joeware.android.gpulumera");
								effectIntent
										.putExtra(
												android.content.Intent.EXTRA_STREAM,
												ContentUris
														.withAppendedId(
																MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
																item.getId()));
								startActivityForResult(effectIntent, 33);
							} catch (Exception e) {
							}
						}
						return;
					}
				}
			}
		}
	}

	public void clickGoAlbum(View v) {

		// Pager to grid: shows the grid, builds its adapter on first use, empties and detaches the
		// pager adapter and swaps the title buttons. Grid to pager: reattaches pagerAdapter and
		// reverses the swaps.
		if (pager.isShown()) {
			photoGrid.setVisibility(View.VISIBLE);
			initGrid();
			photoAdapter.notifyDataSetChanged();
			if (pagerAdapter != null) {
				pagerAdapter.clear();
			}
			pager.setVisibility(View.INVISIBLE);
			pager.setAdapter(null);
			albumButton.setVisibility(View.INVISIBLE);
			folderButton.setVisibility(View.VISIBLE);

		} else {
			pager.setAdapter(pagerAdapter);
			pager.setVisibility(View.VISIBLE);
			photoGrid.setVisibility(View.INVISIBLE);
			folderButton.setVisibility(View.INVISIBLE);
			albumButton.setVisibility(View.VISIBLE);
		}
	}

	public void clickInsta(View v) {
		if (pager.isShown()) {
			// isFromAlbum is 1 for the current pager image and 2 for the first selected grid
			// image. In both cases the editor gets the temp path, the layout size, the original
			// path and any filter name taken from the file name.
			if (selectedFlags != null) {
				try {
					ImageItem item = ((ImageItem)images
							.get(selectedIndex));

					Intent instaIntent = new Intent(getApplicationContext(),
							ActivityInsta.class);
					instaIntent.putExtra("path", tempDir.getPath()
							+ File.separator + ".orig_insta_img" + ".jpg");
					instaIntent.putExtra("layoutHeight", layoutHeight);
					instaIntent.putExtra("layoutWidth", layoutWidth);
					instaIntent.putExtra("origPath", item.getPath());
					instaIntent.putExtra("isFromAlbum", 1);
					putFilterName(instaIntent, item.getPath());

					// Drops the image loader's in-memory bitmaps before the editor activity
					// starts.
					imageLoader.clearMemoryCache();

					startActivity(instaIntent);
				} catch (Exception e) {
				}
			}
		} else {
			if (hasSelection()) {
				ArrayList selectedItemList = new ArrayList();

				for (int i = 0; i < images.size(); i++) {
					if (((ImageItem)images.get(i)).isSelected()) {
						selectedItemList.add(((ImageItem)images
								.get(i)));
					}
				}

				Intent instaIntent = new Intent(getApplicationContext(),
						ActivityInsta.class);
				instaIntent.putExtra("path", tempDir.getPath() + File.separator
						+ ".orig_insta_img" + ".jpg");
				instaIntent.putExtra("layoutHeight", layoutHeight);
				instaIntent.putExtra("layoutWidth", layoutWidth);
				instaIntent.putExtra("origPath", ((ImageItem) selectedItemList.get(0))
						.getPath());
				instaIntent.putExtra("isFromAlbum", 2);
				putFilterName(instaIntent,
						((ImageItem) selectedItemList.get(0)).getPath());

				shadowView.setVisibility(View.INVISIBLE);
				selectMode = false;
				clearSelection();
				photoAdapter.setSelectMode(selectMode);
				photoAdapter.notifyDataSetChanged();

				imageLoader.clearMemoryCache();

				startActivity(instaIntent);
			}
		}
	}

	public void clickShare(View v) {
		if (pager.isShown()) {
			if (selectedFlags != null) {
				try {

					Intent shareIntent = new Intent();
					shareIntent.setType("image/*");
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(
							android.content.Intent.EXTRA_STREAM,
							ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									((ImageItem)images
											.get(selectedIndex)).getId()));
					startActivity(Intent
							.createChooser(shareIntent, "Choose"));
				} catch (Exception e) {
				}
			}
		} else {
			// Selected images are shared through a chooser: ACTION_SEND_MULTIPLE with a URI list
			// for two or more, or ACTION_SEND with a single stream for one.
			if (hasSelection()) {
				ArrayList selectedUriList = new ArrayList();

				for (int i = 0; i < images.size(); i++) {
					if (((ImageItem)images.get(i)).isSelected()) {
						selectedUriList
								.add(ContentUris
										.withAppendedId(
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												((ImageItem)images
														.get(i)).getId()));
					}
				}

				Intent shareIntent = new Intent();
				shareIntent.setType("image/*");

				if (selectedUriList.size() > 1) {
					shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
					shareIntent.putParcelableArrayListExtra(
							android.content.Intent.EXTRA_STREAM,
							selectedUriList);

				} else if (selectedUriList.size() == 1) {
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(
							android.content.Intent.EXTRA_STREAM,
							(Parcelable) selectedUriList.get(0));

				} else {
					// Returns before the reset below, so select mode and the current selection
					// stay as they are.
					showToast(getString(R.string.select_image), true);
					return;
				}
				startActivity(Intent
						.createChooser(shareIntent, "Choose"));

				shadowView.setVisibility(View.INVISIBLE);
				selectMode = false;
				clearSelection();
				photoAdapter.setSelectMode(selectMode);
				photoAdapter.notifyDataSetChanged();

			}
		}
	}

	/**
	 * Scans all images rather than stopping at the first hit. When none is selected, it also shows
	 * a hint and tries enterSelectMode, which may refuse while the lock or the progress overlay
	 * applies.
	 */
	public boolean hasSelection() {
		boolean isSelecting = false;
		for (int i = 0; i < images.size(); i++) {
			if (((ImageItem)images.get(i)).isSelected()) {
				isSelecting = true;
			}
		}

		if (!isSelecting) {
			showToast(getString(R.string.select_image), true);

			if (!selectMode) {
				enterSelectMode();
			}
		}

		return isSelecting;
	}

	/**
	 * Queries every external image, newest first, and keeps only the first row of each bucket
	 * display name. Each folder therefore gets the newest image of its bucket as its cover.
	 */
	public void loadFolders() {
		folders.clear();
		
		String selection = null;
		
		String[] projection = new String[] {
				MediaStore.Images.Media._ID,
				"bucket_display_name",
				MediaStore.Images.Media.DATA };

		Cursor cur = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				selection, null,
				MediaStore.Images.Media.DATE_TAKEN
						+ " DESC, "
						+ MediaStore.Images.Media.DATE_MODIFIED
						+ " DESC, " + MediaStore.Images.Media.DATE_ADDED
						+ " DESC");

		// one entry per bucket, keeping the newest image as its cover
		HashMap bucketMap = new HashMap();

		int bucketColumn = cur.getColumnIndex("bucket_display_name");
		int pathColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);

		if (cur.moveToFirst()) {
			int idx = 0;
			do {
				String bucket = cur.getString(bucketColumn);

				// containsValue scans every entry, so each row costs time linear in the number of
				// buckets found so far.
				if (!bucketMap.containsValue(bucket)) {

					String key = "" + idx;

					bucketMap.put(key, bucket);

					idx++;

					String path = cur.getString(pathColumn);

					FolderItem item = new FolderItem();
					item.setBucketName(bucket);
					item.setPath(path);

					folders.add(item);
					Log.e("ListingImages", "!!!! bucket=" + bucket + "  idx="
							+ idx);

				}

			} while (cur.moveToNext());
		}
		cur.close();
	}

	void initGrid() {
		// Builds the adapter, its wrapper and the grid helper only on the first call; later calls
		// keep the existing ones.
		if (photoAdapter == null) {
			photoAdapter = new PhotoGridAdapter(this, images,
					loaderConfig, false);

			gridAdapter = new com.e.a.a.a.b_2(photoAdapter, 3);
			photoGrid.setAdapter(gridAdapter);

			gridHelper = new com.e.a.a.a_2(photoGrid);
			
			gridHelperExtra = (com.e.a.a.a.a_2) gridHelper.a(titleLayout, 1, C.TOP_HEIGHT, 3);
			selectedLayout = (LinearLayout) findViewById(R.id.selected_image_layout);

			gridHelper.a(new GridScrollListener(this));
			gridHelper.a(new GridItemClickListener(this));

		}
	}

	// shifts the selection arrays by one slot to make room for an image added at the front
	public void growSelectionArrays() {
		// Slot 0 of each new array stays null or false for the prepended image; for example,
		// length 3 becomes 4, with old slots 0..2 moved to 1..3. Both arrays must already exist.
		ImageView[] tempViews = new ImageView[selectedViews.length + 1];
		boolean[] tempFlags = new boolean[selectedFlags.length + 1];

		for (int i = 0; i < selectedViews.length; i++) {
			tempViews[i + 1] = selectedViews[i];
		}

		selectedViews = tempViews;

		for (int i = 0; i < selectedFlags.length; i++) {
			tempFlags[i + 1] = selectedFlags[i];
		}

		selectedFlags = tempFlags;
	}

	final void reloadImages() {
		// Empties the list and every existing adapter before the query, so stale items are not
		// shown while the asynchronous result is pending.
		if (images != null) {
			images.clear();
		}
		if (folderAdapter != null) {
			folderAdapter.clear();
		}

		if (pagerAdapter != null) {
			pagerAdapter.clear();
		}
		if (photoAdapter != null) {
			photoAdapter.clear();
		}

		String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
				+ " = ?";
		String[] selectionArgs = new String[] { String.valueOf(bucketName) };
		String[] projection = new String[] {
				MediaStore.Images.Media._ID,
				"bucket_display_name",
				MediaStore.Images.Media.DATA };

		// The rows arrive through QueryHandler with token 0 and no cookie. DATE_MODIFIED and then
		// DATE_ADDED break ties in DATE_TAKEN.
		new QueryHandler(ActivityAlbum.this, getContentResolver())
				.startQuery(
						0,
						null,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection,
						selection,
						selectionArgs,
						MediaStore.Images.Media.DATE_TAKEN
								+ " DESC, "
								+ MediaStore.Images.Media.DATE_MODIFIED
								+ " DESC, " + MediaStore.Images.Media.DATE_ADDED
								+ " DESC");
	}

	@Override
	public void onAttachedToWindow() {
		// Runs the album fullscreen, lets it show over and dismiss the lock screen, turns the
		// screen on and keeps it on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	@Override
	public void onBackPressed() {
		// The back key is handled in priority order: ignored while the progress overlay shows,
		// then it closes the folder panel, then it leaves select mode, and otherwise it finishes
		// the activity.
		if (progressLayout.isShown()) {
		} else if (folderLayout.isShown()) {

			folderLayout.startAnimation(slideOutAnimation);
		} else if (selectMode) {
			setMenuVisible(false);
			selectMode = false;
			clearSelection();
			photoAdapter.setSelectMode(selectMode);
			photoAdapter.notifyDataSetChanged();
		} else
			exit();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);

		parentLayout = (RelativeLayout) findViewById(R.id.rv_parent);

		preferences = getSharedPreferences("s_lumera", MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		// On the first run the "isFirstAlbum" preference is written as true and committed at once.
		boolean firstTime = preferences.getBoolean("isFirstAlbum", false);

		if (!firstTime) {
			preferencesEditor.putBoolean("isFirstAlbum", true);
			preferencesEditor.commit();
		}

		C.adType = preferences
				.getInt("adType", 0);

		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/AN-Regular.otf");

		progressLayout = (LinearLayout) findViewById(R.id.layout_progress);
		progressLayout.setOnClickListener(new ProgressClickListener(this));

		adLayout = (RelativeLayout) findViewById(R.id.layout_ad);

		bucketName = "NoahCamera";

		progressWheel = (ProgressWheel) findViewById(R.id.pb_progress);

		shadowView = (ImageView) findViewById(R.id.layout_shadow);
		folderLayout = (RelativeLayout) findViewById(R.id.layout_folder);
		menuLayout = (LinearLayout) findViewById(R.id.layout_menu);
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
		folderList = (ListView) findViewById(R.id.lv_folder);
		folderButton = (Button) findViewById(R.id.btn_folder);
		folderButton.setTypeface(typeface);
		deleteButton = (ImageButton) findViewById(R.id.btn_go_del);
		effectButton = (ImageButton) findViewById(R.id.btn_go_fx);
		instaButton = (ImageButton) findViewById(R.id.btn_go_insta);
		shareButton = (ImageButton) findViewById(R.id.btn_go_share);
		albumButton = (ImageButton) findViewById(R.id.btn_go_album);

		emptyView = (ImageView) findViewById(R.id.iv_empty);
		toastView = (TextView) findViewById(R.id.tv_toast);
		toastView.setTypeface(typeface);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		slideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in);
		slideInAnimation
				.setAnimationListener(new SlideInListener(this));

		slideOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_out);
		slideOutAnimation
				.setAnimationListener(new SlideOutListener(this));

		Intent intent = getIntent();
		layoutWidth = intent.getIntExtra("layoutWidth", 0);
		layoutHeight = intent.getIntExtra("layoutHeight", 0);
		isFront = intent.getBooleanExtra("isFront", false);
		isRatioOne = intent.getBooleanExtra("isRatioOne", false);
		filterMode = intent.getIntExtra("FILTER_MODE", 0);
		ex = intent.getFloatExtra("ex", 0);
		// isPick defaults to true when the launching intent omits it.
		isPick = intent.getBooleanExtra("isPick", true);

		loaderConfig = com.c.a.a_2.a();
		loaderConfig.a(new com.c.a.c.e(ActivityAlbum.this)
				.a(80).a());

		images = new ArrayList();

		photoGrid = (GridView) findViewById(R.id.myGrid);

		RelativeLayout.LayoutParams midParam;

		// The bottom menu height is C.BOTTOM_HEIGHT, and the grid gets an equal bottom margin so
		// its last row is not covered by the menu.
		RelativeLayout.LayoutParams menuParam = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
		menuParam.height = C.BOTTOM_HEIGHT;
		menuLayout.setLayoutParams(menuParam);
		midParam = (RelativeLayout.LayoutParams) photoGrid.getLayoutParams();
		midParam.bottomMargin = C.BOTTOM_HEIGHT;
		photoGrid.setLayoutParams(midParam);
		midParam = (RelativeLayout.LayoutParams) photoGrid.getLayoutParams();
		midParam.bottomMargin = C.BOTTOM_HEIGHT;
		photoGrid.setLayoutParams(midParam);
		
		RelativeLayout.LayoutParams titleParam;
		
		titleParam = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
		titleParam.height = C.TOP_HEIGHT;
		titleParam.bottomMargin = C.BOTTOM_HEIGHT;
		titleLayout.setLayoutParams(titleParam);
		
		titleParam = (RelativeLayout.LayoutParams) albumButton.getLayoutParams();
		titleParam.height = C.TOP_HEIGHT;
		titleParam.bottomMargin = C.BOTTOM_HEIGHT;
		albumButton.setLayoutParams(titleParam);
		
		// The empty-state image is lifted by both bar heights so it stays above the bottom menu.
		titleParam = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
		titleParam.bottomMargin = C.TOP_HEIGHT + C.BOTTOM_HEIGHT;
		emptyView.setLayoutParams(titleParam);
		
		tempDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".tempLu");
		

		// Images load without memory or disk caching, are scaled exactly, follow EXIF orientation
		// and fade in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.transparent)
				.showImageOnFail(R.drawable.transparent)
				.resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();

		
		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new PhotoPagerAdapter(this);

		pager.setPageMargin(10);
		// ViewPager raises limits below 1 to 1, so one page is kept on each side.
		pager.setOffscreenPageLimit(0);
		pager.setAdapter(pagerAdapter);

		// Runs after pagerAdapter exists, because reloadImages clears it.
		reloadImages();

		imageCounter = new com.androidquery.AQuery(getApplicationContext());

		// A non-empty thread id hides the insta and share buttons and shrinks the menu's weight
		// sum to 0.3.
		if(!C.FB_THREAD_ID.equals("")) {
			menuLayout.setWeightSum(0.3F);
			instaButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);	
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("Noa", requestCode + " album_onActivityResult : " + resultCode);

		switch (requestCode) {
		// After the effects app returns RESULT_OK, the bucket is queried again with the same
		// filter and order as reloadImages, but only images is cleared first.
		case 33:
			if (resultCode == RESULT_OK) {
			
				if (images != null) {
					images.clear();
				}
				String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
						+ " = ?";
				String[] selectionArgs = new String[] { String.valueOf(bucketName) };
				String[] projection = new String[] {
						MediaStore.Images.Media._ID,
						"bucket_display_name",
						MediaStore.Images.Media.DATA };

				new QueryHandler(ActivityAlbum.this, getContentResolver())
						.startQuery(
								0,
								null,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								projection,
								selection,
								selectionArgs,
								MediaStore.Images.Media.DATE_TAKEN
										+ " DESC, "
										+ MediaStore.Images.Media.DATE_MODIFIED
										+ " DESC, "
										+ MediaStore.Images.Media.DATE_ADDED
										+ " DESC");

			}
			break;
		// A RESULT_OK reply's "selPosition" extra (0 if absent) picks the image to send to the
		// effects package, and that chains into request 33. Any exception is swallowed.
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				if (!PackageUtil.isPackageInstalled(getApplicationContext(), "com.joeware.android.gpulumera")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.joeware.android.gpulumera"));
					startActivity(intent);

				} else {
					Intent effectIntent;
					try {
						effectIntent = new Intent(Intent.ACTION_SEND);
						effectIntent.setType("image/jpg");
						effectIntent.putExtra("isFromFBM", true);
						effectIntent.setPackage("com.joeware.android.gpulumera");
						effectIntent.putExtra(android.content.Intent.EXTRA_STREAM,
								ContentUris.withAppendedId(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										((ImageItem)images.get(data.getIntExtra(
												"selPosition", 0))).getId()));
						startActivityForResult(effectIntent, 33);
					} catch (Exception e) {
					}
				}
			}
			break;
		// A RESULT_OK reply is passed on unchanged as this activity's own result before it
		// finishes.
		case 44:
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consumes the first press of the menu key; repeats and all other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		Log.e("Noa", "onDestroy");
		// Empties the lists and adapters and unbinds view drawables before the superclass
		// teardown. Crouton's cancelAllCroutons also removes any pending Crouton notices.
		if (folders != null) {
			folders.clear();
		}

		if (folderAdapter != null) {
			folderAdapter.clear();
		}

		if (pagerAdapter != null) {
			pagerAdapter.clear();
		}

		if (images != null) {
			images.clear();
		}

		if (photoAdapter != null) {
			photoAdapter.clear();
		}

		ViewUtil.unbindDrawables(getWindow().getDecorView());
		de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(saveReceiver);

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set on the first resume; nothing else reads it here.
		if (!resumed) {
			resumed = true;

		}

		IntentFilter filter = new IntentFilter(
				"com.elvaren.noa.camera.receivedSaving");
		registerReceiver(saveReceiver, filter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart and onStop report the activity's start and stop to the Google Analytics
		// EasyTracker.
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
	}

}

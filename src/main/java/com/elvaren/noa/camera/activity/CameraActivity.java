/*
 * Runs a portrait camera screen that shows a filtered live preview, takes single photos or
 * multi-cell collages, and then shows the result in an in-place viewer where a logo can be
 * stamped, edited, shared or deleted. A shot starts from the shutter button, a volume or enter
 * key, or the self-timer message, and passes through takePicture into either a full camera capture
 * or a preview-frame grab; the single-shot callbacks all hand their bitmap to setEditedBitmap,
 * which scales it, saves a copy of its bottom-right corner and draws the logo. Much of the state
 * lives in static fields of C, such as the current source bitmap, the corner copy, the watermark
 * index and the intent flags. The flags isBusy, shotLocked, captureLocked and isPictureTaken block
 * new shots until onPictureSaved, onPictureFailed or onResume clears them. The chosen filter is
 * kept per category in four mode fields and in SharedPreferences, and radio callbacks, swipes and
 * list taps all end in applyFilter.
 */
package com.elvaren.noa.camera.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.analytics.tracking.android.EasyTracker;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.View.CameraPreviewListener;
import com.elvaren.noa.camera.View.CameraStateListener;
import com.elvaren.noa.camera.View.CameraView;
import com.elvaren.noa.camera.capture.CaptureCounter;
import com.elvaren.noa.camera.edit.ActivityInsta;
import com.elvaren.noa.camera.filter.FilterFactory;
import com.elvaren.noa.camera.gallery.ActivityAlbum;
import com.elvaren.noa.camera.setting.ActivitySetting;
import com.elvaren.noa.camera.sticker.ActivitySticker;
import com.elvaren.noa.camera.ui.CollagueView;
import com.elvaren.noa.camera.ui.ConfirmDialog;
import com.elvaren.noa.camera.ui.DynamicImageView;
import com.elvaren.noa.camera.ui.FocusRectangle;
import com.elvaren.noa.camera.ui.GuideOverlayView;
import com.elvaren.noa.camera.ui.ImageDialog;
import com.elvaren.noa.camera.ui.MyHorizontalScrollView;
import com.elvaren.noa.camera.ui.ProgressFillDrawable;
import com.elvaren.noa.camera.ui.ProgressTrackDrawable;
import com.elvaren.noa.camera.ui.ProgressWheel;
import com.elvaren.noa.camera.ui.RadioButtonCenter;
import com.elvaren.noa.camera.ui.RotateImageView;
import com.elvaren.noa.camera.ui.RotateTextView;
import com.elvaren.noa.camera.ui.ZoomView;
import com.elvaren.noa.camera.util.ConfigCallback;
import com.elvaren.noa.camera.util.ConfigLoader;
import com.elvaren.noa.camera.util.UnitUtils;
import com.elvaren.noa.camera.util.PackageUtil;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click, radio-group, seek-bar and camera-state listener, so one instance receives
 * events from most controls and from CameraView. The helper listeners and runnables created below
 * are each given this instance and call back into its package-visible fields and methods.
 */
public class CameraActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, CameraStateListener,
		CameraPreviewListener {

	/**
	 * Static, so it outlives any single instance; onResume, onBackPressed during a collage and
	 * onPictureSaved in collage mode all set it back to null.
	 */
	public static byte[] sharedBuffer;
	/**
	 * Static thumbnail width in pixels; it starts at 120 until adjustLayout sets it to a tenth of
	 * the preview width, e.g. 108 for a 1080-pixel preview.
	 */
	static int thumbnailWidth = 120;

	private final int modeNone = 0;
	private final int modeOne = 1;
	private final int modeTwo = 2;

	/**
	 * Requested once in onCreate through AQuery, and the JSON reply goes to RemoteJsonCallback.
	 */
	String jsonUrl = "https://cdn.example/config/fb_a.json";

	ImageDialog firstAlertDialog;
	ConfirmDialog updateDialog;
	/**
	 * Built anew for each timed collage in takePicture; onBackPressed cancels it and sets it to
	 * null, and it uses that null to tell a timed run from a manual one.
	 */
	CountDownTimer collageCountdown;
	/**
	 * Built in onCreate as a five-second timer with one-second ticks; it is started for
	 * full-capture shots and cancelled by updateConshotProgress on progress 1 or 2 and by
	 * onPictureFailed.
	 */
	CountDownTimer shutterCountdown;
	DisplayImageOptions displayOptions;
	DisplayImageOptions loadOptions;
	/**
	 * Taken from the library singleton when the instance is constructed; initImageCaches in
	 * onCreate must configure that singleton before any image is loaded through it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * bitmapWidth and bitmapHeight hold the size of the viewer image after scaleViewerBitmap,
	 * recorded in setEditedBitmap and passed to the editor and sticker screens.
	 */
	int bitmapWidth;
	int bitmapHeight;
	/**
	 * Looked up lazily in applyCameraSettings while it is still 0, then used as the zoom view's
	 * largest rectangle size.
	 */
	int screenWidth;

	/** Views **/
	private RotateImageView flashButton;
	private RotateImageView galleryButton;
	private RotateImageView effectButton;
	private RotateImageView fbmButton;
	private RotateImageView shareButton;
	private RotateImageView instaButton;
	private RotateImageView backButton;
	private ImageButton closeButton;
	private RotateImageView closeShutterButton;
	private RotateImageView stickerButton;
	private RotateImageView timerButton;
	private RotateImageView gridButton;
	private RotateImageView touchShotButton;
	private RotateImageView collagueButton;
	private RotateImageView switchCamButton;
	private RotateImageView settingButton;
	RotateImageView shotButton;
	/**
	 * Tap target over the shutter area: a plain tap goes through onClick, and a long press goes to
	 * ShotLongClickListener.
	 */
	private ImageButton shotOverlayButton;
	private GuideOverlayView guideOverlay;
	ZoomView zoomView;
	CollagueView collagueView;
	RelativeLayout layoutBottom;
	private MyHorizontalScrollView layoutTop;
	FocusRectangle focusView;
	RelativeLayout layoutShutter;
	GridView shutterGrid;
	ShutterGridAdapter shutterAdapter;
	private TextView colorText;
	LinearLayout layoutFilter;
	HListView listFilter;
	TextView labelFilter;
	private TextView lengthFilter;
	FilterListAdapter filterAdapter;
	ImageView flashFrame;
	private Animation flashAnimation;
	ProgressWheel collagueProgress;
	LinearLayout layoutRense;
	TextView toastText;
	RotateTextView timerText;
	private SeekBar filterSeekBar;
	ProgressBar conshotBar;
	ProgressBar loadingBar;
	TextView guideText;
	LinearLayout loadingOverlay;
	private LinearLayout menuLayout;
	private View touchLayout;
	private DynamicImageView circleImage;
	CameraView cameraView;
	ImageView thumbImage;
	ImageView viewerImage;
	RelativeLayout layoutViewer;
	RelativeLayout layoutLogo;
	private HListView listLogo;
	LogoAdapter logoAdapter;

	RadioGroup rgCate;
	RadioGroup rgRense;
	private RadioGroup rgColor;
	private RadioGroup rgWidth;
	private RadioGroup rgRatio;
	private RadioGroup rgInterval;

	RadioButtonCenter classicRadio;
	RadioButtonCenter selfieRadio;
	RadioButtonCenter retroRadio;
	RadioButtonCenter fadeRadio;
	private RadioButtonCenter splitRatioRadio;
	private RadioButtonCenter ratio43Radio;
	private RadioButtonCenter ratio11Radio;
	private RadioButtonCenter rense1Radio;
	private RadioButtonCenter rense2Radio;
	private RadioButtonCenter rense3Radio;
	private RadioButtonCenter rense4Radio;
	private RadioButtonCenter rense5Radio;

	/**
	 * Half of the screen height not used by the preview; when that half is 0, adjustLayout uses
	 * the measured bottom bar height instead.
	 */
	private int backHeight;
	/**
	 * Self-timer delay in seconds; the timer button only cycles through 0, 3, 5, 10 and 15, and 0
	 * makes startShutterSequence shoot at once.
	 */
	private int timerSeconds;
	/**
	 * Holds one of off, auto or torch as cycled by the flash button, and is stored per camera
	 * under the key flash_<cameraId>.
	 */
	private String flashMode;
	private int displayHeight;
	private int displayWidth;
	/**
	 * Set to 0, 1 or 2 by the white, black and gray radios; applyCollageLayoutWeights only swaps
	 * the collage icons when it is 0.
	 */
	int collageColor;
	/**
	 * Collage border widths in pixels: onCreate sets widthBold to 5 dp, widthLight to 1 dp and
	 * widthNone to 0 before loadPreferences compares the stored colPadding with them.
	 */
	private int widthBold;
	private int widthLight;
	private int widthNone;
	/**
	 * Cleared at the end of the rg_cate branch of onCheckedChanged, so setting it affects only the
	 * next category change.
	 */
	boolean suppressFilterChange;
	/**
	 * Wraps the adjuster of the current filter; updateFilterSeekBar replaces it each time it shows
	 * the seek bar, and onProgressChanged writes to it only while it is non-null.
	 */
	private FilterStrength filterStrength;
	private boolean isFront;
	boolean shouldRate;
	/**
	 * Launch count read in onCreate, which then stores it plus one.
	 */
	int initCount;
	private AQuery jsonRequest;
	private AQuery imageRequest;
	/**
	 * shotLocked and captureLocked are cleared together with isBusy and isPictureTaken wherever a
	 * shot finishes or is abandoned.
	 */
	private boolean shotLocked;
	boolean captureLocked;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	GestureDetector gestureDetector;
	ScaleGestureDetector scaleDetector;
	/**
	 * True only when no collage is active and the ratio is 1:1 or split (ratioMode 6 or 7); it is
	 * passed to the album screen.
	 */
	private boolean isRatioOne;
	/**
	 * Saved under isTouchShot and flipped by the touch-shot button.
	 */
	boolean touchShotOn;
	private boolean gridOn;
	private int zoomMax;
	/**
	 * Set to true only for camera id 0 when the helper reports zoom support with a nonzero
	 * maximum.
	 */
	boolean hasZoomSupport;
	private boolean isCollageEnabled;
	boolean isFirstRun;
	ContentResolver contentResolver;
	/**
	 * nanoTime taken in onCreate; onResume logs the milliseconds elapsed since then after it
	 * restarts the preview.
	 */
	long startTime;
	private DeviceOrientationListener orientationSensor;
	ConfigLoader shutterLoader;
	/**
	 * Hidden .tempLu folder under the public Pictures directory that holds the image handed to the
	 * editor and sticker screens.
	 */
	private File tempDir;
	/**
	 * While true, onResume neither restarts the preview nor reapplies the filter.
	 */
	private boolean isPreviewPaused;
	float scaleFactor;
	private int filterIndex;
	/**
	 * Set when the editor or sticker screen is launched; while it is true, the share, delete,
	 * messenger, editor and sticker taps do nothing.
	 */
	boolean isEditorOpen;
	private boolean isCreated;
	/**
	 * In manual collages, marks that a sequence has already started so later presses keep its
	 * counters; onPictureSaved in collage mode and onBackPressed clear it.
	 */
	private boolean isRatingPending;
	int collageIndex;
	private ProgressFillDrawable progressDrawableA;
	private ProgressTrackDrawable progressDrawableB;
	LayerDrawable progressLayers;
	ColorDrawable progressColor;
	int layoutWidth;
	int layoutHeight;
	/**
	 * Recycled and cleared by onBackPressed when a collage without a countdown is abandoned.
	 */
	Bitmap originalBitmap;
	Canvas collageCanvas;
	Paint collagePaint;
	int collageIndex2;
	int previewSize;
	int collageDegree;
	int collageBackgroundColor;

	Animation slideUpCollague;
	Animation slideDownLogo;
	Animation slideUpLogo;
	Animation slideDownTop;
	private Animation slideUpEditor;
	private Animation slideDownEditor;
	Animation fadeOutLabel;
	private Animation fadeInLabel;
	private Animation fadeInViewer300;
	private Animation fadeInViewer500;
	Animation fadeOutGuide;
	Animation fadeInGuide;
	Animation slideUpFilter;
	Animation slideDownFilter;
	boolean isRunningShot;
	/**
	 * Set when a shutter tap only closes the open collage panel instead of taking a picture.
	 */
	boolean wasCollagueOpen;

	private Typeface boldFont;
	private Typeface regularFont;
	private int cameraCount;
	private Resources resources;

	/**
	 * Watermark index to compare with when the logo panel closes; if the two differ,
	 * showLogoViewer runs to redraw.
	 */
	int pendingLogoIndex;
	/**
	 * Watermark index recorded at the moment the editor screen opens.
	 */
	private int instaPendingIndex;
	/**
	 * Set by closeViewer when the viewer closes while a shot is still busy, so C.source is not
	 * recycled under a pending save; onPictureSaved clears it.
	 */
	boolean keepBitmap;
	/**
	 * True from a volume or enter key press until its release or the end of the shot.
	 */
	private boolean isVolumeKeyDown;
	private boolean isCollagueDone;
	/**
	 * filterScrollPadding and logoScrollPadding are the cached offsets that center a list item on
	 * screen, each computed once from the screen width on first use.
	 */
	private int filterScrollPadding;
	private int logoScrollPadding;
	/**
	 * Bound to C.source by prepareCanvas, so drawing the logo or the corner changes the displayed
	 * bitmap in place.
	 */
	private Canvas viewerCanvas;
	/**
	 * Decoded logo image, recycled at the start of every applyWatermark call.
	 */
	private Bitmap logoBitmap;
	/**
	 * Temp JPEG path inside tempDir, shared by the editor and sticker flows.
	 */
	String instaPath;
	/**
	 * String form of the last saved image's URI; onPictureSaved sets it, and share, delete and the
	 * messenger flow read it.
	 */
	String shareUri;
	/**
	 * logoPaint is set to alpha 200 of 255 in initViewerViews, which leaves the logo about 78
	 * percent opaque.
	 */
	private Paint logoPaint;
	private Paint viewerPaint;
	boolean isPictureTaken;

	// Crop
	int previewOffsetX;
	/**
	 * setCropRect fills these: the previewOffset fields take its first four arguments and the
	 * source fields its last four, and nothing else in this class writes them.
	 */
	int previewOffsetY;
	int previewOffsetW;
	int previewOffsetH;
	int sourceX;
	int sourceY;
	int sourceWidth;
	int sourceHeight;

	private boolean isScaling = false;
	private float initialScale = 1.0F;
	private PointF touchPoint = new PointF();
	private int lastScaleMode = 0;
	/**
	 * The main shot guard: takePicture returns at once while it is true, and onClick ignores every
	 * tap.
	 */
	boolean isBusy = false;
	/**
	 * applyCameraSettings resets zoomScale to 1 and zoomLevel to 0 whenever it finds zoom support
	 * on camera 0.
	 */
	float zoomScale = 1.0F;
	int zoomLevel = 0;
	/**
	 * 0 for a single photo and 1 to 4 for the collage layouts picked by rbtn_c1 to rbtn_c5;
	 * updateCollageMode turns it into collageSegments.
	 */
	int collageMode = 0;
	/**
	 * Number of collage cells: 0, 2, 4, 4 or 9 for collage modes 0 to 4.
	 */
	int collageSegments = 0;
	private boolean previewSizeChange = true;
	private boolean directShot = false;
	/**
	 * Current filter family: 44 classic, 45 selfie, 46 retro and 47 fade, matching the rg_cate
	 * radios and stored as FILTER_CATE_MODE.
	 */
	int filterCategory = 44;
	ArrayList<OrientationObserver> orientationListeners = new ArrayList<>();
	int lastOrientation = -1;
	int logoPadding = 0;
	private float lastScaleValue = 1.0F;
	/**
	 * Receives this class's delayed messages: 112 carries the self-timer seconds in arg1, and
	 * codes 51, 7, 721 and 5858 are also queued here; CameraView and the filter adapter are given
	 * the same handler.
	 */
	Handler handler = new CameraHandler(this);

	/** Selected filter per category **/
	int selfieFilterMode = 200;
	/**
	 * Each value is 200 plus the filter's index in that category's name array, so 200 is the first
	 * entry; onCreate replaces these with the stored values, which default to 201.
	 */
	int classicFilterMode = 200;
	int retroFilterMode = 200;
	int fadeFilterMode = 200;
	private String filterName = "";
	float previewRatio = 1.3F;
	int defaultShutterMode = 6;

	Camera.AutoFocusCallback autoFocusCallback = new FocusCallback(this);
	/**
	 * playShutterSound and takeCollagePicture call this callback's onShutter themselves before
	 * grabbing a preview frame.
	 */
	Camera.ShutterCallback shutterCallback = new ShutterSoundCallback(this);
	Camera.PictureCallback pictureCallback = new JpegPictureCallback(this);
	/**
	 * Evaluated when the instance is constructed, while widthNone is still 0; loadPreferences then
	 * overwrites it with the stored colPadding.
	 */
	int collageWidthMode = widthNone;
	int burstIndex = 0;
	int burstCount = 0;
	int filterStep = 0;
	private boolean focusEnabled = true;
	View.OnClickListener updatePositiveListener = new UpdatePositiveListener(this);
	View.OnClickListener updateNegativeListener = new UpdateNegativeListener(this);
	View.OnClickListener alertConfirmListener = new AlertConfirmListener(this);
	View.OnClickListener alertCancelListener = new AlertCancelListener(this);
	/**
	 * Milliseconds between automatic collage shots: 0 for manual, 1000 or 2000, stored as
	 * COLLAGUE_INTERVAL.
	 */
	long collagueInterval = 0L;
	it.sephiroth.android.library.widget.y filterClickListener = new FilterItemClickListener(this);
	AdapterView.OnItemClickListener gridItemClickListener = new GridItemClickListener(this);
	/**
	 * setRotationValue copies currentRotation into C.ROTATE just before each shot, and
	 * onPictureTaken rotates the capture by that value.
	 */
	int currentRotation = 0;
	int lastRotation = 0;
	private OrientationObserver rotationObserver = new ButtonRotationObserver(this);

	/**
	 * 5 for 4:3, 6 for 1:1 and 7 for split, as set by the rg_ratio radios.
	 */
	public int ratioMode = 5;
	/**
	 * Icon ids and drawing names for the five collage radios; applyCollageLayoutWeights swaps them
	 * by ratio, border width and color, and the names ending in _1 go to CollagueView.setDraw.
	 */
	int collageIconId1 = R.drawable.c1_4_n;
	int collageIconId2 = R.drawable.c2_4_n;
	int collageIconId3 = R.drawable.c3_4_n;
	int collageIconId4 = R.drawable.c4_4_n;
	int collageIconId5 = R.drawable.c5_4_n;
	String collageDrawName1 = "c1_4_n";
	String collageDrawName2 = "c2_4_n_1";
	String collageDrawName3 = "c3_4_n_1";
	String collageDrawName4 = "c4_4_n_1";
	String collageDrawName5 = "c5_4_n_1";
	ConfigCallback configCallback = new ConfigCallbackHandler(this);

	/**
	 * Starts one capture unless a shot is in progress or no camera is open. Single shots either
	 * grab a preview frame through playShutterSound or run a full capture through CameraView, with
	 * a follow-up runnable and the shutter countdown. Collage shots always use preview frames
	 * through takeCollagePicture and, when an interval is set, start a countdown that drives the
	 * later cells. isBusy is set first, so a second press before the save ends is ignored.
	 */
	final void takePicture() {
		if (!isBusy && cameraView.getCameraHelper().getCamera() != null) {
			isBusy = true;
			Log.e("ActivityCamera", " !! pic go : " + collageMode + " - " + C.OFFMUTE);
			directShot = false;
			if (collageMode == 0) {
				isPictureTaken = true;
				// Picks the capture route: when C.FORCEMUTE is false and C.LASTVOLUME is at most
				// C.NOMALVOLUME, the preview-frame grab is used only if C.OFFMUTE is set; in every
				// other case directShot is set to true.
				if (!C.FORCEMUTE && C.LASTVOLUME <= C.NOMALVOLUME) {
					if (C.OFFMUTE) {
						directShot = true;
					}
				} else {
					directShot = true;
				}
				// Fixes C.ROTATE from the orientation at press time, before any bitmap comes back,
				// so the capture callbacks rotate by that value.
				setRotationValue();
				if (directShot) {
					playShutterSound();
				} else {
					// C.IS11 is true only for the 1:1 and split ratios (6 and 7) and false for
					// 4:3.
					if (ratioMode != 6 && ratioMode != 7) {
						C.IS11 = false;
					} else {
						C.IS11 = true;
					}
					cameraView.takePicture(this);
					// In continuous-shot mode (C.CONSHOOT) the follow-up runnable is posted with
					// no delay; otherwise it runs 500 ms later.
					int delay = !C.CONSHOOT ? 500 : 0;
					handler.postDelayed(new ShotDelayRunnable(this), delay);
					if (shutterCountdown != null) {
						shutterCountdown.start();
					}
				}
			} else {
				// Collage shots always take the preview-frame route, and the filter panel is
				// hidden so it does not cover the cells.
				directShot = true;
				layoutFilter.setVisibility(View.INVISIBLE);
				setRotationValue();
				// In timed collages every press restarts the sequence: all counters go back to 0
				// and the progress wheel is shown from 0.
				if (collagueInterval != 0L) {
					isCollagueDone = false;
					CaptureCounter.index = 0;
					C.SAVED_COUNT = 0;
					collageIndex = 0;
					C.LOOPINDEX = 0;
					collagueProgress.setProgress(0);
					collagueProgress.setVisibility(View.VISIBLE);
				} else if (!isRatingPending) {
					isRatingPending = true;
					isCollagueDone = false;
					CaptureCounter.index = 0;
					C.SAVED_COUNT = 0;
					collageIndex = 0;
					C.LOOPINDEX = 0;
				}
				// Marks a collage as running; onBackPressed checks this flag to abandon the run.
				C.RUNNING_MODE_FRAME = true;
				takeCollagePicture();
				if (collagueInterval != 0L) {
					// Counts down over the chosen interval with 10 ms ticks; onBackPressed cancels
					// it.
					collageCountdown = new CollageCountDownTimer(this, collagueInterval, 10L);
					collageCountdown.start();
				}
			}
			Map<String, String> parameters = new HashMap<>();
			parameters.put("filter_mode", "" + filterCategory);
			if (filterCategory == 44) {
				parameters.put("filter", "" + classicFilterMode);
			} else if (filterCategory == 45) {
				parameters.put("filter", "" + selfieFilterMode);
			} else if (filterCategory == 46) {
				parameters.put("filter", "" + retroFilterMode);
			} else if (filterCategory == 47) {
				parameters.put("filter", "" + fadeFilterMode);
			}
			parameters.put("collague", "" + collageMode);
			parameters.put("ratio", "" + isRatioOne);
			if (cameraView.getCameraHelper().getCamera() != null) {
				parameters.put("cameraId", "" + cameraView.getCameraHelper().getCameraId());
			}
		}
	}

	/**
	 * Starts the 500 ms fade from 0.9 alpha only when the frame is not already visible, so calls
	 * in quick succession do not restart the flash.
	 */
	final void showFlashFrame() {
		if (flashFrame.getVisibility() != View.VISIBLE) {
			flashFrame.startAnimation(flashAnimation);
		}
	}

	/**
	 * Reads the launching intent's action and sets C.INTENT_CAP, C.INTENT_SEND or C.INTENT_GET,
	 * then lets handleIntentExtras act on it; any other action leaves all three flags as they
	 * were. onCreate calls it near its end, after the views it touches have been found.
	 */
	private void handleIntentAction() {
		String action = getIntent().getAction();
		// A capture request turns off the gallery button, since the shot is meant to go back to
		// the caller.
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
			C.INTENT_CAP = true;
			galleryButton.setEnabled(false);
			handleIntentExtras();
		} else if (Intent.ACTION_SEND.equals(action) && getIntent().hasExtra(Intent.EXTRA_STREAM)) {
			C.INTENT_SEND = true;
			handleIntentExtras();
		} else if (Intent.ACTION_GET_CONTENT.equals(action)) {
			C.INTENT_GET = true;
			handleIntentExtras();
		}
	}

	/**
	 * Acts on whichever intent flag handleIntentAction set. A capture reads the output URI, a send
	 * opens the shared picture in the square editor, and a get-content opens the album in pick
	 * mode.
	 */
	private void handleIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (C.INTENT_CAP) {
			if (extras != null) {
				// The output URI may be null when the caller gave no EXTRA_OUTPUT; C.INTENT_URI
				// then holds null.
				C.INTENT_URI = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
			} else {
				// With no extras at all, capture mode is dropped and the gallery button is turned
				// back on.
				C.INTENT_CAP = false;
				galleryButton.setEnabled(true);
			}
		} else if (C.INTENT_SEND) {
			if (extras != null) {
				C.INTENT_URI = (Uri) extras.getParcelable(Intent.EXTRA_STREAM);
				Log.e("ActivityCamera", "C.mSaveUri : " + C.INTENT_URI);
				if (!C.INTENT_URI.toString().equals("file://") && !C.INTENT_URI.toString().equals("file:///")) {
					try {
						C.INTENT_URI = Uri.parse(PackageUtil.getRealPath(this, C.INTENT_URI));
					} catch (Exception e) {
					}
				}
				Log.e("ActivityCamera", "C.mSaveUri : " + C.INTENT_URI);
				// The sent picture opens in the square editor; its save sets C.INSTALIBRARY.
				startActivity(new Intent(this, ActivityInsta.class).putExtra("path", C.INTENT_URI.getPath()));
			} else {
				C.INTENT_SEND = false;
				galleryButton.setEnabled(true);
			}
		} else if (C.INTENT_GET) {
			// Opens the album in pick mode with request 44 and clears the shot flags first;
			// onActivityResult forwards an OK result from request 44 to this activity's caller and
			// finishes.
			Intent albumIntent = new Intent(this, ActivityAlbum.class);
			albumIntent.putExtra("layoutHeight", layoutHeight);
			albumIntent.putExtra("layoutWidth", layoutWidth);
			albumIntent.putExtra("isFront", isFront);
			albumIntent.putExtra("isRatioOne", isRatioOne);
			albumIntent.putExtra("CATE_MODE", filterCategory);
			albumIntent.putExtra("CLASSIC_FILTER_MODE", classicFilterMode);
			albumIntent.putExtra("SELFIE_FILTER_MODE", selfieFilterMode);
			albumIntent.putExtra("ex", 0.0F);
			albumIntent.putExtra("isPick", true);
			isVolumeKeyDown = false;
			shotLocked = false;
			captureLocked = false;
			isBusy = false;
			isPictureTaken = false;
			startActivityForResult(albumIntent, 44);
		}
	}

	/**
	 * Sets up the shared ImageLoader with five threads and MD5-based disk file names. Then, when
	 * cache.b() returns false, it builds the com.c.a setup with a candy_cache directory; if
	 * building the disk part throws IOException, the same setup is applied without it.
	 */
	public static void initImageCaches(Context context) {
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context).threadPoolSize(5).diskCacheFileNameGenerator(new Md5FileNameGenerator()).build();
		ImageLoader.getInstance().init(configuration);
		com.c.a.a_2 cache = com.c.a.a_2.a();
		if (!cache.b()) {
			File cacheDir = com.c.a.c.a_2.a(context, "candy_cache");
			try {
				com.c.a.c.b.a_2 diskCache = com.c.a.c.b.d.a(cacheDir, 104857600);
				int memory = com.c.a.c.a_2.a(context);
				// On API 11 and later the two sizes passed are half of and one and a half times
				// the value from com.c.a.c.a_2.a(context), e.g. 32 and 96 for 64; below API 11
				// both get the value unchanged.
				cache.a(new com.c.a.c.e(context).a(90)
						.a(new com.c.a.c.b.e(Build.VERSION.SDK_INT >= 11 ? memory / 2 : memory))
						.a(new com.c.a.c.a.e(Build.VERSION.SDK_INT >= 11 ? Math.round(memory * 1.5F) : memory))
						.a(diskCache));
			} catch (IOException e) {
				int memory = com.c.a.c.a_2.a(context);
				cache.a(new com.c.a.c.e(context).a(90)
						.a(new com.c.a.c.b.e(Build.VERSION.SDK_INT >= 11 ? memory / 2 : memory))
						.a(new com.c.a.c.a.e(Build.VERSION.SDK_INT >= 11 ? Math.round(memory * 1.5F) : memory)));
			}
		}
	}

	// Maps a touch point into the camera's -1000..1000 focus coordinate space
	final void setFocusArea(Camera camera, int x, int y, int padding, boolean isRotated, Point previewSize) {
		// Does nothing below API 14. A negative x or y passes null to applyFocusAreas, which
		// clears the areas.
		if (Build.VERSION.SDK_INT >= 14) {
			if (x >= 0 && y >= 0) {
				int centerY;
				int centerX;
				// When rotated, the centers come from the swapped size and the point becomes (y,
				// width - x); for example (100, 300) in a 1080-wide preview becomes (300, 980).
				if (!isRotated) {
					centerY = previewSize.y >> 1;
					centerX = previewSize.x >> 1;
				} else {
					centerY = previewSize.x >> 1;
					centerX = previewSize.y >> 1;
					int swapped = previewSize.x - x;
					x = y;
					y = swapped;
				}
				// Example, unrotated 1080x1440 preview, touch (540, 720), padding 100: the centers
				// are 540 and 720, left = 0 - 100 = -100, top = -100, right = 0 and bottom = 0, so
				// the rectangle covers padding units up and to the left of the touch point.
				float left = (int) ((x - centerX) * (1000.0F / centerX)) - padding;
				int top = (int) ((y - centerY) * (1000.0F / centerY)) - padding;
				float right = left + padding;
				int bottom = top + padding;
				// Only left and top are held at -1000 and only right and bottom at 1000. Right is
				// computed from the unclamped left: a touch at x = 0 gives left -1100, clamped to
				// -1000, and right -1000.
				float clampedLeft = !(left < -1000.0F) ? left : -1000.0F;
				int clampedTop = top >= -1000 ? top : -1000;
				float clampedRight = !(right > 1000.0F) ? right : 1000.0F;
				int clampedBottom = bottom > 1000 ? 1000 : bottom;
				Rect area = new Rect((int) clampedLeft, clampedTop, (int) clampedRight, clampedBottom);
				ArrayList<Camera.Area> areas = new ArrayList<>();
				// One area with weight 1000, the highest weight Camera.Area accepts.
				areas.add(new Camera.Area(area, 1000));
				try {
					applyFocusAreas(camera, areas);
				} catch (Exception e) {
				}
			} else {
				applyFocusAreas(camera, null);
			}
		}
	}

	/**
	 * Writes the same list as both focus and metering areas, each only when the device reports at
	 * least one slot. It also switches to auto focus mode when that mode is supported. A
	 * setParameters call that the driver rejects is ignored.
	 */
	private void applyFocusAreas(Camera camera, List<Camera.Area> areas) {
		Camera.Parameters parameters = camera.getParameters();
		int maxFocusAreas = parameters.getMaxNumFocusAreas();
		int maxMeteringAreas = parameters.getMaxNumMeteringAreas();
		if (maxFocusAreas > 0) {
			parameters.setFocusAreas(areas);
		}
		if (maxMeteringAreas > 0) {
			parameters.setMeteringAreas(areas);
		}
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		try {
			camera.setParameters(parameters);
		} catch (Exception e) {
		}
	}

	/**
	 * Rounds to the nearest multiple of 90 and wraps 360 to 0: 44 gives 0, 46 gives 90 and 350
	 * gives 0.
	 */
	public static int getDisplayRotation(int rotation) {
		return (rotation + 45) / 90 * 90 % 360;
	}

	/**
	 * Applies one angle to every rotating button and to the timer text.
	 */
	final void setAllButtonsDegree(int rotation) {
		flashButton.setDegree(rotation);
		timerButton.setDegree(rotation);
		gridButton.setDegree(rotation);
		touchShotButton.setDegree(rotation);
		collagueButton.setDegree(rotation);
		switchCamButton.setDegree(rotation);
		flashButton.setDegree(rotation);
		galleryButton.setDegree(rotation);
		effectButton.setDegree(rotation);
		shotButton.setDegree(rotation);
		settingButton.setDegree(rotation);
		timerText.setDegree(rotation);
		stickerButton.setDegree(rotation);
		backButton.setDegree(rotation);
		instaButton.setDegree(rotation);
		fbmButton.setDegree(rotation);
		shareButton.setDegree(rotation);
	}

	// Keeps a copy of the photo's bottom-right corner so the logo area can be restored
	public void updateBlendBitmap() {
		// Drops the previous corner copy first. The square's side is 20 percent of the source
		// width plus logoPadding, e.g. 1080 * 0.2 + 30 = 246 pixels.
		if (C.WATERMARK != null) {
			C.WATERMARK.recycle();
			C.WATERMARK = null;
		}
		C.BLENDWIDTH = (int) (C.source.getWidth() * 0.2F) + logoPadding;
		C.WATERMARK = Bitmap.createBitmap(C.BLENDWIDTH, C.BLENDWIDTH, Bitmap.Config.ARGB_8888);
		C.LOGOCANVAS = new Canvas(C.WATERMARK);
		// Copies the bottom-right square of C.source into the corner bitmap at full size, so
		// restoreBlendArea can later paste it back one-to-one.
		C.LOGOCANVAS.drawBitmap(C.source,
				new Rect(C.source.getWidth() - C.BLENDWIDTH, C.source.getHeight() - C.BLENDWIDTH,
						C.source.getWidth(), C.source.getHeight()),
				new Rect(0, 0, C.BLENDWIDTH, C.BLENDWIDTH), null);
	}

	/**
	 * Pastes the saved corner back over C.source through viewerCanvas, which wipes any logo drawn
	 * since updateBlendBitmap ran. It skips only when C.source is null, so C.WATERMARK and
	 * viewerCanvas must already be set.
	 */
	public void restoreBlendArea() {
		if (C.source != null) {
			viewerCanvas.drawBitmap(C.WATERMARK, new Rect(0, 0, C.BLENDWIDTH, C.BLENDWIDTH),
					new Rect(C.source.getWidth() - C.BLENDWIDTH, C.source.getHeight() - C.BLENDWIDTH,
							C.source.getWidth(), C.source.getHeight()), null);
		}
	}

	/**
	 * Rebinds the canvas to the current C.source before drawing the logo; applyWatermark draws
	 * through viewerCanvas, so reversing the two calls would draw on the previous bitmap.
	 */
	public void refreshPreviewBitmap() {
		prepareCanvas();
		applyWatermark();
	}

	/**
	 * Reuses one Canvas and points it at whatever bitmap C.source holds now; it must be called
	 * again each time C.source is replaced.
	 */
	public void prepareCanvas() {
		if (viewerCanvas == null) {
			viewerCanvas = new Canvas();
		}
		viewerCanvas.setBitmap(C.source);
	}

	/**
	 * Redraws the logo state on C.source. With the watermark on, index -1 is first changed to 2
	 * and saved, then logo noah_<index> is drawn. With it off and index -1, the clean corner is
	 * restored and the no-logo state is posted. With it off but an index set, that logo is still
	 * drawn.
	 */
	public void applyWatermark() {
		if (logoBitmap != null) {
			logoBitmap.recycle();
			logoBitmap = null;
		}
		if (C.ISWATERMARK) {
			if (C.WATERMARK_INDEX == -1) {
				C.WATERMARK_INDEX = 2;
				prefsEditor.putInt("isWaterMarkIndex", C.WATERMARK_INDEX).commit();
				if (logoAdapter != null) {
					logoAdapter.notifyDataSetChanged();
				}
			}
			// Looks up the logo drawable by the name noah_<index>, e.g. noah_2 for the default
			// index.
			int logoResId = resources.getIdentifier("noah_" + C.WATERMARK_INDEX, "drawable", getPackageName());
			postLogoState(false);
			drawLogo(logoResId);
		} else if (C.WATERMARK_INDEX == -1) {
			postLogoState(true);
			restoreBlendArea();
		} else {
			postLogoState(false);
			drawLogo(resources.getIdentifier("noah_" + C.WATERMARK_INDEX, "drawable", getPackageName()));
		}
	}

	/**
	 * Finds the viewer and logo-list views and builds the two paints. onCreate calls it only when
	 * the temp folder is available, and fbmButton is assigned only here.
	 */
	public void initViewerViews() {
		layoutLogo = (RelativeLayout) findViewById(R.id.layout_logo);
		listLogo = (HListView) findViewById(R.id.lv_logo);
		listLogo.setSelector(R.drawable.tranparent);
		logoAdapter = new LogoAdapter(this);
		listLogo.setAdapter(logoAdapter);
		listLogo.setOnItemClickListener(new LogoItemClickListener(this));
		layoutViewer = (RelativeLayout) findViewById(R.id.layout_viewer);
		viewerImage = (ImageView) findViewById(R.id.image);
		viewerImage.setOnClickListener(new ViewerClickListener(this));
		// No memory or disk caching, power-of-two downsampling, and EXIF orientation honored when
		// decoding.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true).build();
		logoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		logoPaint.setFilterBitmap(true);
		logoPaint.setDither(true);
		logoPaint.setAlpha(200);
		viewerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		viewerPaint.setFilterBitmap(true);
		viewerPaint.setDither(true);
		fbmButton = (RotateImageView) findViewById(R.id.btn_go_fbm);
	}

	/**
	 * Shows the loading overlay and, if a saved image URI exists, runs LogoRefreshRunnable at once
	 * on the calling thread, because run() is called directly and not through a Thread.
	 */
	public void showLogoViewer() {
		loadingOverlay.setVisibility(View.VISIBLE);
		if (shareUri != null) {
			new LogoRefreshRunnable(this).run();
		}
	}

	/**
	 * Hides the viewer and releases its bitmaps. C.source is kept only while a save is still busy,
	 * and the corner copy is always dropped; setEditedBitmap makes a new one for the next image.
	 */
	public void closeViewer() {
		if (isBusy) {
			keepBitmap = true;
		}
		setViewerVisible(false);
		if (!keepBitmap && C.source != null) {
			C.source.recycle();
			C.source = null;
		}
		if (C.WATERMARK != null) {
			C.WATERMARK.recycle();
			C.WATERMARK = null;
		}
		// Detaches the background's callback so the drawable no longer refers back to the view
		// once the image is cleared.
		if (viewerImage.getBackground() != null) {
			viewerImage.getBackground().setCallback(null);
		}
		viewerImage.setImageDrawable(null);
		viewerImage.setImageBitmap(null);
		isVolumeKeyDown = false;
		System.gc();
	}

	/**
	 * Configures the newly opened camera: zoom and focus mode only for camera id 0, then the
	 * stored flash mode for that camera. It also caches the screen width the first time it runs.
	 */
	public void applyCameraSettings() {
		if (screenWidth == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
		}
		// Zoom is set up only for camera id 0 with a nonzero maximum; the zoom view gets that
		// maximum, the screen width and level 0.
		if (cameraView.getCameraHelper().isZoomSupported() && cameraView.getCameraHelper().getCameraId() == 0) {
			zoomMax = cameraView.getCameraHelper().getMaxZoom();
			if (zoomMax != 0) {
				hasZoomSupport = true;
				zoomScale = 1.0F;
				zoomLevel = 0;
				zoomView.setMaxZoom(zoomMax);
				zoomView.setMaxRectSize(screenWidth);
				zoomView.setZoomLevel(zoomLevel);
			}
		}
		zoomMax = cameraView.getCameraHelper().getMaxZoom();
		// Prefers auto focus and falls back to infinity, and only for camera id 0; other cameras
		// keep their default mode.
		if (cameraView.getCameraHelper().getSupportedFocusModes() != null
				&& cameraView.getCameraHelper().getCameraId() == 0) {
			if (cameraView.getCameraHelper().getSupportedFocusModes().contains("auto")) {
				cameraView.getCameraHelper().setFocusMode("auto");
			} else if (cameraView.getCameraHelper().getSupportedFocusModes().contains("infinity")) {
				cameraView.getCameraHelper().setFocusMode("infinity");
			}
		}
		// Reads the flash mode stored for this camera id and defaults to off.
		flashMode = prefs.getString("flash_" + cameraView.getCameraHelper().getCameraId(), "off");
		Log.e("ActivityCamera", "FLASH_MODE  : " + flashMode + " - "
				+ cameraView.getCameraHelper().getSupportedFlashModes());
		if (cameraView.getCameraHelper().getCameraId() == 0) {
			// A stored mode is applied only if the camera lists it; otherwise the button keeps its
			// current icon and state. A camera with no flash list gets the off icon and a disabled
			// button.
			if (cameraView.getCameraHelper().getSupportedFlashModes() != null) {
				if (cameraView.getCameraHelper().getSupportedFlashModes().contains(flashMode)) {
					cameraView.getCameraHelper().setFlashMode(flashMode);
					updateFlashIcon();
					flashButton.setEnabled(true);
				}
			} else {
				flashButton.setImageResource(R.drawable.preview_btn_flash_off);
				flashButton.setEnabled(false);
			}
		} else {
			// Any camera id other than 0 shows the disabled flash icon and cannot change flash.
			flashButton.setImageResource(R.drawable.preview_btn_flash_disable);
			flashButton.setEnabled(false);
		}
	}

	/**
	 * Hands configCallback to shutterLoader; the loader reports its result through that callback.
	 */
	public void loadRemoteConfig() {
		shutterLoader.load(this, configCallback);
	}

	/**
	 * Looks up drawable shutter_<C.MODE_SHUTTER> by name, e.g. shutter_6 for the default mode 6;
	 * if no such drawable exists the id is 0 and getDrawable throws Resources.NotFoundException.
	 */
	public Drawable getShutterDrawable() {
		int shutterResId = resources.getIdentifier("shutter_" + C.MODE_SHUTTER, "drawable", getPackageName());
		return resources.getDrawable(shutterResId);
	}

	/**
	 * Shrinks C.source only when a side exceeds C.MAX_IMAGE_SIZE. The target is MAX_IMAGE_SIZE *
	 * 0.703125 for the width if the width is too big, otherwise for the height. For example, with
	 * a limit of 2048 the target is 1440, and a 3000x2000 image uses ratio 0.48 to become
	 * 1440x960. The old bitmap is recycled and replaced.
	 */
	public void scaleViewerBitmap() {
		if (C.source != null
				&& (C.source.getWidth() > C.MAX_IMAGE_SIZE || C.source.getHeight() > C.MAX_IMAGE_SIZE)) {
			int smallSize = (int) (C.MAX_IMAGE_SIZE * 0.703125F);
			float sizeRatio;
			if (C.source.getWidth() > C.MAX_IMAGE_SIZE) {
				sizeRatio = (float) smallSize / C.source.getWidth();
			} else {
				sizeRatio = (float) smallSize / C.source.getHeight();
			}
			Bitmap bitmapSmallTemp = Bitmap.createScaledBitmap(C.source, (int) (C.source.getWidth() * sizeRatio),
					(int) (sizeRatio * C.source.getHeight()), true);
			C.source.recycle();
			C.source = null;
			C.source = bitmapSmallTemp;
		}
	}

	/**
	 * Builds IMG_yyyyMMdd_HHmmss__noah__ followed by the current filter name. Below API 14 the
	 * IMG_ prefix is left off. SimpleDateFormat uses the default locale and time zone.
	 */
	public String makeFileName(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String name = Build.VERSION.SDK_INT >= 14 ? "IMG_" + format.format(calendar.getTime())
				: format.format(calendar.getTime());
		return name + "__noah__" + filterName;
	}

	@Override
	public void onCameraReady() {
	}

	/**
	 * Save progress from the camera listener drives the continuous-shot bar through
	 * updateConshotProgress.
	 */
	@Override
	public void onSaveProgress(int progress) {
		updateConshotProgress(progress);
	}

	/**
	 * Sizes the top bar, bottom bar, buttons and viewer around a preview of the given size. Its
	 * outputs C.TOP_HEIGHT and C.BOTTOM_HEIGHT are first set from measurement, then overwritten
	 * with the computed heights near the end.
	 */
	public void adjustLayout(int previewWidth, int previewHeight) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;
		layoutWidth = previewWidth;
		layoutHeight = previewHeight;
		// Thumbnails are a tenth of the preview width.
		thumbnailWidth = (int) (layoutWidth / 10.0F);
		try {
			layoutTop.setVisibility(View.VISIBLE);
			layoutBottom.setVisibility(View.VISIBLE);
			// Example: a 1920-pixel screen with a 1440-pixel preview gives a backHeight of 240.
			backHeight = (heightPixels - layoutHeight) / 2;
			// Measures with unspecified specs (0) so the bars report the height they would like
			// before any layout pass.
			layoutTop.measure(0, 0);
			layoutBottom.measure(0, 0);
			shotButton.measure(0, 0);
			Log.e("ActivityCamera", " back_height : " + backHeight + " - layout_bottom.getHeight() : "
					+ layoutBottom.getMeasuredHeight() + " " + layoutTop.getMeasuredHeight());
			C.TOP_HEIGHT = layoutTop.getMeasuredHeight();
			C.BOTTOM_HEIGHT = layoutBottom.getMeasuredHeight();
			if (backHeight == 0) {
				backHeight = C.BOTTOM_HEIGHT;
			}
			// Five equal slots across the screen, e.g. 216 pixels on a 1080-wide display; a width
			// below 5 pixels would give 0, so 1080 is used instead.
			int buttonWidth = widthPixels / 5;
			if (buttonWidth == 0) {
				buttonWidth = 1080;
			}
			int topHeight = (int) resources.getDimension(R.dimen.layout_top_height);
			// The bottom bar gets whatever height the top bar and preview leave, e.g. 1920 - 1440
			// - 120 = 360.
			int bottomHeight = heightPixels - layoutHeight - topHeight;
			// If the measured bottom bar would not fit, the bottom height shrinks to the shutter
			// button's own measured height.
			if (C.BOTTOM_HEIGHT > bottomHeight) {
				C.BOTTOM_HEIGHT = shotButton.getMeasuredHeight();
				bottomHeight = C.BOTTOM_HEIGHT;
			}
			RelativeLayout.LayoutParams galleryParams = (RelativeLayout.LayoutParams) galleryButton.getLayoutParams();
			galleryParams.width = buttonWidth;
			galleryParams.height = bottomHeight;
			galleryParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			galleryButton.setLayoutParams(galleryParams);
			RelativeLayout.LayoutParams shotParams = (RelativeLayout.LayoutParams) shotButton.getLayoutParams();
			shotParams.width = widthPixels;
			shotParams.height = bottomHeight;
			shotButton.setLayoutParams(shotParams);
			shotButton.setImageDrawable(getShutterDrawable());
			RelativeLayout.LayoutParams effectParams = (RelativeLayout.LayoutParams) effectButton.getLayoutParams();
			effectParams.width = buttonWidth;
			effectParams.height = bottomHeight;
			effectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			effectButton.setLayoutParams(effectParams);
			RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) layoutBottom.getLayoutParams();
			bottomParams.height = bottomHeight;
			layoutBottom.setLayoutParams(bottomParams);
			RelativeLayout.LayoutParams flashParams = (RelativeLayout.LayoutParams) flashButton.getLayoutParams();
			flashParams.width = buttonWidth;
			flashParams.height = topHeight;
			flashButton.setLayoutParams(flashParams);
			RelativeLayout.LayoutParams timerParams = (RelativeLayout.LayoutParams) timerButton.getLayoutParams();
			timerParams.width = buttonWidth;
			timerParams.height = topHeight;
			timerButton.setLayoutParams(timerParams);
			RelativeLayout.LayoutParams touchShotParams = (RelativeLayout.LayoutParams) touchShotButton
					.getLayoutParams();
			touchShotParams.width = buttonWidth;
			touchShotParams.height = topHeight;
			touchShotButton.setLayoutParams(touchShotParams);
			RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridButton.getLayoutParams();
			gridParams.width = buttonWidth;
			gridParams.height = topHeight;
			gridButton.setLayoutParams(gridParams);
			RelativeLayout.LayoutParams collagueParams = (RelativeLayout.LayoutParams) collagueButton
					.getLayoutParams();
			collagueParams.width = buttonWidth;
			collagueParams.height = topHeight;
			collagueButton.setLayoutParams(collagueParams);
			RelativeLayout.LayoutParams menuParams = (RelativeLayout.LayoutParams) menuLayout
					.getLayoutParams();
			menuParams.height = bottomHeight;
			menuLayout.setLayoutParams(menuParams);
			RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
			backParams.height = topHeight;
			backButton.setLayoutParams(backParams);
			RelativeLayout.LayoutParams logoListParams = (RelativeLayout.LayoutParams) listLogo.getLayoutParams();
			logoListParams.height = bottomHeight;
			listLogo.setLayoutParams(logoListParams);
			RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
			closeParams.height = topHeight;
			closeButton.setLayoutParams(closeParams);
			RelativeLayout.LayoutParams closeShutterParams = (RelativeLayout.LayoutParams) closeShutterButton
					.getLayoutParams();
			closeShutterParams.height = topHeight;
			closeShutterButton.setLayoutParams(closeShutterParams);
			C.TOP_HEIGHT = topHeight;
			C.BOTTOM_HEIGHT = bottomHeight;
			RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) layoutTop.getLayoutParams();
			topParams.height = topHeight;
			layoutTop.setLayoutParams(topParams);
			// The viewer fills the space between the two bars, e.g. 1920 - 120 - 360 = 1440
			// pixels.
			RelativeLayout.LayoutParams viewerParams = (RelativeLayout.LayoutParams) viewerImage.getLayoutParams();
			viewerParams.width = layoutWidth;
			viewerParams.height = heightPixels - C.TOP_HEIGHT - C.BOTTOM_HEIGHT;
			viewerImage.setLayoutParams(viewerParams);
		} catch (Exception e) {
			Log.e("ActivityCamera", "adjust layout e : " + e.toString());
		}
	}

	/**
	 * Only stores the eight values; the preview rectangle and the source rectangle are kept as
	 * separate groups.
	 */
	public void setCropRect(int ox, int oy, int ow, int oh, int sx, int sy, int sw, int sh) {
		previewOffsetX = ox;
		previewOffsetY = oy;
		previewOffsetW = ow;
		previewOffsetH = oh;
		sourceX = sx;
		sourceY = sy;
		sourceWidth = sw;
		sourceHeight = sh;
	}

	/**
	 * Starts SavePictureTask, passing true only for index 0, and counts the save in C.SAVED_COUNT
	 * right away rather than when it finishes. For single shots and manual collages (interval 0)
	 * the shot flags are cleared here; timed collages keep them until onPictureSaved.
	 */
	public void savePicture(Bitmap bitmap, int index) {
		if (index == 0) {
			new SavePictureTask(this, bitmap, true, index).execute();
		} else {
			new SavePictureTask(this, bitmap, false, index).execute();
		}
		C.SAVED_COUNT++;
		if (collagueInterval == 0L) {
			isVolumeKeyDown = false;
			shotLocked = false;
			captureLocked = false;
			isBusy = false;
			isPictureTaken = false;
		}
	}

	/**
	 * Called with the saved URI, or with null when onPictureFailed reports a failure. In both
	 * cases the shot flags and keepBitmap are cleared and PictureSavedRunnable is posted. A
	 * non-null URI becomes shareUri, and in collage mode the collage view is reset to cell 0 and
	 * shown again.
	 */
	public void onPictureSaved(Uri uri) {
		Log.e("Noa", "onPictureSaved : " + uri);
		if (uri != null) {
			shareUri = uri.toString();
			isVolumeKeyDown = false;
			shotLocked = false;
			captureLocked = false;
			isBusy = false;
			isPictureTaken = false;
		} else {
			isVolumeKeyDown = false;
			shotLocked = false;
			captureLocked = false;
			isBusy = false;
			isPictureTaken = false;
			if (collageMode != 0) {
				collagueView.setVisible(true);
			}
		}
		isVolumeKeyDown = false;
		shotLocked = false;
		captureLocked = false;
		isBusy = false;
		isPictureTaken = false;
		keepBitmap = false;
		handler.post(new PictureSavedRunnable(this));
		if (collageMode != 0) {
			isVolumeKeyDown = false;
			shotLocked = false;
			sharedBuffer = null;
			captureLocked = false;
			isBusy = false;
			isPictureTaken = false;
			isRatingPending = false;
			collagueView.setSelPosition(0);
			collagueView.setVisible(true);
			collagueView.invalidate();
		}
	}

	/**
	 * Gyro Sensor
	 **/
	public void addOrientationListener(OrientationObserver listener) {
		// Enables the sensor on every add; onResume adds rotationObserver and onPause removes it.
		orientationSensor.enable();
		orientationListeners.add(listener);
	}

	public void saveTempImage(File saveFile, Bitmap saveBitmap) {
		// Shows the loading overlay, then writes the file on the calling thread, since the
		// runnable's run() is called directly.
		loadingOverlay.setVisibility(View.VISIBLE);
		new SaveTempImageRunnable(this, saveFile, saveBitmap).run();
	}

	// Toast
	public void showToast(String message, boolean positive, int duration) {
		// Sets the message and picks one background color for positive and another for negative
		// toasts, then flips the text in over 500 ms; ToastAnimatorListener receives the display
		// duration. Any failure, such as a missing view, is ignored.
		try {
			toastText.setText(message);
			if (positive) {
				toastText.setBackgroundColor(Color.parseColor("#68c5c1"));
			} else {
				toastText.setBackgroundColor(Color.parseColor("#ff4444"));
			}
			YoYo.with(Techniques.FlipInX).duration(500L).withListener(new ToastAnimatorListener(this, duration)).playOn(toastText);
		} catch (Exception e) {
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the viewer's layout space while hidden.
	 */
	public void setViewerVisible(boolean isOn) {
		if (isOn) {
			layoutViewer.setVisibility(View.VISIBLE);
		} else {
			layoutViewer.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Full-capture callback: rotates the image by C.ROTATE, crops single 1:1 and split shots to a
	 * centered square, then passes the result to setEditedBitmap; it always returns true.
	 */
	@Override
	public boolean onPictureTaken(Bitmap bitmap) {
		// Only exactly 90, 180 or 270 rotate the image; any other value leaves it as it is.
		switch (C.ROTATE) {
		case 90:
			bitmap = PackageUtil.rotate(bitmap, 90);
			break;
		case 180:
			bitmap = PackageUtil.rotate(bitmap, 180);
			break;
		case 270:
			bitmap = PackageUtil.rotate(bitmap, 270);
			break;
		default:
			break;
		}
		if (collageMode == 0 && ratioMode == 6 || collageMode == 0 && ratioMode == 7) {
			if (bitmap.getWidth() > bitmap.getHeight()) {
				// Wider than tall: crop the sides to a square
				int gap = (int) ((bitmap.getWidth() - bitmap.getHeight()) / 2.0F);
				Bitmap dest = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				new Canvas(dest).drawBitmap(bitmap, new Rect(gap, 0, bitmap.getWidth() - gap, bitmap.getHeight()),
						new Rect(0, 0, dest.getWidth(), dest.getHeight()), null);
				// The full-size original is recycled once the square copy exists.
				bitmap.recycle();
				bitmap = dest;
			} else {
				// Taller than wide: crop top and bottom to a square
				int gap = (int) ((bitmap.getHeight() - bitmap.getWidth()) / 2.0F);
				Bitmap dest = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
				new Canvas(dest).drawBitmap(bitmap, new Rect(0, gap, bitmap.getWidth(), bitmap.getHeight() - gap),
						new Rect(0, 0, dest.getWidth(), dest.getHeight()), null);
				bitmap.recycle();
				bitmap = dest;
			}
		}
		setEditedBitmap(bitmap);
		return true;
	}

	@Override
	public void onStartPreview() {
		Log.e("Noa", "onStartPreview");
	}

	/**
	 * Colors the filter strength bar from the category's color list and shows or hides it. Filter
	 * 200 hides the bar in every category, and so does selfie filter 225. Selfie filter 224 uses
	 * the monster adjuster, and every other shown filter uses the default one.
	 */
	public void updateFilterSeekBar(int filter) {
		String color = "#FFFFFF";
		try {
			if (filterCategory == 44) {
				// Index is the filter minus 200, e.g. filter 203 reads entry 3.
				color = C.CLASSIC_COLOR_ARRAY[filter - 200];
			} else if (filterCategory == 45) {
				color = C.SELFIE_COLOR_ARRAY[filter - 200];
			} else if (filterCategory == 46) {
				color = C.RETRO_COLOR_ARRAY[filter - 200];
			} else if (filterCategory == 47) {
				color = C.FADE_COLOR_ARRAY[filter - 200];
			}
		} catch (Exception e) {
			color = "#e0e0e0";
		}
		// Builds a two-layer drawable whose ids are the ones SeekBar looks up: the track as
		// background and the colored fill as progress.
		progressColor = new ColorDrawable(Color.parseColor(color));
		progressDrawableA = new ProgressFillDrawable(progressColor, 3, 1, this);
		progressDrawableB = new ProgressTrackDrawable(this, Color.parseColor("#e7e9e8"));
		Drawable[] layers = { progressDrawableB, progressDrawableA };
		progressLayers = new LayerDrawable(layers);
		progressLayers.setId(0, android.R.id.background);
		progressLayers.setId(1, android.R.id.progress);
		filterSeekBar.setProgressDrawable(progressLayers);
		if (filterCategory == 44) {
			if (filter == 200) {
				filterSeekBar.setVisibility(View.INVISIBLE);
				lengthFilter.setVisibility(View.INVISIBLE);
			} else {
				filterSeekBar.setVisibility(View.VISIBLE);
				lengthFilter.setVisibility(View.VISIBLE);
				filterStrength = new FilterStrength(FilterFactory.getInstance().getDefaultAdjuster());
				filterSeekBar.setProgress(getFilterStrength(classicFilterMode));
			}
		} else if (filterCategory == 46) {
			if (filter == 200) {
				filterSeekBar.setVisibility(View.INVISIBLE);
				lengthFilter.setVisibility(View.INVISIBLE);
			} else {
				filterSeekBar.setVisibility(View.VISIBLE);
				lengthFilter.setVisibility(View.VISIBLE);
				filterStrength = new FilterStrength(FilterFactory.getInstance().getDefaultAdjuster());
				filterSeekBar.setProgress(getFilterStrength(retroFilterMode));
			}
		} else if (filterCategory == 47) {
			if (filter == 200) {
				filterSeekBar.setVisibility(View.INVISIBLE);
				lengthFilter.setVisibility(View.INVISIBLE);
			} else {
				filterSeekBar.setVisibility(View.VISIBLE);
				lengthFilter.setVisibility(View.VISIBLE);
				filterStrength = new FilterStrength(FilterFactory.getInstance().getDefaultAdjuster());
				filterSeekBar.setProgress(getFilterStrength(fadeFilterMode));
			}
		} else if (filterCategory == 45) {
			if (filter != 200 && filter != 225) {
				if (filter == 224) {
					filterSeekBar.setVisibility(View.VISIBLE);
					lengthFilter.setVisibility(View.VISIBLE);
					filterStrength = new FilterStrength(FilterFactory.getInstance().getMonsterAdjuster());
					filterSeekBar.setProgress(getFilterStrength(selfieFilterMode));
				} else {
					filterSeekBar.setVisibility(View.VISIBLE);
					lengthFilter.setVisibility(View.VISIBLE);
					filterStrength = new FilterStrength(FilterFactory.getInstance().getDefaultAdjuster());
					filterSeekBar.setProgress(getFilterStrength(selfieFilterMode));
				}
			} else {
				filterSeekBar.setVisibility(View.INVISIBLE);
				lengthFilter.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Gyro Sensor
	 **/
	public void removeOrientationListener(OrientationObserver listener) {
		// Disables the sensor on every removal, even if other listeners stay in the list.
		orientationSensor.disable();
		orientationListeners.remove(listener);
	}

	/**
	 * Posts the no-logo state to the handler, so the view change runs later on the handler's
	 * thread instead of inside the current drawing call.
	 */
	public void postLogoState(boolean noLogo) {
		handler.post(new LogoStateRunnable(this, noLogo));
	}

	/**
	 * Preview-frame result: it goes straight to setEditedBitmap with no rotation or square crop
	 * here.
	 */
	@Override
	public boolean onPreviewPictureTaken(Bitmap bitmap) {
		setEditedBitmap(bitmap);
		return true;
	}

	/**
	 * Reads the saved strength under the key <category>_<filter>, e.g. 45_219. The defaults are 7
	 * for selfie filter 219, 5 for selfie filter 224 and 10 otherwise, so the bar starts at 100
	 * percent unless a value was saved.
	 */
	public int getFilterStrength(int filter) {
		if (filterCategory == 45) {
			if (filter == 219) {
				return prefs.getInt(filterCategory + "_" + filter, 7);
			}
			if (filter == 224) {
				return prefs.getInt(filterCategory + "_" + filter, 5);
			}
			return prefs.getInt(filterCategory + "_" + filter, 10);
		}
		return prefs.getInt(filterCategory + "_" + filter, 10);
	}

	@Override
	public void onStopPreview() {
	}

	/**
	 * Silent capture result, handled the same way as a preview frame.
	 */
	@Override
	public boolean onSilentPictureTaken(Bitmap bitmap) {
		setEditedBitmap(bitmap);
		return true;
	}

	/**
	 * Back handler bound from the layout: it does nothing while the loading overlay is up;
	 * otherwise it closes the shutter picker first, or else the viewer.
	 */
	public void clickBack(View v) {
		if (!loadingOverlay.isShown()) {
			if (layoutShutter.isShown()) {
				layoutShutter.startAnimation(slideDownTop);
			} else if (layoutViewer.isShown()) {
				closeViewer();
			}
		}
	}

	/**
	 * If the selected logo changed while the panel was open, the viewer is redrawn. The panel
	 * slides away only when the screen was not opened for a messenger thread.
	 */
	public void clickCloseLogo(View v) {
		if (layoutLogo.isShown()) {
			if (pendingLogoIndex != C.WATERMARK_INDEX) {
				showLogoViewer();
			}
			if (C.FB_THREAD_ID.equals("")) {
				layoutLogo.startAnimation(slideDownLogo);
			}
		}
	}

	/**
	 * Only when idle, no editor is open and the viewer is showing: closes the viewer, then deletes
	 * the saved image's content row by shareUri and notifies observers of that URI.
	 */
	public void clickDel(View v) {
		if (!isBusy && !isEditorOpen && layoutViewer.isShown()) {
			closeViewer();
			Uri delUri = Uri.parse(shareUri);
			getContentResolver().delete(delUri, null, null);
			getContentResolver().notifyChange(delUri, null);
		}
	}

	/**
	 * Sends the current image to the messenger app. If the app is not installed, its store page
	 * opens instead. When opened from the app, the image goes back as this activity's result with
	 * the thread token. Otherwise it is sent directly, or returned as a result when a thread id
	 * exists.
	 */
	public void clickFbm(View v) {
		if (!isBusy && !isEditorOpen) {
			if (!PackageUtil.isMessengerInstalled(getApplicationContext())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.facebook.orca"));
				startActivity(intent);
			} else if (shareUri != null) {
				if (C.FROM_FB) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setDataAndType(Uri.parse(shareUri), "image/*");
					intent.setPackage("com.facebook.orca");
					intent.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314);
					intent.putExtra("com.facebook.orca.extra.APPLICATION_ID", "YOUR_FACEBOOK_APP_ID");
					intent.putExtra("com.facebook.orca.extra.THREAD_TOKEN", C.FB_THREAD_ID);
					// Selfie filter 224 adds the noah_monster metadata, which onCreate checks for
					// on the way back in.
					if (filterCategory == 45 && selfieFilterMode == 224) {
						intent.putExtra("com.facebook.orca.extra.METADATA", "noah_monster");
					}
					closeViewer();
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setPackage("com.facebook.orca");
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUri));
					intent.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20150314);
					intent.putExtra("com.facebook.orca.extra.APPLICATION_ID", "YOUR_FACEBOOK_APP_ID");
					if (filterCategory == 45 && selfieFilterMode == 224) {
						intent.putExtra("com.facebook.orca.extra.METADATA", "noah_monster");
					}
					Log.e("Noa", selfieFilterMode + " - " + filterCategory);
					// With no thread id the send starts with request 1; onActivityResult has no
					// case for 1, so on return only the loading overlay is hidden.
					if (C.FB_THREAD_ID.equals("")) {
						startActivityForResult(intent, 1);
					} else {
						intent.putExtra("com.facebook.orca.extra.THREAD_TOKEN", C.FB_THREAD_ID);
						closeViewer();
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		}
	}

	/**
	 * Writes the current image to the hidden temp file and opens the editor with request 20;
	 * onActivityResult then reapplies the logo.
	 */
	public void clickInsta(View v) {
		if (!loadingOverlay.isShown() && !isBusy && !isEditorOpen) {
			if (!tempDir.exists()) {
				tempDir.mkdirs();
			}
			instaPath = tempDir.getPath() + File.separator + ".orig_insta_img" + ".jpg";
			File file = new File(instaPath);
			// Restores the clean corner before saving so the file handed to the editor carries no
			// logo.
			restoreBlendArea();
			saveTempImage(file, C.source);
			Intent intent = new Intent(getApplicationContext(), ActivityInsta.class);
			intent.putExtra("filterName", filterName);
			intent.putExtra("path", instaPath);
			intent.putExtra("bitWidth", bitmapWidth);
			intent.putExtra("bitHeight", bitmapHeight);
			intent.putExtra("layoutWidth", layoutWidth);
			intent.putExtra("layoutHeight", layoutHeight);
			isEditorOpen = true;
			instaPendingIndex = C.WATERMARK_INDEX;
			loadingOverlay.setVisibility(View.VISIBLE);
			startActivityForResult(intent, 20);
		}
	}

	/**
	 * Opens the system chooser with an empty title for the last saved image.
	 */
	public void clickShare(View v) {
		if (!loadingOverlay.isShown() && !isBusy && !isEditorOpen) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpg");
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUri));
			startActivity(Intent.createChooser(share, ""));
		}
	}

	/**
	 * When C.ITEMIMAGE is false, as setEditedBitmap leaves it, the current image is written to
	 * instaPath first; when true, the file already there is reused. The result returns as request
	 * 21.
	 */
	public void clickSticker(View v) {
		if (!loadingOverlay.isShown() && !isBusy && !isEditorOpen) {
			if (!C.ITEMIMAGE) {
				restoreBlendArea();
				saveTempImage(new File(instaPath), C.source);
			}
			Intent intent = new Intent(getApplicationContext(), ActivitySticker.class);
			intent.putExtra("path", instaPath);
			intent.putExtra("bitWidth", bitmapWidth);
			intent.putExtra("bitHeight", bitmapHeight);
			intent.putExtra("layoutWidth", layoutWidth);
			intent.putExtra("layoutHeight", layoutHeight);
			isEditorOpen = true;
			startActivityForResult(intent, 21);
		}
	}

	/**
	 * Stops the shutter countdown, hides the progress bar and reuses onPictureSaved with null, so
	 * a failed shot clears the same flags as a finished one.
	 */
	@Override
	public void onPictureFailed() {
		if (shutterCountdown != null) {
			shutterCountdown.cancel();
		}
		conshotBar.setVisibility(View.INVISIBLE);
		onPictureSaved(null);
	}

	/**
	 * Saves the bar position under <category>_<filter>, e.g. 44_203; getFilterStrength reads the
	 * same key.
	 */
	public void saveFilterStrength(int filter) {
		prefsEditor.putInt(filterCategory + "_" + filter, filterSeekBar.getProgress());
		prefsEditor.commit();
	}

	/**
	 * Common end point for single-shot bitmaps. It scales the image, saves the clean corner, draws
	 * the logo and shows the viewer, then starts ProcessPictureTask. The corner must be saved
	 * before refreshPreviewBitmap draws the logo, or restoreBlendArea would paste back a corner
	 * that already holds the logo.
	 */
	public void setEditedBitmap(Bitmap editedBitmap) {
		loadingBar.setVisibility(View.VISIBLE);
		C.source = editedBitmap;
		// Scaling happens before the corner copy, so the copy's size matches the bitmap that is
		// displayed.
		scaleViewerBitmap();
		if (editedBitmap != null) {
			updateBlendBitmap();
		}
		if (editedBitmap == null) {
			// A null bitmap only shows an error toast; the viewer stays hidden and the loading bar
			// stays visible.
			showToast(getString(R.string.not_saved_error), false, 700);
		} else {
			try {
				Log.e("Noa", "small " + C.source.getWidth());
				// Marks the image as not yet written to instaPath, so clickSticker writes it
				// first.
				C.ITEMIMAGE = false;
				bitmapWidth = C.source.getWidth();
				bitmapHeight = C.source.getHeight();
				refreshPreviewBitmap();
				viewerImage.setImageBitmap(C.source);
				setViewerVisible(true);
				new ProcessPictureTask(this).execute();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Looks up the name at filter minus 200 in the category's list; category 45 and any unknown
	 * category use the selfie list. If the index is out of range, the name stays love.
	 */
	public String getFilterName(int filter) {
		String name = "love";
		try {
			name = filterCategory == 44 ? C.CLASSIC_FILTER_ARRAY[filter - 200]
					: filterCategory == 46 ? C.RETRO_FILTER_ARRAY[filter - 200]
							: filterCategory == 47 ? C.FADE_FILTER_ARRAY[filter - 200]
									: C.SELFIE_FILTER_ARRAY[filter - 200];
		} catch (Exception e) {
		}
		return name;
	}

	/**
	 * Cancels any running autofocus, shows the focus mark with state 301 at the center of the GPU
	 * image, and focuses there with padding 100; a failure after the cancel is ignored.
	 */
	public void focusAtCenter() {
		cameraView.getCameraHelper().getCamera().cancelAutoFocus();
		int cx = cameraView.getmGPUImage().getWidth() / 2;
		int cy = cameraView.getmGPUImage().getHeight() / 2;
		focusView.showFocus(301, cx, cy);
		try {
			setFocusArea(cameraView.getCameraHelper().getCamera(), cx, cy, 100, false,
					new Point(cameraView.getmGPUImage().getWidth(), cameraView.getmGPUImage().getHeight()));
			cameraView.getCameraHelper().getCamera().autoFocus(autoFocusCallback);
		} catch (Exception e) {
		}
	}

	/**
	 * Pastes the saved corner at the bottom right of the given bitmap's size, but still draws
	 * through viewerCanvas, so the bitmap changed is whichever one that canvas is bound to.
	 */
	public void drawBlendArea(Bitmap bitmap) {
		if (bitmap != null) {
			viewerCanvas.drawBitmap(C.WATERMARK, new Rect(0, 0, C.BLENDWIDTH, C.BLENDWIDTH),
					new Rect(bitmap.getWidth() - C.BLENDWIDTH, bitmap.getHeight() - C.BLENDWIDTH, bitmap.getWidth(),
							bitmap.getHeight()), null);
		}
	}

	/**
	 * Restores the grid, touch-shot, mute, collage and timer settings and syncs their controls.
	 * onCreate attaches the color, width and interval radio listeners only after this call, so the
	 * check() calls here do not fire onCheckedChanged and write the same values back.
	 */
	public void loadPreferences() {
		gridOn = prefs.getBoolean("isGrid", false);
		if (!gridOn) {
			gridOn = false;
			gridButton.setImageResource(R.drawable.preview_btn_grid);
			guideOverlay.setGuidelines(0);
		} else {
			gridButton.setImageResource(R.drawable.preview_btn_grid_sel);
			gridOn = true;
			guideOverlay.setGuidelines(1);
		}
		C.OFFMUTE = prefs.getBoolean("isOneShotMute", false);
		touchShotOn = prefs.getBoolean("isTouchShot", false);
		if (!touchShotOn) {
			touchShotOn = false;
			touchShotButton.setImageResource(R.drawable.preview_btn_touch_shot);
		} else {
			touchShotOn = true;
			touchShotButton.setImageResource(R.drawable.preview_btn_touch_shot_sel);
		}
		collageColor = prefs.getInt("COLLBACKCOLOR", 0);
		// A stored width that matches none of the three current pixel widths, for example after a
		// density change, leaves the width radios as they are.
		collageWidthMode = prefs.getInt("colPadding", widthNone);
		collagueInterval = prefs.getLong("COLLAGUE_INTERVAL", 0L);
		collagueView.setINTERVAL(collagueInterval);
		if (collageWidthMode == widthNone) {
			rgWidth.check(R.id.rbtn_none);
		} else if (collageWidthMode == widthLight) {
			rgWidth.check(R.id.rbtn_light);
		} else if (collageWidthMode == widthBold) {
			rgWidth.check(R.id.rbtn_bold);
		}
		// Only 0, 1000 and 2000 ms check a radio; any other stored interval leaves the group
		// unchanged.
		switch ((int) collagueInterval) {
		case 0:
			rgInterval.check(R.id.rbtn_manual);
			break;
		case 1000:
			rgInterval.check(R.id.rbtn_1s);
			break;
		case 2000:
			rgInterval.check(R.id.rbtn_2s);
			break;
		default:
			break;
		}
		switch (collageColor) {
		case 0:
			rgColor.check(R.id.rbtn_white);
			break;
		case 1:
			rgColor.check(R.id.rbtn_black);
			break;
		case 2:
			rgColor.check(R.id.rbtn_gray);
			break;
		default:
			break;
		}
		timerSeconds = prefs.getInt("timer", 0);
		updateTimerUi();
		applyCollageLayoutWeights();
	}

	/**
	 * Shows the icon and number for 0, 3, 5, 10 or 15 seconds; 0 hides the number, and any other
	 * value leaves the controls as they are.
	 */
	public void updateTimerUi() {
		switch (timerSeconds) {
		case 0:
			timerButton.setImageResource(R.drawable.preview_btn_timer_off);
			timerText.setVisibility(View.GONE);
			break;
		case 3:
			timerButton.setImageResource(R.drawable.preview_btn_timer_3s);
			timerText.setVisibility(View.VISIBLE);
			timerText.setText("3");
			break;
		case 5:
			timerButton.setImageResource(R.drawable.preview_btn_timer_5s);
			timerText.setVisibility(View.VISIBLE);
			timerText.setText("5");
			break;
		case 10:
			timerButton.setImageResource(R.drawable.preview_btn_timer_10s);
			timerText.setVisibility(View.VISIBLE);
			timerText.setText("10");
			break;
		case 15:
			timerButton.setImageResource(R.drawable.preview_btn_timer_15s);
			timerText.setVisibility(View.VISIBLE);
			timerText.setText("15");
			break;
		default:
			break;
		}
	}

	/**
	 * Scales the logo to 13 percent of the image width for landscape images and 17 percent
	 * otherwise, then places it padded from the bottom right. For example, a 1080-wide portrait
	 * image with a 300-pixel logo gives scale 0.612 and a logo about 184 pixels wide.
	 * restoreBlendArea runs first so the previous logo is wiped before the new one is drawn.
	 */
	public void drawLogo(int logoResId) {
		logoBitmap = BitmapFactory.decodeResource(getResources(), logoResId);
		float scale;
		if (C.source.getWidth() > C.source.getHeight()) {
			scale = (float) (C.source.getWidth() * 0.13 / logoBitmap.getWidth());
		} else {
			scale = (float) (C.source.getWidth() * 0.17 / logoBitmap.getWidth());
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		RectF bounds = new RectF(0.0F, 0.0F, logoBitmap.getWidth(), logoBitmap.getHeight());
		matrix.mapRect(bounds);
		matrix.postTranslate(C.source.getWidth() - bounds.width() - logoPadding,
				C.source.getHeight() - bounds.height() - logoPadding);
		restoreBlendArea();
		viewerCanvas.drawBitmap(logoBitmap, matrix, logoPaint);
	}

	/**
	 * Any mode other than off, auto or torch leaves the icon unchanged.
	 */
	public void updateFlashIcon() {
		if (flashMode.equals("off")) {
			flashButton.setImageResource(R.drawable.preview_btn_flash_off);
		} else if (flashMode.equals("auto")) {
			flashButton.setImageResource(R.drawable.preview_btn_flash_auto);
		} else if (flashMode.equals("torch")) {
			flashButton.setImageResource(R.drawable.preview_btn_flash_torch);
		}
	}

	/**
	 * Reacts to save progress. Step 1 stops the shutter countdown, shows the bar and hides both
	 * panels; step 2 only stops the countdown. Step 10 hides the bar, shows the strength bar again
	 * for filters that have one, and resets to 0. Any other value keeps the bar visible. A null
	 * countdown throws here and is ignored.
	 */
	public void updateConshotProgress(int progress) {
		try {
			conshotBar.setProgress(progress);
			if (progress == 1) {
				shutterCountdown.cancel();
				conshotBar.setVisibility(View.VISIBLE);
				layoutFilter.setVisibility(View.INVISIBLE);
				layoutRense.setVisibility(View.INVISIBLE);
			} else if (progress == 2) {
				shutterCountdown.cancel();
			} else if (progress == 10) {
				conshotBar.setVisibility(View.INVISIBLE);
				if (filterCategory == 44) {
					if (classicFilterMode != 200) {
						filterSeekBar.setVisibility(View.VISIBLE);
						lengthFilter.setVisibility(View.VISIBLE);
					}
				} else if (filterCategory == 46) {
					if (retroFilterMode != 200) {
						filterSeekBar.setVisibility(View.VISIBLE);
						lengthFilter.setVisibility(View.VISIBLE);
					}
				} else if (filterCategory == 47) {
					if (fadeFilterMode != 200) {
						filterSeekBar.setVisibility(View.VISIBLE);
						lengthFilter.setVisibility(View.VISIBLE);
					}
				} else if (selfieFilterMode != 200 && selfieFilterMode != 217 && selfieFilterMode != 225) {
					filterSeekBar.setVisibility(View.VISIBLE);
					lengthFilter.setVisibility(View.VISIBLE);
				}
				conshotBar.setProgress(0);
			} else {
				conshotBar.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Applies the chosen mode only when the open camera lists it as supported.
	 */
	public void applyFlashMode() {
		if (cameraView.getCameraHelper().getCamera() != null && cameraView.getCameraHelper().getCamera() != null
				&& cameraView.getCameraHelper() != null
				&& cameraView.getCameraHelper().getSupportedFlashModes().contains(flashMode)) {
			cameraView.getCameraHelper().setFlashMode(flashMode);
		}
	}

	/**
	 * Steps through the collage layouts by swipe, crossing into the next ratio at either end. The
	 * first swipe while isFirstGuide is 4 moves the guide on to step 5 and queues message 51.
	 */
	public void applyCollageSwipe(int direction) {
		if (prefs.getInt("isFirstGuide", 0) == 4) {
			prefsEditor.putInt("isFirstGuide", 5).commit();
			handler.sendEmptyMessageDelayed(51, 300L);
		}
		switch (direction) {
		// Direction 1 goes backward, c5 to c4 and so on; from c1 it moves to the previous ratio's
		// c5, so 4:3 goes to split, 1:1 goes to 4:3 and split goes to 1:1.
		case 1:
			switch (rgRatio.getCheckedRadioButtonId()) {
			case R.id.rbtn_4_3:
				switch (rgRense.getCheckedRadioButtonId()) {
				case R.id.rbtn_c1:
					splitRatioRadio.setChecked(true);
					rense5Radio.setChecked(true);
					break;
				case R.id.rbtn_c2:
					rense1Radio.setChecked(true);
					break;
				case R.id.rbtn_c3:
					rense2Radio.setChecked(true);
					break;
				case R.id.rbtn_c4:
					rense3Radio.setChecked(true);
					break;
				case R.id.rbtn_c5:
					rense4Radio.setChecked(true);
					break;
				default:
					break;
				}
				break;
			case R.id.rbtn_1_1:
				switch (rgRense.getCheckedRadioButtonId()) {
				case R.id.rbtn_c1:
					ratio43Radio.setChecked(true);
					rense5Radio.setChecked(true);
					break;
				case R.id.rbtn_c2:
					rense1Radio.setChecked(true);
					break;
				case R.id.rbtn_c3:
					rense2Radio.setChecked(true);
					break;
				case R.id.rbtn_c4:
					rense3Radio.setChecked(true);
					break;
				case R.id.rbtn_c5:
					rense4Radio.setChecked(true);
					break;
				default:
					break;
				}
				break;
			case R.id.rbtn_split:
				switch (rgRense.getCheckedRadioButtonId()) {
				case R.id.rbtn_c1:
					ratio11Radio.setChecked(true);
					rense5Radio.setChecked(true);
					break;
				case R.id.rbtn_c2:
					rense1Radio.setChecked(true);
					break;
				case R.id.rbtn_c3:
					rense2Radio.setChecked(true);
					break;
				case R.id.rbtn_c4:
					rense3Radio.setChecked(true);
					break;
				case R.id.rbtn_c5:
					rense4Radio.setChecked(true);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		// Direction 2 goes forward, c1 to c2 and so on; from c5 it moves to the next ratio's c1,
		// so 4:3 goes to 1:1, 1:1 goes to split and split goes to 4:3.
		case 2:
			switch (rgRatio.getCheckedRadioButtonId()) {
			case R.id.rbtn_4_3:
				switch (rgRense.getCheckedRadioButtonId()) {
				case R.id.rbtn_c1:
					rense2Radio.setChecked(true);
					break;
				case R.id.rbtn_c2:
					rense3Radio.setChecked(true);
					break;
				case R.id.rbtn_c3:
					rense4Radio.setChecked(true);
					break;
				case R.id.rbtn_c4:
					rense5Radio.setChecked(true);
					break;
				case R.id.rbtn_c5:
					ratio11Radio.setChecked(true);
					rense1Radio.setChecked(true);
					break;
				default:
					break;
				}
				break;
			case R.id.rbtn_1_1:
				switch (rgRense.getCheckedRadioButtonId()) {
				case R.id.rbtn_c1:
					rense2Radio.setChecked(true);
					break;
				case R.id.rbtn_c2:
					rense3Radio.setChecked(true);
					break;
				case R.id.rbtn_c3:
					rense4Radio.setChecked(true);
					break;
				case R.id.rbtn_c4:
					rense5Radio.setChecked(true);
					break;
				case R.id.rbtn_c5:
					splitRatioRadio.setChecked(true);
					rense1Radio.setChecked(true);
					break;
				default:
					break;
				}
				break;
			case R.id.rbtn_split:
				switch (rgRense.getCheckedRadioButtonId()) {
				case R.id.rbtn_c1:
					rense2Radio.setChecked(true);
					break;
				case R.id.rbtn_c2:
					rense3Radio.setChecked(true);
					break;
				case R.id.rbtn_c3:
					rense4Radio.setChecked(true);
					break;
				case R.id.rbtn_c4:
					rense5Radio.setChecked(true);
					break;
				case R.id.rbtn_c5:
					ratio43Radio.setChecked(true);
					rense1Radio.setChecked(true);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	public void setRotationValue() {
		C.ROTATE = currentRotation;
	}

	/**
	 * With no timer, shows focus state 300 and shoots at once. Otherwise it queues message 112
	 * with the seconds, but only if none is pending, so repeated presses do not stack countdowns.
	 */
	public void startShutterSequence() {
		if (timerSeconds == 0) {
			focusView.setFocusState(300);
			takePicture();
		} else if (!handler.hasMessages(112)) {
			Message msg = Message.obtain();
			msg.what = 112;
			msg.arg1 = timerSeconds;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Turns collageMode into a cell count, pushes the mode to the collage view and recomputes
	 * isRatioOne; an unknown mode keeps the previous count.
	 */
	public void updateCollageMode() {
		switch (collageMode) {
		case 0:
			collageSegments = 0;
			break;
		case 1:
			collageSegments = 2;
			break;
		case 2:
			collageSegments = 4;
			break;
		case 3:
			collageSegments = 4;
			break;
		case 4:
			collageSegments = 9;
			break;
		default:
			break;
		}
		collagueView.setCOLLAGEMODE(collageMode);
		collagueView.invalidate();
		updateRatioFlag();
	}

	/**
	 * Saves and applies the current category's selected filter to the GPU image, then updates the
	 * name label and strength bar. A category outside 44 to 47 uses filter 0 and saves nothing. A
	 * failure while building or setting the filter is ignored, and the label still changes.
	 */
	public void applyFilter() {
		int filter;
		if (filterCategory == 44) {
			filter = classicFilterMode;
			prefsEditor.putInt("CLASSIC_FILTER_MODE", classicFilterMode).commit();
		} else if (filterCategory == 45) {
			filter = selfieFilterMode;
			prefsEditor.putInt("SELFIE_FILTER_MODE", selfieFilterMode).commit();
		} else if (filterCategory == 46) {
			filter = retroFilterMode;
			prefsEditor.putInt("RETRO_FILTER_MODE", retroFilterMode).commit();
		} else if (filterCategory == 47) {
			filter = fadeFilterMode;
			prefsEditor.putInt("FADE_FILTER_MODE", fadeFilterMode).commit();
		} else {
			filter = 0;
		}
		try {
			cameraView.getmGPUImage().setFilter(FilterFactory.getInstance().createFilter(this, filterCategory, filter));
		} catch (Exception e) {
		}
		filterName = getFilterName(filter);
		updateFilterSeekBar(filter);
		labelFilter.setText(filterName);
		// Stops any running fade-out before starting the fade-in, so an old fade-out cannot hide
		// the new name.
		fadeOutLabel.cancel();
		labelFilter.clearAnimation();
		labelFilter.setVisibility(View.VISIBLE);
		labelFilter.startAnimation(fadeInLabel);
		System.gc();
	}

	/**
	 * Preview-frame shot: it calls the shutter callback itself, shows the progress bar at step 1
	 * and grabs the frame. Only the front camera (id 1) is mirrored, and only when C.FLIPEVENT is
	 * set.
	 */
	public void playShutterSound() {
		if (shutterCallback != null) {
			shutterCallback.onShutter();
		}
		conshotBar.setVisibility(View.VISIBLE);
		conshotBar.setProgress(1);
		boolean shouldMirror = false;
		try {
			shouldMirror = cameraView.getCameraHelper().getCameraId() == 1 ? C.FLIPEVENT : false;
		} catch (Exception e) {
		}
		cameraView.takePreviewPicture(this, 0, shouldMirror);
	}

	/**
	 * Grabs one collage cell from the preview. The cell index is read from CaptureCounter before
	 * anything changes, and C.LOOPINDEX is raised to highlight the next cell. For example, in a
	 * four-cell layout the first shot selects cell 1, and after the fourth, LOOPINDEX 4 is not
	 * below 4, so nothing more is highlighted.
	 */
	public void takeCollagePicture() {
		if (cameraView.getCameraHelper().getCamera() != null) {
			int shotIndex = CaptureCounter.index;
			C.LOOPINDEX++;
			if (C.LOOPINDEX < collageSegments) {
				collagueView.setSelPosition(C.LOOPINDEX);
				collagueView.invalidate();
			}
			if (shutterCallback != null) {
				shutterCallback.onShutter();
			}
			boolean shouldMirror = false;
			try {
				shouldMirror = cameraView.getCameraHelper().getCameraId() == 1 ? C.FLIPEVENT : false;
			} catch (Exception e) {
			}
			cameraView.takeCollagePicture(new CollageShotCallback(this, shotIndex), 0, shouldMirror);
		}
	}

	/**
	 * Handles returns from the editor (20), the sticker screen (21) and the album (44); for every
	 * request code the loading overlay is hidden at the end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 20:
			// After the editor, the logo is redrawn on C.source and message 7 is queued after one
			// second.
			try {
				applyWatermark();
				showLogoViewer();
				handler.sendEmptyMessageDelayed(7, 1000L);
			} catch (Exception e) {
				Log.e("CameraDebug", e.toString());
			}
			break;
		case 21:
			try {
				// An accepted sticker edit rebuilds the corner copy from the new image, redraws
				// the logo, writes the temp file and queues message 7 after 1.5 seconds; the break
				// skips the cancel path below.
				if (resultCode == Activity.RESULT_OK) {
					updateBlendBitmap();
					refreshPreviewBitmap();
					saveTempImage(new File(instaPath), C.source);
					viewerImage.setImageBitmap(C.source);
					Log.e("ActivityCamera", "EDIT_STICKER " + C.source);
					handler.sendEmptyMessageDelayed(7, 1500L);
					break;
				}
				if (!C.ITEMIMAGE) {
					applyWatermark();
					showLogoViewer();
				}
				handler.sendEmptyMessageDelayed(7, 1000L);
			} catch (Exception e) {
				Log.e("CameraDebug", e.toString());
			}
			break;
		case 44:
			// An image picked in the album is passed straight back to this activity's caller.
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
		loadingOverlay.setVisibility(View.INVISIBLE);
	}

	/**
	 * Lets the camera show over the lock screen, turn the screen on, keep it on and run
	 * fullscreen.
	 */
	@Override
	public void onAttachedToWindow() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	/**
	 * Back closes the topmost open thing in a fixed order: the shutter picker, a running collage,
	 * the logo panel, the viewer, the collage panel, the filter panel, a pending self-timer, and
	 * only then the screen. Nothing happens while the loading overlay is shown.
	 */
	@Override
	public void onBackPressed() {
		if (!loadingOverlay.isShown()) {
			if (layoutShutter.isShown()) {
				layoutShutter.startAnimation(slideDownTop);
			} else if (C.RUNNING_MODE_FRAME) {
				if (collageCountdown != null) {
					collageCountdown.cancel();
					collageCountdown = null;
					collagueProgress.setVisibility(View.INVISIBLE);
					loadingBar.setVisibility(View.INVISIBLE);
				} else if (originalBitmap != null) {
					originalBitmap.recycle();
					originalBitmap = null;
				}
				C.RUNNING_MODE_FRAME = false;
				isVolumeKeyDown = false;
				shotLocked = false;
				sharedBuffer = null;
				captureLocked = false;
				isBusy = false;
				isPictureTaken = false;
				isRatingPending = false;
				collagueView.setSelPosition(0);
				collagueView.setVisible(true);
				collagueView.invalidate();
			} else if (layoutLogo.isShown()) {
				if (pendingLogoIndex != C.WATERMARK_INDEX) {
					showLogoViewer();
				}
				if (C.FB_THREAD_ID.equals("")) {
					layoutLogo.startAnimation(slideDownLogo);
				}
			} else if (layoutViewer.isShown()) {
				closeViewer();
			} else if (layoutRense.isShown()) {
				layoutRense.startAnimation(slideDownLogo);
			} else if (layoutFilter.isShown()) {
				layoutFilter.startAnimation(slideDownFilter);
			} else if (handler.hasMessages(112)) {
				handler.removeMessages(112);
				timerText.setVisibility(View.GONE);
				isBusy = false;
				isPictureTaken = false;
			} else if (shouldRate) {
				exit();
			} else {
				exit();
			}
		}
	}

	/**
	 * Routes changes from the six radio groups. Category, interval, color and width choices are
	 * saved at once; ratio and collage choices refresh the collage view. Every change ends in
	 * applyCollageLayoutWeights.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.rg_cate:
			try {
				switch (checkedId) {
				case R.id.rbtn_classic:
					filterCategory = 44;
					break;
				case R.id.rbtn_selfie:
					filterCategory = 45;
					break;
				case R.id.rbtn_retro:
					filterCategory = 46;
					break;
				case R.id.rbtn_fade:
					filterCategory = 47;
					break;
				default:
					break;
				}
				prefsEditor.putInt("FILTER_CATE_MODE", filterCategory);
				prefsEditor.commit();
				filterAdapter.setCategory(filterCategory);
				filterAdapter.notifyDataSetChanged();
				Log.e("ActivityCamera", "FILTER_CATE_MODE : " + filterCategory + " " + classicFilterMode + " - "
						+ filterAdapter.getClassicFilter());
				// A category switch applies that category's stored filter only when it is not 200
				// and the change did not come from syncing the radio in onClick.
				if (filterCategory == 44) {
					if (classicFilterMode != 200 && !suppressFilterChange) {
						applyFilter();
					}
				} else if (filterCategory == 46) {
					if (retroFilterMode != 200 && !suppressFilterChange) {
						applyFilter();
					}
				} else if (filterCategory == 47) {
					if (fadeFilterMode != 200 && !suppressFilterChange) {
						applyFilter();
					}
				} else if (selfieFilterMode != 200 && !suppressFilterChange) {
					applyFilter();
				}
				// Recenters the filter list on the new category's selection, then clears the flag
				// so the next change by the user applies its filter.
				updateFilterList();
				suppressFilterChange = false;
			} catch (Exception e) {
			}
			break;
		case R.id.rg_interval:
			switch (checkedId) {
			case R.id.rbtn_manual:
				collagueInterval = 0L;
				break;
			case R.id.rbtn_1s:
				collagueInterval = 1000L;
				break;
			case R.id.rbtn_2s:
				collagueInterval = 2000L;
				break;
			default:
				break;
			}
			prefsEditor.putLong("COLLAGUE_INTERVAL", collagueInterval);
			prefsEditor.commit();
			collagueView.setINTERVAL(collagueInterval);
			collagueView.invalidate();
			break;
		case R.id.rg_ratio:
			switch (checkedId) {
			case R.id.rbtn_4_3:
				ratioMode = 5;
				break;
			case R.id.rbtn_1_1:
				ratioMode = 6;
				break;
			case R.id.rbtn_split:
				ratioMode = 7;
				break;
			default:
				break;
			}
			refreshRatioLayout();
			break;
		case R.id.rg_rense:
			switch (checkedId) {
			case R.id.rbtn_c1:
				collageMode = 0;
				break;
			case R.id.rbtn_c2:
				collageMode = 1;
				break;
			case R.id.rbtn_c3:
				collageMode = 2;
				break;
			case R.id.rbtn_c4:
				collageMode = 3;
				break;
			case R.id.rbtn_c5:
				collageMode = 4;
				break;
			default:
				break;
			}
			refreshCollageLayout();
			break;
		case R.id.rg_color:
			switch (checkedId) {
			case R.id.rbtn_white:
				collageColor = 0;
				break;
			case R.id.rbtn_black:
				collageColor = 1;
				break;
			case R.id.rbtn_gray:
				collageColor = 2;
				break;
			default:
				break;
			}
			prefsEditor.putInt("COLLBACKCOLOR", collageColor);
			prefsEditor.commit();
			break;
		case R.id.rg_width:
			switch (checkedId) {
			case R.id.rbtn_none:
				collageWidthMode = widthNone;
				break;
			case R.id.rbtn_light:
				collageWidthMode = widthLight;
				break;
			case R.id.rbtn_bold:
				collageWidthMode = widthBold;
				break;
			default:
				break;
			}
			prefsEditor.putInt("colPadding", collageWidthMode);
			prefsEditor.commit();
			break;
		default:
			break;
		}
		applyCollageLayoutWeights();
	}

	/**
	 * Handles taps on the preview controls; every tap is ignored while isBusy is set. Most buttons
	 * first close the open shutter picker, or do nothing while the loading bar is showing.
	 */
	@Override
	public void onClick(View view) {
		if (!isBusy) {
			switch (view.getId()) {
			// The shutter tap closes the shutter picker or the collage panel if either is open,
			// and only shoots when neither is.
			case R.id.btn_shot_overlay:
				if (layoutShutter.isShown()) {
					layoutShutter.startAnimation(slideDownTop);
					break;
				}
				if (!loadingBar.isShown()) {
					if (layoutRense.isShown()) {
						wasCollagueOpen = true;
						layoutRense.startAnimation(slideDownLogo);
						break;
					}
					startShutterSequence();
				}
				break;
			// Opens the album with request 44 after clearing the shot flags, so the camera is not
			// left locked when the user returns.
			case R.id.btn_gallery: {
				if (layoutShutter.isShown()) {
					layoutShutter.startAnimation(slideDownTop);
					break;
				}
				Intent intent = new Intent(this, ActivityAlbum.class);
				intent.putExtra("layoutHeight", layoutHeight);
				intent.putExtra("layoutWidth", layoutWidth);
				intent.putExtra("isFront", isFront);
				intent.putExtra("isRatioOne", isRatioOne);
				intent.putExtra("CATE_MODE", filterCategory);
				intent.putExtra("CLASSIC_FILTER_MODE", classicFilterMode);
				intent.putExtra("SELFIE_FILTER_MODE", selfieFilterMode);
				intent.putExtra("ex", 0.0F);
				intent.putExtra("isPick", true);
				isVolumeKeyDown = false;
				shotLocked = false;
				captureLocked = false;
				isBusy = false;
				isPictureTaken = false;
				startActivityForResult(intent, 44);
				break;
			}
			case R.id.btn_fx:
				if (layoutShutter.isShown()) {
					layoutShutter.startAnimation(slideDownTop);
					break;
				}
				if (!loadingBar.isShown()) {
					if (filterCategory == 44) {
						if (rgCate.getCheckedRadioButtonId() != R.id.rbtn_classic) {
							// Checking the radio here fires onCheckedChanged for rg_cate. The flag
							// makes that callback skip applyFilter, because the category is only
							// being brought in line with filterCategory, not changed by the user.
							suppressFilterChange = true;
							classicRadio.setChecked(true);
						}
					} else if (filterCategory == 46) {
						if (rgCate.getCheckedRadioButtonId() != R.id.rbtn_retro) {
							suppressFilterChange = true;
							retroRadio.setChecked(true);
						}
					} else if (filterCategory == 47) {
						if (rgCate.getCheckedRadioButtonId() != R.id.rbtn_fade) {
							suppressFilterChange = true;
							fadeRadio.setChecked(true);
						}
					} else if (rgCate.getCheckedRadioButtonId() != R.id.rbtn_selfie) {
						suppressFilterChange = true;
						selfieRadio.setChecked(true);
					}
					// The effect button toggles the filter panel; opening it hides the collage
					// panel and reattaches the adapter and tap listener.
					if (layoutFilter.isShown()) {
						layoutFilter.startAnimation(slideDownFilter);
						break;
					}
					if (layoutRense.isShown()) {
						layoutRense.setVisibility(View.INVISIBLE);
						collagueView.setVisible(true);
					}
					if (filterAdapter != null) {
						listFilter.setAdapter(filterAdapter);
					}
					listFilter.setOnItemClickListener(filterClickListener);
					layoutFilter.startAnimation(slideUpFilter);
				}
				break;
			case R.id.btn_flash:
				if (!loadingBar.isShown()) {
					try {
						// The front camera (id 1) only toggles between off and torch; other
						// cameras cycle off, auto, torch, and the result is saved for that camera
						// id.
						if (cameraView.getCameraHelper().getCameraId() == 1) {
							if (flashMode.equals("off")) {
								flashMode = "torch";
							} else if (flashMode.equals("torch")) {
								flashMode = "off";
							}
						} else if (flashMode.equals("off")) {
							flashMode = "auto";
						} else if (flashMode.equals("auto")) {
							flashMode = "torch";
						} else if (flashMode.equals("torch")) {
							flashMode = "off";
						}
						updateFlashIcon();
						applyFlashMode();
						prefsEditor.putString("flash_" + cameraView.getCameraHelper().getCameraId(), flashMode);
						prefsEditor.commit();
					} catch (Exception e) {
					}
				}
				break;
			case R.id.btn_timer:
				// Cycles 0, 3, 5, 10, 15 and back to 0; a stored value outside that list does not
				// change.
				switch (timerSeconds) {
				case 0:
					timerSeconds = 3;
					break;
				case 3:
					timerSeconds = 5;
					break;
				case 5:
					timerSeconds = 10;
					break;
				case 10:
					timerSeconds = 15;
					break;
				case 15:
					timerSeconds = 0;
					break;
				default:
					break;
				}
				updateTimerUi();
				prefsEditor.putInt("timer", timerSeconds);
				prefsEditor.commit();
				break;
			case R.id.btn_touch_shot:
				if (!loadingBar.isShown()) {
					if (touchShotOn) {
						touchShotOn = false;
						touchShotButton.setImageResource(R.drawable.preview_btn_touch_shot);
					} else {
						showToast(getString(R.string.touch_shot), true, 700);
						touchShotOn = true;
						touchShotButton.setImageResource(R.drawable.preview_btn_touch_shot_sel);
					}
					prefsEditor.putBoolean("isTouchShot", touchShotOn);
					prefsEditor.commit();
				}
				break;
			case R.id.btn_grid:
				if (gridOn) {
					gridOn = false;
					gridButton.setImageResource(R.drawable.preview_btn_grid);
					guideOverlay.setGuidelines(0);
				} else {
					gridOn = true;
					gridButton.setImageResource(R.drawable.preview_btn_grid_sel);
					guideOverlay.setGuidelines(1);
				}
				prefsEditor.putBoolean("isGrid", gridOn);
				prefsEditor.commit();
				break;
			// Toggles the collage panel and closes the filter panel; while isFirstGuide is 4 the
			// guide text is hidden on close, or message 51 is queued on open.
			case R.id.btn_collague:
				try {
					if (!loadingBar.isShown()) {
						if (layoutFilter.isShown()) {
							layoutFilter.startAnimation(slideDownFilter);
						}
						if (layoutRense.isShown()) {
							layoutRense.startAnimation(slideDownLogo);
							if (prefs.getInt("isFirstGuide", 0) == 4) {
								guideText.setVisibility(View.INVISIBLE);
							}
							break;
						}
						if (prefs.getInt("isFirstGuide", 0) == 4) {
							handler.sendEmptyMessageDelayed(51, 300L);
						}
						layoutRense.startAnimation(slideUpCollague);
					}
				} catch (Exception e) {
				}
				break;
			case R.id.btn_switch_cam:
				// Switches between camera ids 0 and 1 only when more than one camera exists, and
				// saves the new id.
				if (!loadingBar.isShown() && cameraView.getCameraHelper().getNumberOfCameras() > 1) {
					if (cameraView.getCameraHelper().getCameraId() == 0) {
						prefsEditor.putInt("cameraId", 1);
						cameraView.switchCamera(1);
					} else {
						prefsEditor.putInt("cameraId", 0);
						cameraView.switchCamera(0);
					}
					prefsEditor.commit();
				}
				break;
			case R.id.btn_setting:
				startActivity(new Intent(this, ActivitySetting.class));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Hides the collage radios and their panel without an animation.
	 */
	public void onClickClose(View v) {
		rgRense.setVisibility(View.INVISIBLE);
		layoutRense.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	/** Activity **/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the whole screen: window setup, views, stored settings, the filter list, the
		// viewer, animations and listeners. It ends with the intent handling and the first-run
		// prompts. Everything after the temp-folder check runs only when that folder exists or can
		// be made.
		super.onCreate(savedInstanceState);
		// Uses a 32-bit window format with dithering to limit color banding in previews.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_noa_camera);

		// While the loading overlay is shown, back and several taps are ignored.
		loadingOverlay = (LinearLayout) findViewById(R.id.imgae_loading);
		loadingOverlay.setOnClickListener(new LoadingClickListener(this));

		// The shared ImageLoader must be configured here, before anything loads images through it.
		initImageCaches(getApplicationContext());

		if (getResources().getConfiguration().locale.getCountry().equals("KR")) {
			C.KR_REGION = true;
		} else {
			C.KR_REGION = false;
		}

		imageRequest = new AQuery(this);
		// All settings in this class are read and written through this one preferences file and
		// its single editor.
		prefs = getSharedPreferences("s_lumera", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// The orientation sensor is only built here; it is enabled in onResume through
		// addOrientationListener.
		orientationSensor = new DeviceOrientationListener(this, getApplicationContext());
		new InitTask(this).execute();

		resources = getResources();

		cameraView = (CameraView) findViewById(R.id.camera);
		cameraView.attach(this, handler);
		cameraView.setSoundEffectsEnabled(false);
		cameraView.setCameraStateListener(this);

		layoutBottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		layoutTop = (MyHorizontalScrollView) findViewById(R.id.layout_top);
		shotOverlayButton = (ImageButton) findViewById(R.id.btn_shot_overlay);
		shotButton = (RotateImageView) findViewById(R.id.btn_shot);
		touchShotButton = (RotateImageView) findViewById(R.id.btn_touch_shot);
		touchShotButton.setOnClickListener(this);
		timerButton = (RotateImageView) findViewById(R.id.btn_timer);
		timerButton.setOnClickListener(this);
		collagueButton = (RotateImageView) findViewById(R.id.btn_collague);
		collagueButton.setOnClickListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		effectButton = (RotateImageView) findViewById(R.id.btn_fx);
		effectButton.setOnClickListener(this);
		flashButton = (RotateImageView) findViewById(R.id.btn_flash);
		flashButton.setOnClickListener(this);
		galleryButton = (RotateImageView) findViewById(R.id.btn_gallery);
		galleryButton.setOnClickListener(this);
		gridButton = (RotateImageView) findViewById(R.id.btn_grid);
		gridButton.setOnClickListener(this);
		settingButton = (RotateImageView) findViewById(R.id.btn_setting);
		settingButton.setOnClickListener(this);
		instaButton = (RotateImageView) findViewById(R.id.btn_go_insta);
		shareButton = (RotateImageView) findViewById(R.id.btn_go_share);
		backButton = (RotateImageView) findViewById(R.id.btn_go_back);
		closeButton = (ImageButton) findViewById(R.id.btn_go_close);
		closeShutterButton = (RotateImageView) findViewById(R.id.btn_go_close_shutter);
		stickerButton = (RotateImageView) findViewById(R.id.btn_go_sticker);
		menuLayout = (LinearLayout) findViewById(R.id.layout_menu);

		// Both lists are replaced on every create, so entries from an earlier instance do not
		// carry over.
		C.LAUNCHING_CYCLE = new LinkedList<>();
		C.IO_CYCLE = new LinkedList<>();

		startTime = System.nanoTime();
		isCreated = false;
		isCreated = true;

		boldFont = Typeface.createFromAsset(getAssets(), "fonts/AN-UltLt.otf");
		regularFont = Typeface.createFromAsset(getAssets(), "fonts/AN-Regular.otf");

		com.facebook.c_2.a(this, "YOUR_FACEBOOK_APP_ID");

		// These counts set the wrap points for nextFilter and previousFilter, e.g. 25 classic
		// names give the range 200 to 224.
		C.FILTER_COUNT_CLASSIC = resources.getStringArray(R.array.classic_filter).length;
		C.FILTER_COUNT_SELFIE = resources.getStringArray(R.array.selfie_filter).length;
		C.FILTER_COUNT_RETRO = resources.getStringArray(R.array.retro_filter).length;
		C.FILTER_COUNT_FADE = resources.getStringArray(R.array.fade_filter).length;
		C.MODE_SHUTTER = prefs.getInt("MODE_SHUTTER", 6);

		// On a first launch the selfie category (45) is shown, with each category's second filter
		// (201) selected.
		filterCategory = prefs.getInt("FILTER_CATE_MODE", 45);
		classicFilterMode = prefs.getInt("CLASSIC_FILTER_MODE", 201);
		selfieFilterMode = prefs.getInt("SELFIE_FILTER_MODE", 201);
		retroFilterMode = prefs.getInt("RETRO_FILTER_MODE", 201);
		fadeFilterMode = prefs.getInt("FADE_FILTER_MODE", 201);

		// Messenger's reply opens the camera with the thread to answer; the reply code reads these.
		if (Intent.ACTION_PICK.equals(getIntent().getAction())
				&& getIntent().hasExtra("com.facebook.orca.extra.THREAD_TOKEN")) {
			C.FROM_FB = true;
			C.FB_THREAD_ID = getIntent().getStringExtra("com.facebook.orca.extra.THREAD_TOKEN");
			C.FROM_FB_MONSTER = "noah_monster".equals(getIntent().getStringExtra("com.facebook.orca.extra.METADATA"));
		}
		Log.e("Noa", "C.FROM_FB_MONSTER : " + C.FROM_FB_MONSTER);
		// A launch that asks for the monster effect forces selfie filter 224, and the flag is
		// cleared so later launches do not repeat it.
		if (C.FROM_FB_MONSTER) {
			selfieFilterMode = 224;
			filterCategory = 45;
			C.FROM_FB_MONSTER = false;
		}

		layoutShutter = (RelativeLayout) findViewById(R.id.layout_shutter);
		// Until isFirst is stored as true, the shutter picker grid is built and shown over the
		// camera.
		isFirstRun = prefs.getBoolean("isFirst", false);
		if (!isFirstRun) {
			shutterGrid = (GridView) findViewById(R.id.gv_shutter);
			shutterAdapter = new ShutterGridAdapter(this);
			shutterGrid.setAdapter(shutterAdapter);
			shutterGrid.setOnItemClickListener(new ShutterItemClickListener(this));
			layoutShutter.setVisibility(View.VISIBLE);
		}

		shotOverlayButton.setOnLongClickListener(new ShotLongClickListener(this));
		shotOverlayButton.setOnClickListener(this);
		filterSeekBar = (SeekBar) findViewById(R.id.sb_filter);
		filterSeekBar.setOnSeekBarChangeListener(this);
		touchLayout = findViewById(R.id.layout_touch);
		touchLayout.setOnTouchListener(new PreviewTouchListener(this));

		conshotBar = (ProgressBar) findViewById(R.id.pb_conshot);
		colorText = (TextView) findViewById(R.id.iv_color);
		rgCate = (RadioGroup) findViewById(R.id.rg_cate);
		rgCate.setOnCheckedChangeListener(this);
		rgRense = (RadioGroup) findViewById(R.id.rg_rense);
		rgRense.setOnCheckedChangeListener(this);
		rgColor = (RadioGroup) findViewById(R.id.rg_color);
		rgWidth = (RadioGroup) findViewById(R.id.rg_width);
		rgRatio = (RadioGroup) findViewById(R.id.rg_ratio);
		rgRatio.setOnCheckedChangeListener(this);
		rgInterval = (RadioGroup) findViewById(R.id.rg_interval);
		ratio43Radio = (RadioButtonCenter) findViewById(R.id.rbtn_4_3);
		ratio11Radio = (RadioButtonCenter) findViewById(R.id.rbtn_1_1);
		splitRatioRadio = (RadioButtonCenter) findViewById(R.id.rbtn_split);
		rense1Radio = (RadioButtonCenter) findViewById(R.id.rbtn_c1);
		rense2Radio = (RadioButtonCenter) findViewById(R.id.rbtn_c2);
		rense3Radio = (RadioButtonCenter) findViewById(R.id.rbtn_c3);
		rense4Radio = (RadioButtonCenter) findViewById(R.id.rbtn_c4);
		rense5Radio = (RadioButtonCenter) findViewById(R.id.rbtn_c5);
		circleImage = (DynamicImageView) findViewById(R.id.iv_circle);
		guideText = (TextView) findViewById(R.id.tv_guide);
		timerText = (RotateTextView) findViewById(R.id.tv_timer);
		timerText.setTypeface(boldFont);
		flashFrame = (ImageView) findViewById(R.id.layout_flash_frame);
		layoutRense = (LinearLayout) findViewById(R.id.layout_rense);

		layoutTop.setPadding(this);

		focusView = (FocusRectangle) findViewById(R.id.focus_view);

		switchCamButton = (RotateImageView) findViewById(R.id.btn_switch_cam);
		switchCamButton.setOnClickListener(this);
		cameraCount = Camera.getNumberOfCameras();

		// If device is single camera, disable the switch cam button.
		if (cameraCount == 1) {
			switchCamButton.setEnabled(false);
		}

		BitmapFactory.Options opBitmap = new BitmapFactory.Options();
		opBitmap.inDither = true;
		// Images loaded with these options are not cached and are decoded at the exact target size
		// with dithering.
		loadOptions = new DisplayImageOptions.Builder().cacheInMemory(false).decodingOptions(opBitmap).cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		contentResolver = getContentResolver();

		classicRadio = (RadioButtonCenter) findViewById(R.id.rbtn_classic);
		classicRadio.setTypeface(regularFont);
		selfieRadio = (RadioButtonCenter) findViewById(R.id.rbtn_selfie);
		selfieRadio.setTypeface(regularFont);
		retroRadio = (RadioButtonCenter) findViewById(R.id.rbtn_retro);
		retroRadio.setTypeface(regularFont);
		fadeRadio = (RadioButtonCenter) findViewById(R.id.rbtn_fade);
		fadeRadio.setTypeface(regularFont);

		((RadioButtonCenter) findViewById(R.id.rbtn_white)).setTypeface(regularFont);
		((RadioButtonCenter) findViewById(R.id.rbtn_black)).setTypeface(regularFont);
		((RadioButtonCenter) findViewById(R.id.rbtn_gray)).setTypeface(regularFont);
		((RadioButtonCenter) findViewById(R.id.rbtn_none)).setTypeface(regularFont);
		((RadioButtonCenter) findViewById(R.id.rbtn_light)).setTypeface(regularFont);
		((RadioButtonCenter) findViewById(R.id.rbtn_bold)).setTypeface(regularFont);
		((RadioButtonCenter) findViewById(R.id.rbtn_manual)).setTypeface(regularFont);
		((RadioButtonCenter) findViewById(R.id.rbtn_1s)).setTypeface(regularFont);
		((RadioButtonCenter) findViewById(R.id.rbtn_2s)).setTypeface(regularFont);
		((TextView) findViewById(R.id.tv_interval)).setTypeface(regularFont);
		((TextView) findViewById(R.id.tv_width)).setTypeface(regularFont);

		/** Filter **/
		layoutFilter = (LinearLayout) findViewById(R.id.layout_filter);
		listFilter = (HListView) findViewById(R.id.lv_filter);
		listFilter.setSelector(R.drawable.tranparent);
		labelFilter = (TextView) findViewById(R.id.tv_filter_label);
		labelFilter.setTypeface(boldFont);
		lengthFilter = (TextView) findViewById(R.id.tv_filter_length);
		lengthFilter.setTypeface(regularFont);
		lengthFilter.setVisibility(View.VISIBLE);
		fadeInLabel = AnimationUtils.loadAnimation(this, R.anim.fade_in_label);
		fadeInLabel.setAnimationListener(new LabelFadeInListener(this));
		fadeOutLabel = AnimationUtils.loadAnimation(this, R.anim.fade_out_label);
		fadeOutLabel.setAnimationListener(new LabelFadeOutListener(this));

		fadeInViewer300 = AnimationUtils.loadAnimation(this, R.anim.fade_in_viewer);
		fadeInViewer300.setDuration(300L);
		fadeInViewer500 = AnimationUtils.loadAnimation(this, R.anim.fade_in_viewer);
		fadeInViewer500.setDuration(500L);
		fadeInViewer500.setAnimationListener(new ViewerFadeInListener(this));
		try {
			// When a messenger thread is waiting, only the messenger button stays in the menu.
			if (!C.FB_THREAD_ID.equals("")) {
				// Opened from Messenger: hide the other share targets
				menuLayout.setWeightSum(0.2F);
				instaButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		guideOverlay = (GuideOverlayView) findViewById(R.id.layout_guide);
		zoomView = (ZoomView) findViewById(R.id.layout_zoomview);
		collagueView = (CollagueView) findViewById(R.id.layout_collageview);
		collagueProgress = (ProgressWheel) findViewById(R.id.pb_collague);

		// White-frame flash: alpha from 0.9 down to 0 over 500 ms.
		flashAnimation = new AlphaAnimation(0.9F, 0.0F);
		flashAnimation.setDuration(500L);
		flashAnimation.setAnimationListener(new FlashFrameListener(this));
		tempDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".tempLu");
		instaPath = tempDir.getPath() + File.separator + ".orig_insta_img" + ".jpg";
		// If the temp folder is missing and cannot be created, everything in the else block is
		// skipped, including the filter adapter, preferences, listeners and animations.
		if (!tempDir.exists() && !tempDir.mkdirs()) {
			Log.d(C.TAG, "failed to create directory");
		} else {
			shouldRate = prefs.getBoolean("isRate", false);
			initCount = prefs.getInt("initCount", 0);
			C.MEDFILTER = prefs.getBoolean("C.fastRatio", true);
			prefsEditor.putInt("initCount", initCount + 1);
			prefsEditor.commit();

			Log.e("ActivityCamera", "e1e1 : " + prefs.getBoolean("isCacheFrame", false) + " - "
					+ prefs.getBoolean("isCacheLight", false));

			// Color and name lists for each category are indexed by filter minus 200.
			C.CLASSIC_COLOR_ARRAY = resources.getStringArray(R.array.classic_filter_rgb);
			C.SELFIE_COLOR_ARRAY = resources.getStringArray(R.array.selfie_filter_rgb);
			C.CLASSIC_FILTER_ARRAY = resources.getStringArray(R.array.classic_filter);
			C.SELFIE_FILTER_ARRAY = resources.getStringArray(R.array.selfie_filter);
			C.RETRO_COLOR_ARRAY = resources.getStringArray(R.array.retro_filter_rgb);
			C.FADE_COLOR_ARRAY = resources.getStringArray(R.array.fade_filter_rgb);
			C.RETRO_FILTER_ARRAY = resources.getStringArray(R.array.retro_filter);
			C.FADE_FILTER_ARRAY = resources.getStringArray(R.array.fade_filter);

			filterAdapter = new FilterListAdapter(this, handler);
			filterAdapter.setCategory(filterCategory);
			filterAdapter.setClassicFilter(classicFilterMode);
			filterAdapter.setSelfieFilter(selfieFilterMode);
			filterAdapter.setRetroFilter(retroFilterMode);
			filterAdapter.setFadeFilter(fadeFilterMode);
			listFilter.setAdapter(filterAdapter);
			listFilter.setDividerWidth(0);
			listFilter.setOnItemClickListener(filterClickListener);

			// Checking the radio fires onCheckedChanged, unless it was already checked, which
			// saves the category and applies its stored filter.
			if (filterCategory == 45) {
				selfieRadio.setChecked(true);
			} else if (filterCategory == 46) {
				retroRadio.setChecked(true);
			} else if (filterCategory == 47) {
				fadeRadio.setChecked(true);
			} else {
				classicRadio.setChecked(true);
			}

			initViewerViews();

			Display display = getWindowManager().getDefaultDisplay();
			displayHeight = display.getHeight();
			displayWidth = display.getWidth();

			gestureDetector = new GestureDetector(this, new PreviewGestureListener(this));
			scaleDetector = new ScaleGestureDetector(this, new PreviewScaleListener(this));

			C.CONSHOOT = prefs.getBoolean("isConShot", false);
			C.AUTOSAVE = prefs.getBoolean("isAutoSave", true);
			C.saveOrig = prefs.getBoolean("isSaveOrig", false);
			C.CALLEDBYACTIVITYCAMERA = false;
			C.ISGEOTAG = prefs.getBoolean("isGeoTag", false);

			// A messenger reply always starts without a logo (index -1); otherwise the stored
			// state is used, defaulting to on with logo 2.
			if (!C.FB_THREAD_ID.equals("")) {
				C.ISWATERMARK = false;
				C.WATERMARK_INDEX = -1;
			} else {
				C.ISWATERMARK = prefs.getBoolean("isWaterMark", true);
				C.WATERMARK_INDEX = prefs.getInt("isWaterMarkIndex", 2);
			}

			// Mirroring defaults to off in the KR region and on elsewhere.
			if (resources.getConfiguration().locale.getCountry().equals("KR")) {
				C.FLIPEVENT = prefs.getBoolean("isFlipLeft", false);
			} else {
				C.FLIPEVENT = prefs.getBoolean("isFlipLeft", true);
			}

			isCollageEnabled = prefs.getBoolean("isCo", false);
			toastText = (TextView) findViewById(R.id.tv_toast);
			toastText.setTypeface(regularFont);

			jsonRequest = new AQuery(this);
			jsonRequest.ajax(jsonUrl, JSONObject.class, new RemoteJsonCallback(this));

			// Must run before loadPreferences, which compares the stored colPadding with these
			// pixel widths.
			widthNone = 0;
			widthLight = UnitUtils.dpToPx(this, 1);
			widthBold = UnitUtils.dpToPx(this, 5);

			slideUpFilter = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			slideUpFilter.setAnimationListener(new FilterSlideUpListener(this));
			slideDownFilter = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			slideDownFilter.setAnimationListener(new FilterSlideDownListener(this));
			slideDownTop = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			slideDownTop.setAnimationListener(new ShutterSlideDownListener(this));
			slideUpCollague = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			slideUpCollague.setAnimationListener(new RenseSlideUpListener(this));
			slideUpLogo = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			slideUpLogo.setAnimationListener(new LogoSlideUpListener(this));
			slideDownLogo = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			slideDownLogo.setAnimationListener(new RenseSlideDownListener(this));
			slideUpEditor = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			slideUpEditor.setAnimationListener(new EditorSlideUpListener(this));
			slideDownEditor = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			slideDownEditor.setAnimationListener(new EditorSlideDownListener(this));

			// Runs before the color, width and interval listeners are attached, so restoring their
			// radios does not write the preferences again.
			loadPreferences();

			rgColor.setOnCheckedChangeListener(this);
			rgWidth.setOnCheckedChangeListener(this);
			rgInterval.setOnCheckedChangeListener(this);

			shutterCountdown = new ShutterCountDownTimer(this, 5000L, 1000L);

			// Intent handling comes last, because it may start another activity and needs the
			// gallery button and layout sizes already set.
			handleIntentAction();
			// The first-launch alert is shown once outside the KR region, and the flag is saved as
			// soon as it appears.
			if (!prefs.getBoolean("isFristAlert", false) && !C.KR_REGION) {
				showFirstAlert();
				prefsEditor.putBoolean("isFristAlert", true).commit();
			}

			handler.sendEmptyMessageDelayed(721, 4000L);

			// Until the guide reaches step 5, both guide animations are loaded and message 51 is
			// queued after 300 ms.
			if (prefs.getInt("isFirstGuide", 0) < 5) {
				guideText.setTypeface(boldFont);
				fadeOutGuide = AnimationUtils.loadAnimation(this, R.anim.fade_out_guide);
				fadeOutGuide.setAnimationListener(new GuideFadeOutListener(this));
				fadeInGuide = AnimationUtils.loadAnimation(this, R.anim.fade_in_guide);
				fadeInGuide.setAnimationListener(new GuideFadeInListener(this));
				handler.sendEmptyMessageDelayed(51, 300L);
			}

			// Read last, so any corner copy made before this point uses a logo padding of 0.
			logoPadding = (int) resources.getDimension(R.dimen.logo_padding);
		}
	}

	/**
	 * Cancels pending Crouton messages, then ends the whole app process.
	 */
	@Override
	protected void onDestroy() {
		de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	/**
	 * Volume and enter keys act as the shutter. When the viewer is showing, they close it instead.
	 * While busy the event falls through to the default handling. Exceptions are ignored.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
						|| keyCode == KeyEvent.KEYCODE_ENTER) {
					Log.e("Noa", "action down : " + isBusy);
					if (!isBusy) {
						isVolumeKeyDown = true;
						if (!layoutViewer.isShown()) {
							startShutterSequence();
							return true;
						}
						closeViewer();
						return true;
					}
				}
			} else if (event.getAction() == KeyEvent.ACTION_UP
					&& (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
							|| keyCode == KeyEvent.KEYCODE_ENTER)) {
				Log.e("Noa", "action down : " + isBusy);
				isVolumeKeyDown = false;
				return true;
			}
		} catch (Exception e) {
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Consumes the release of the volume and enter keys so the system does not change the volume;
	 * the menu key opens the settings screen.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		try {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
						|| keyCode == KeyEvent.KEYCODE_ENTER) {
					Log.e("ActivityCamera", "action down : " + isBusy);
					isVolumeKeyDown = false;
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					startActivity(new Intent(this, ActivitySetting.class));
				}
			}
		} catch (Exception e) {
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Ends with an empty intent, so later getIntent() calls see no action or extras from the new
	 * launch.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		setIntent(new Intent());
	}

	/**
	 * Stops the preview and turns off the orientation sensor before pausing.
	 */
	@Override
	protected void onPause() {
		if (cameraView != null) {
			cameraView.stopPreview();
		}
		removeOrientationListener(rotationObserver);
		super.onPause();
	}

	/**
	 * Each seek-bar step is 10 percent: progress 7 shows " 70%" and sets the strength to 70.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == filterSeekBar && lengthFilter != null && filterStrength != null) {
			lengthFilter.setText(" " + progress * 10 + "%");
			filterStrength.setStrength(progress * 10);
		}
	}

	/**
	 * Restarts the preview and reapplies the filter unless the preview is paused. If the editor
	 * flow already saved an image for a caller, it returns that result and finishes. Otherwise it
	 * clears every shot flag and restarts orientation tracking.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (cameraView != null && !isPreviewPaused) {
			cameraView.attach(this, handler);
			cameraView.startPreview();
			applyFilter();
			Log.e("CameraDebug", "create Time : " + (System.nanoTime() - startTime) / 1000000L + "ms");
		}
		if (C.INTENT_EDITOR) {
			C.INTENT_EDITOR = false;
			setResult(Activity.RESULT_OK);
			finish();
		} else if (C.INSTALIBRARY) {
			C.INSTALIBRARY = false;
			Intent intent = new Intent();
			intent.setData(Uri.fromFile(new File(C.INTENT_URI.getPath())));
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			updateCollageMode();
			updateTimerUi();
			isVolumeKeyDown = false;
			captureLocked = false;
			isBusy = false;
			isPictureTaken = false;
			shotLocked = false;
			sharedBuffer = null;
			if (collageMode != 0) {
				collagueView.setVisible(true);
			}
			addOrientationListener(rotationObserver);
		}
		// Removes any pending 5858 message before queuing a new one 3 seconds out, so at most one
		// is pending.
		if (handler.hasMessages(5858)) {
			handler.removeMessages(5858);
		}
		if (logoAdapter != null) {
			logoAdapter.notifyDataSetChanged();
		}
		handler.sendEmptyMessageDelayed(5858, 3000L);
	}

	/**
	 * Reports the start to EasyTracker; onStop reports the matching stop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Marks both bar layers as active while the user drags.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (seekBar == filterSeekBar) {
			progressDrawableA.setIdle(false);
			progressDrawableB.setIdle(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Marks the bar idle again and saves its position under the current category's selected
	 * filter.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar == filterSeekBar) {
			progressDrawableA.setIdle(true);
			progressDrawableB.setIdle(true);
			if (filterCategory == 44) {
				saveFilterStrength(classicFilterMode);
			} else if (filterCategory == 46) {
				saveFilterStrength(retroFilterMode);
			} else if (filterCategory == 47) {
				saveFilterStrength(fadeFilterMode);
			} else {
				saveFilterStrength(selfieFilterMode);
			}
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	/**
	 * Releases the shutter adapter and the static preview bitmap before finishing.
	 */
	public void exit() {
		if (shutterAdapter != null) {
			shutterAdapter.release();
		}
		if (C.PREVIEW_BITMAP != null) {
			C.PREVIEW_BITMAP.recycle();
			C.PREVIEW_BITMAP = null;
		}
		finish();
	}

	/**
	 * Shows an image dialog that cannot be dismissed with back, so the user must answer one of its
	 * two buttons.
	 */
	public void showFirstAlert() {
		FirstAlertLeftListener leftListener = new FirstAlertLeftListener(this);
		FirstAlertRightListener rightListener = new FirstAlertRightListener(this);
		firstAlertDialog = new ImageDialog(this, "", getString(R.string.msg_save_as_preview), "", "", leftListener,
				rightListener, R.drawable.setting_flip);
		firstAlertDialog.setCancelable(false);
		firstAlertDialog.show();
	}

	/**
	 * Shows the update dialog with update and exit choices; both listeners were built when the
	 * instance was constructed.
	 */
	public void showUpdateDialog() {
		updateDialog = new ConfirmDialog(this, "", getString(R.string.plz_update), getString(R.string.update),
				getString(R.string.exit), updatePositiveListener, updateNegativeListener);
		updateDialog.show();
	}

	public void refreshCollageLayout() {
		updateCollageMode();
	}

	/**
	 * Recomputes isRatioOne and pushes the new ratio to the collage view.
	 */
	public void refreshRatioLayout() {
		updateRatioFlag();
		collagueView.setCATEMODE(ratioMode);
		collagueView.invalidate();
	}

	public void updateRatioFlag() {
		if (collageMode == 0 && ratioMode == 6 || collageMode == 0 && ratioMode == 7) {
			isRatioOne = true;
		} else {
			isRatioOne = false;
		}
	}

	/**
	 * Sets the collage radios' widths and icons for the current ratio, border and color, then
	 * gives the collage view the drawing for the current mode. Icons change only for white
	 * collages (color 0) with no border or a bold border, so other combinations keep the icons
	 * already set.
	 */
	public void applyCollageLayoutWeights() {
		switch (ratioMode) {
		case 5: {
			// 4:3 and 1:1 share the weights 0.2, 0.3, 0.4, 0.2 and 0.2; split gives every radio
			// 0.26.
			RadioGroup.LayoutParams radio1 = (RadioGroup.LayoutParams) rense1Radio.getLayoutParams();
			radio1.weight = 0.2F;
			rense1Radio.setLayoutParams(radio1);
			RadioGroup.LayoutParams radio2 = (RadioGroup.LayoutParams) rense2Radio.getLayoutParams();
			radio2.weight = 0.3F;
			rense2Radio.setLayoutParams(radio2);
			RadioGroup.LayoutParams radio3 = (RadioGroup.LayoutParams) rense3Radio.getLayoutParams();
			radio3.weight = 0.4F;
			rense3Radio.setLayoutParams(radio3);
			RadioGroup.LayoutParams radio4 = (RadioGroup.LayoutParams) rense4Radio.getLayoutParams();
			radio4.weight = 0.2F;
			rense4Radio.setLayoutParams(radio4);
			RadioGroup.LayoutParams radio5 = (RadioGroup.LayoutParams) rense5Radio.getLayoutParams();
			radio5.weight = 0.2F;
			rense5Radio.setLayoutParams(radio5);
			if (collageWidthMode == widthNone) {
				switch (collageColor) {
				case 0:
					collageIconId1 = R.drawable.c1_4_l_w;
					collageIconId2 = R.drawable.c2_4_l_w;
					collageIconId3 = R.drawable.c3_4_l_w;
					collageIconId4 = R.drawable.c4_4_l_w;
					collageIconId5 = R.drawable.c5_4_l_w;
					collageDrawName1 = "c1_4_l_w";
					collageDrawName2 = "c2_4_l_w_1";
					collageDrawName3 = "c3_4_l_w_1";
					collageDrawName4 = "c4_4_l_w_1";
					collageDrawName5 = "c5_4_l_w_1";
					break;
				default:
					break;
				}
			} else if (collageWidthMode == widthBold) {
				switch (collageColor) {
				case 0:
					collageIconId1 = R.drawable.c1_4_b_w;
					collageIconId2 = R.drawable.c2_4_b_w;
					collageIconId3 = R.drawable.c3_4_b_w;
					collageIconId4 = R.drawable.c4_4_b_w;
					collageIconId5 = R.drawable.c5_4_b_w;
					collageDrawName1 = "c1_4_b_w";
					collageDrawName2 = "c2_4_b_w_1";
					collageDrawName3 = "c3_4_b_w_1";
					collageDrawName4 = "c4_4_b_w_1";
					collageDrawName5 = "c5_4_b_w_1";
					break;
				default:
					break;
				}
			}
			break;
		}
		case 6: {
			RadioGroup.LayoutParams radio1 = (RadioGroup.LayoutParams) rense1Radio.getLayoutParams();
			radio1.weight = 0.2F;
			rense1Radio.setLayoutParams(radio1);
			RadioGroup.LayoutParams radio2 = (RadioGroup.LayoutParams) rense2Radio.getLayoutParams();
			radio2.weight = 0.3F;
			rense2Radio.setLayoutParams(radio2);
			RadioGroup.LayoutParams radio3 = (RadioGroup.LayoutParams) rense3Radio.getLayoutParams();
			radio3.weight = 0.4F;
			rense3Radio.setLayoutParams(radio3);
			RadioGroup.LayoutParams radio4 = (RadioGroup.LayoutParams) rense4Radio.getLayoutParams();
			radio4.weight = 0.2F;
			rense4Radio.setLayoutParams(radio4);
			RadioGroup.LayoutParams radio5 = (RadioGroup.LayoutParams) rense5Radio.getLayoutParams();
			radio5.weight = 0.2F;
			rense5Radio.setLayoutParams(radio5);
			if (collageWidthMode == widthNone) {
				switch (collageColor) {
				case 0:
					collageIconId1 = R.drawable.c1_1_l_w;
					collageIconId2 = R.drawable.c2_1_l_w;
					collageIconId3 = R.drawable.c3_1_l_w;
					collageIconId4 = R.drawable.c4_1_l_w;
					collageIconId5 = R.drawable.c5_1_l_w;
					collageDrawName1 = "c1_1_l_w";
					collageDrawName2 = "c2_1_l_w_1";
					collageDrawName3 = "c3_1_l_w_1";
					collageDrawName4 = "c4_1_l_w_1";
					collageDrawName5 = "c5_1_l_w_1";
					break;
				default:
					break;
				}
			} else if (collageWidthMode == widthBold) {
				switch (collageColor) {
				case 0:
					collageIconId1 = R.drawable.c1_1_b_w;
					collageIconId2 = R.drawable.c2_1_b_w;
					collageIconId3 = R.drawable.c3_1_b_w;
					collageIconId4 = R.drawable.c4_1_b_w;
					collageIconId5 = R.drawable.c5_1_b_w;
					collageDrawName1 = "c1_1_b_w";
					collageDrawName2 = "c2_1_b_w_1";
					collageDrawName3 = "c3_1_b_w_1";
					collageDrawName4 = "c4_1_b_w_1";
					collageDrawName5 = "c5_1_b_w_1";
					break;
				default:
					break;
				}
			}
			break;
		}
		case 7: {
			RadioGroup.LayoutParams radio1 = (RadioGroup.LayoutParams) rense1Radio.getLayoutParams();
			radio1.weight = 0.26F;
			rense1Radio.setLayoutParams(radio1);
			RadioGroup.LayoutParams radio2 = (RadioGroup.LayoutParams) rense2Radio.getLayoutParams();
			radio2.weight = 0.26F;
			rense2Radio.setLayoutParams(radio2);
			RadioGroup.LayoutParams radio3 = (RadioGroup.LayoutParams) rense3Radio.getLayoutParams();
			radio3.weight = 0.26F;
			rense3Radio.setLayoutParams(radio3);
			RadioGroup.LayoutParams radio4 = (RadioGroup.LayoutParams) rense4Radio.getLayoutParams();
			radio4.weight = 0.26F;
			rense4Radio.setLayoutParams(radio4);
			RadioGroup.LayoutParams radio5 = (RadioGroup.LayoutParams) rense5Radio.getLayoutParams();
			radio5.weight = 0.26F;
			rense5Radio.setLayoutParams(radio5);
			if (collageWidthMode == widthNone) {
				switch (collageColor) {
				case 0:
					collageIconId1 = R.drawable.c1_1_l_w;
					collageIconId2 = R.drawable.c2_s_l_w;
					collageIconId3 = R.drawable.c3_s_l_w;
					collageIconId4 = R.drawable.c4_s_l_w;
					collageIconId5 = R.drawable.c5_s_l_w;
					collageDrawName1 = "c1_1_l_w";
					collageDrawName2 = "c2_s_l_w_1";
					collageDrawName3 = "c3_s_l_w_1";
					collageDrawName4 = "c4_s_l_w_1";
					collageDrawName5 = "c5_s_l_w_1";
					break;
				default:
					break;
				}
			} else if (collageWidthMode == widthBold) {
				switch (collageColor) {
				case 0:
					collageIconId1 = R.drawable.c1_1_b_w;
					collageIconId2 = R.drawable.c2_s_b_w;
					collageIconId3 = R.drawable.c3_s_b_w;
					collageIconId4 = R.drawable.c4_s_b_w;
					collageIconId5 = R.drawable.c5_s_b_w;
					collageDrawName1 = "c1_1_b_w";
					collageDrawName2 = "c2_s_b_w_1";
					collageDrawName3 = "c3_s_b_w_1";
					collageDrawName4 = "c4_s_b_w_1";
					collageDrawName5 = "c5_s_b_w_1";
					break;
				default:
					break;
				}
			}
			break;
		}
		default:
			break;
		}
		// Mode 0 (single photo) sets no drawing, so the collage view keeps its previous one.
		switch (collageMode) {
		case 1:
			collagueView.setDraw(collageDrawName2);
			break;
		case 2:
			collagueView.setDraw(collageDrawName3);
			break;
		case 3:
			collagueView.setDraw(collageDrawName4);
			break;
		case 4:
			collagueView.setDraw(collageDrawName5);
			break;
		default:
			break;
		}
		rense1Radio.setCenterDrawable(collageIconId1);
		rense2Radio.setCenterDrawable(collageIconId2);
		rense3Radio.setCenterDrawable(collageIconId3);
		rense4Radio.setCenterDrawable(collageIconId4);
		rense5Radio.setCenterDrawable(collageIconId5);
	}

	/**
	 * Moves the current category's filter back by one, wrapping from 200 to the last entry (200 +
	 * count - 1, e.g. 224 for 25 filters). It then refreshes the list and applies the filter.
	 */
	public void previousFilter() {
		if (filterCategory == 44) {
			if (classicFilterMode == 200) {
				classicFilterMode = C.FILTER_COUNT_CLASSIC + 199;
			} else {
				classicFilterMode--;
			}
			filterAdapter.setClassicFilter(classicFilterMode);
		} else if (filterCategory == 46) {
			if (retroFilterMode == 200) {
				retroFilterMode = C.FILTER_COUNT_RETRO + 199;
			} else {
				retroFilterMode--;
			}
			filterAdapter.setRetroFilter(retroFilterMode);
		} else if (filterCategory == 47) {
			if (fadeFilterMode == 200) {
				fadeFilterMode = C.FILTER_COUNT_FADE + 199;
			} else {
				fadeFilterMode--;
			}
			filterAdapter.setFadeFilter(fadeFilterMode);
		} else {
			if (selfieFilterMode == 200) {
				selfieFilterMode = C.FILTER_COUNT_SELFIE + 199;
			} else {
				selfieFilterMode--;
			}
			filterAdapter.setSelfieFilter(selfieFilterMode);
		}
		filterAdapter.notifyDataSetChanged();
		// filterIndex is filled only the first time, from the last visible list position plus one.
		if (filterIndex == 0) {
			filterIndex = listFilter.getLastVisiblePosition() + 1;
		}
		if (layoutFilter.isShown()) {
			updateFilterList();
		}
		applyFilter();
	}

	/**
	 * Moves the current category's filter forward by one, wrapping from the last entry back to
	 * 200. It then refreshes the list and applies the filter.
	 */
	public void nextFilter() {
		if (filterCategory == 44) {
			if (classicFilterMode == C.FILTER_COUNT_CLASSIC + 199) {
				classicFilterMode = 200;
			} else {
				classicFilterMode++;
			}
			filterAdapter.setClassicFilter(classicFilterMode);
		} else if (filterCategory == 46) {
			if (retroFilterMode == C.FILTER_COUNT_RETRO + 199) {
				retroFilterMode = 200;
			} else {
				retroFilterMode++;
			}
			filterAdapter.setRetroFilter(retroFilterMode);
		} else if (filterCategory == 47) {
			if (fadeFilterMode == C.FILTER_COUNT_FADE + 199) {
				fadeFilterMode = 200;
			} else {
				fadeFilterMode++;
			}
			filterAdapter.setFadeFilter(fadeFilterMode);
		} else {
			if (selfieFilterMode == C.FILTER_COUNT_SELFIE + 199) {
				selfieFilterMode = 200;
			} else {
				selfieFilterMode++;
			}
			filterAdapter.setSelfieFilter(selfieFilterMode);
		}
		filterAdapter.notifyDataSetChanged();
		if (filterIndex == 0) {
			filterIndex = listFilter.getLastVisiblePosition() + 1;
		}
		if (layoutFilter.isShown()) {
			updateFilterList();
		}
		applyFilter();
	}

	/**
	 * Scrolls the filter list so the selected filter sits at the centered offset, and does this
	 * only while the list is on screen. The offset is half the screen width minus half an item,
	 * e.g. 540 - 100 = 440; if that comes out 0, half the adapter's item width is used.
	 */
	public void updateFilterList() {
		if (listFilter.isShown()) {
			if (filterScrollPadding == 0) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				filterScrollPadding = (int) (displayMetrics.widthPixels / 2
						- resources.getDimension(R.dimen.filter_width) / 2.0F);
				Log.e("Noa", "scrollPadding : " + filterScrollPadding);
				if (filterScrollPadding == 0) {
					filterScrollPadding = filterAdapter.getItemWidth() / 2;
				}
			}
			// The list position is the filter minus 200, e.g. selfie filter 207 is position 7; an
			// unknown category uses position 0.
			int position = 0;
			switch (filterCategory) {
			case 44:
				position = filterAdapter.getClassicFilter() - 200;
				break;
			case 45:
				position = filterAdapter.getSelfieFilter() - 200;
				break;
			case 46:
				position = filterAdapter.getRetroFilter() - 200;
				break;
			case 47:
				position = filterAdapter.getFadeFilter() - 200;
				break;
			default:
				break;
			}
			try {
				listFilter.b(position, filterScrollPadding);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Scrolls the logo list to the current logo using the same centered-offset approach as
	 * updateFilterList. The position is C.WATERMARK_INDEX when the watermark is on and one more
	 * than it when off; errors from the scroll are ignored.
	 */
	public void scrollToCurrentLogo() {
		if (layoutLogo.isShown()) {
			if (logoScrollPadding == 0) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				logoScrollPadding = (int) (displayMetrics.widthPixels / 2.0F
						- resources.getDimension(R.dimen.logo_width) / 2.0F);
			}
			try {
				if (C.ISWATERMARK) {
					listLogo.b(C.WATERMARK_INDEX, logoScrollPadding);
				} else {
					listLogo.b(C.WATERMARK_INDEX + 1, logoScrollPadding);
				}
			} catch (Exception e) {
			}
		}
	}
}

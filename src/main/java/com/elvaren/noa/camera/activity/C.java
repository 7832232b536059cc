/*
 * Static state shared by every screen for as long as the process lives; only TAG and
 * STICKER_CACHE_KEY are final and nothing is guarded, so any class may change a value for all the
 * others. The initial values are the defaults in force until CameraActivity loads the saved
 * settings.
 */
package com.elvaren.noa.camera.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import java.util.LinkedList;

/**
 * The app's one holder of shared state and settings. CameraActivity loads the saved settings into
 * it, the settings screen writes them back, and the other screens read them from here.
 */
public class C {

	public static final String TAG = "Noa";

	/** Longest side of a saved picture, in pixels. */
	public static int MAX_IMAGE_SIZE = 2048;
	/** Shutter button art, "shutter_" plus this number. */
	public static int MODE_SHUTTER = 6;

	// bar heights, measured by CameraActivity.adjustLayout
	public static int TOP_HEIGHT;
	/**
	 * This and TOP_HEIGHT stay 0 until adjustLayout has run, so layout maths done earlier sees
	 * zero.
	 */
	public static int BOTTOM_HEIGHT;

	// settings ("s_lumera" preferences)
	public static boolean OFFMUTE;
	public static boolean CONSHOOT;
	/**
	 * AUTOSAVE, ISWATERMARK and MEDFILTER start on; the other flags start off.
	 */
	public static boolean AUTOSAVE = true;
	public static boolean saveOrig;
	public static boolean ISWATERMARK = true;
	public static int WATERMARK_INDEX = 2;
	public static boolean FLIPEVENT;
	public static boolean ISGEOTAG;
	public static boolean MEDFILTER = true;
	public static boolean sktMode;
	public static boolean KR_REGION;

	// shutter sound
	public static boolean FORCEMUTE;
	public static int LASTVOLUME;
	public static int NOMALVOLUME;

	// the logo drawn over a picture
	public static Bitmap WATERMARK;
	public static Canvas LOGOCANVAS;
	public static int BLENDWIDTH;
	public static Bitmap source;
	public static Bitmap PREVIEW_BITMAP;

	// capture state
	public static boolean IS11;
	public static int ROTATE;
	public static int SAVED_COUNT;
	public static int LOOPINDEX;
	public static boolean RUNNING_MODE_FRAME;
	public static boolean ITEMIMAGE;
	public static boolean CALLEDBYACTIVITYCAMERA;
	/**
	 * Both lists are null until some code creates them.
	 */
	public static LinkedList<Long> LAUNCHING_CYCLE;
	public static LinkedList<Long> IO_CYCLE;

	// filters, read from the arrays
	public static int FILTER_COUNT_CLASSIC;
	public static int FILTER_COUNT_SELFIE;
	public static int FILTER_COUNT_RETRO;
	public static int FILTER_COUNT_FADE;
	/**
	 * A category's name and colour arrays are read side by side by position, so each pair must
	 * have the same length; all stay null until loaded.
	 */
	public static String[] CLASSIC_FILTER_ARRAY;
	public static String[] SELFIE_FILTER_ARRAY;
	public static String[] RETRO_FILTER_ARRAY;
	public static String[] FADE_FILTER_ARRAY;
	public static String[] CLASSIC_COLOR_ARRAY;
	public static String[] SELFIE_COLOR_ARRAY;
	public static String[] RETRO_COLOR_ARRAY;
	public static String[] FADE_COLOR_ARRAY;

	// how the app was started
	public static boolean INTENT_CAP;
	public static boolean INTENT_SEND;
	public static boolean INTENT_GET;
	public static boolean INTENT_EDITOR;
	public static boolean INSTALIBRARY;
	public static Uri INTENT_URI;
	/**
	 * Starts as an empty string rather than null.
	 */
	public static String FB_THREAD_ID = "";
	public static boolean FROM_FB;
	public static boolean FROM_FB_MONSTER;

	// album and stickers
	public static boolean selectionLocked;
	public static int adType;
	public static final String STICKER_CACHE_KEY = "http://sticker.noacamera.example/sticker.json";
}

/*
 * Settings screen that restores camera options when it opens, saves them when the user changes
 * them, and also serves as a hub for outside actions. onCreate sets every checkbox from its C flag
 * before it registers this activity as the listener, so only later changes reach onCheckedChanged.
 * Taps on a row's label go to clickSetting, which either toggles that row's box or starts the logo
 * picker, the feedback mail, the store rating, the invite share or the web page. The logo picker
 * overlay is built on first use, and back first hides the overlay before exitSetting releases the
 * adapter and finishes.
 */
package com.elvaren.noa.camera.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.activity.C;
import com.elvaren.noa.camera.activity.LogoAdapter;

/**
 * Settings screen. Each checkbox mirrors a static flag in C and is saved to the
 * "s_lumera" preferences under a matching "is..." key as soon as it changes.
 */
public class ActivitySetting extends Activity implements
CompoundButton.OnCheckedChangeListener {

	private Typeface typeface;
	private TextView titleView;

	/**
	 * Created once in onCreate and reused for the activity's lifetime; each checkbox change puts
	 * one key and commits it right away.
	 */
	SharedPreferences.Editor prefsEditor;

	private CheckBox oneShotMuteBox;
	private Button oneShotMuteButton;
	private CheckBox conShotBox;
	private Button conShotButton;

	Button autoSaveButton;
	CheckBox autoSaveBox;

	private CheckBox saveOrigBox;
	private Button saveOrigButton;
	private CheckBox waterMarkBox;
	private Button waterMarkButton;
	private CheckBox flipLeftBox;
	private Button flipLeftButton;
	private CheckBox geoTagBox;
	private Button geoTagButton;

	private ImageView selectLogoImage;

	private SharedPreferences prefs;

	/**
	 * Stays null until the logo row is first tapped; exitSetting releases it only if it was
	 * created.
	 */
	private LogoAdapter logoAdapter;
	private ListView logoList;

	RelativeLayout logoLayout;

	public void showSelectedLogo() {
		// Drawables are looked up by the name "logo_" plus C.WATERMARK_INDEX.
		// getIdentifier returns 0 when no such drawable exists.
		int logoResId = getResources().getIdentifier("logo_" + C.WATERMARK_INDEX, "drawable", getPackageName());

		selectLogoImage.setImageResource(logoResId);


	}


	/**
	 * The auto-save label and its checkbox slide together over 500 ms, and each animation has its
	 * own listener class, so showing and hiding use four separate callbacks. The only caller is
	 * the continuous-shot case of onCheckedChanged.
	 */
	public void animateAutoSaveViews(boolean show) {
		if (show) {
			YoYo.with(Techniques.SlideInLeft).duration(500L).withListener(new AnimationAutoSaveSlideInListener(this)).playOn(autoSaveButton);
			YoYo.with(Techniques.SlideInLeft).duration(500L).withListener(new AnimationAutoSaveCbSlideInListener(this)).playOn(autoSaveBox);
		} else {
			YoYo.with(Techniques.SlideOutLeft).duration(500L).withListener(new AnimationAutoSaveSlideOutListener(this)).playOn(autoSaveButton);
			YoYo.with(Techniques.SlideOutLeft).duration(500L).withListener(new AnimationAutoSaveCbSlideOutListener(this)).playOn(autoSaveBox);
		}
	}

	/**
	 * Single exit path used by onBackPressed; it releases the logo adapter, when one exists,
	 * before finishing.
	 */
	public void exitSetting() {

		if (logoAdapter != null) {
			logoAdapter.release();
		}
		finish();

	}

	/**
	 * The overlay fades in over 300 ms and fades out downward over 250 ms. onBackPressed chooses
	 * between the two by checking logoLayout.isShown().
	 */
	public void animateLogoLayout(boolean show) {
		if (show) {
			YoYo.with(Techniques.FadeIn).duration(300L).withListener(new AnimationLogoLayoutFadeInListener(this)).playOn(logoLayout);
		} else {
			YoYo.with(Techniques.FadeOutDown).duration(250L).withListener(new AnimationLogoLayoutFadeOutListener(this)).playOn(logoLayout);
		}
	}


	/**
	 * The mail body is one bracketed line, "[NoaCamera/<model> / <versionName> / <brand> / <sdk>]"
	 * followed by a newline. If the package lookup throws, deviceInfo stays null and the body
	 * extra is null.
	 */
	public void sendFeedbackEmail() {

		String deviceInfo = null;

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

			deviceInfo = "[NoaCamera/" + android.os.Build.MODEL + " / " + pInfo.versionName + " / " + android.os.Build.BRAND + " / " + android.os.Build.VERSION.SDK_INT + "] \n";

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		/* Fill it with Data */
		email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
		email.putExtra(Intent.EXTRA_TEXT, deviceInfo);

		String title = "";
		if (!title.equals("")) {
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		}


		// The message/rfc822 type narrows the chooser to apps that handle mail.
		email.setType("message/rfc822");

		startActivity(Intent.createChooser(email, getString(R.string.plese_select_mailback)));
	}

	public void clickBack(View v) {
		onBackPressed();
	}

	public void clickSetting(View v) {
		// Tapping a row label only flips its checkbox. setChecked then fires onCheckedChanged,
		// which updates C and the prefs, so label taps and box taps share one save
		// path.
		switch (v.getId()) {
			case R.id.tv_oneShotMute:
				if (oneShotMuteBox.isChecked()) {
					oneShotMuteBox.setChecked(false);
				} else {
					oneShotMuteBox.setChecked(true);
				}
				break;

			case R.id.tv_conShot:
				if (conShotBox.isChecked()) {
					conShotBox.setChecked(false);
				} else {
					conShotBox.setChecked(true);
				}

				break;

			case R.id.tv_autoSave:
				if (autoSaveBox.isChecked()) {
					autoSaveBox.setChecked(false);
				} else {
					autoSaveBox.setChecked(true);
				}

				break;

			case R.id.tv_saveOrig:
				if (saveOrigBox.isChecked()) {
					saveOrigBox.setChecked(false);
				} else {
					saveOrigBox.setChecked(true);
				}

				break;

			case R.id.tv_waterMark:
				if (waterMarkBox.isChecked()) {
					waterMarkBox.setChecked(false);
				} else {
					waterMarkBox.setChecked(true);
				}

				break;

			case R.id.tv_flipLeft:

				if (flipLeftBox.isChecked()) {
					flipLeftBox.setChecked(false);
				} else {
					flipLeftBox.setChecked(true);
				}


				Log.e("Alex", "check click : " + flipLeftBox.isChecked());
				break;

			case R.id.tv_geoTag:
				if (geoTagBox.isChecked()) {
					geoTagBox.setChecked(false);
				} else {
					geoTagBox.setChecked(true);
				}

				break;

			case R.id.tv_selectLogo:

				// The adapter is built and attached only on the first open, then reused on every
				// later open.
				if (logoAdapter == null) {
					logoAdapter = new LogoAdapter(this);
					logoList.setAdapter(logoAdapter);
				}

				animateLogoLayout(true);
				break;

			case R.id.tv_feedBack:

				sendFeedbackEmail();

				break;

			case R.id.tv_rating:

				openStoreRating();

				break;

			case R.id.tv_invite:

				shareInvite();
				break;

			case R.id.tv_facebook:
				openHomepage();
				break;

		}

	}

	public void openStoreRating() {
		Intent uriIntent = new Intent(android.content.Intent.ACTION_VIEW);

		if (C.sktMode) {
			Intent intent = getPackageManager().getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setAction("COLLAB_ACTION");
			intent.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000648679/0".getBytes());
			intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
			uriIntent = intent;
		} else {
			uriIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
		}
		startActivity(uriIntent);
	}

	public void shareInvite() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
		// The body is the localized viral_message in square brackets, followed by a newline and a
		// store link. Without a chooser, the system picks the target app or asks the user.
		shareIntent.putExtra(Intent.EXTRA_TEXT, "[" + getString(R.string.viral_message) + "]\n https://play.google.com/store/apps/details?id=com.example.camera");
		shareIntent.setType("text/plain");

		startActivity(shareIntent);
	}

	public void openHomepage() {
		// Any exception, such as having no app that can view the link, is swallowed, and the tap
		// then does nothing.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/"));
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Back works in two stages while the logo overlay is showing: the first press fades the
	 * overlay out and the next press exits. If logoList is null, the screen exits directly.
	 */
	@Override
	public void onBackPressed() {
		if (logoList != null) {
			if (logoLayout.isShown()) {
				animateLogoLayout(false);
			} else {
				exitSetting();
			}
		} else {
			exitSetting();
		}
	}

	/**
	 * Runs only for changes made after onCreate, whether from a tap on a box or from clickSetting
	 * calling setChecked. Each case sets one C flag and saves it under its key with commit(),
	 * which writes synchronously.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
			case R.id.cb_oneShotMute:
				if (!isChecked) {
					C.OFFMUTE = false;
				} else {
					C.OFFMUTE = true;
				}
				prefsEditor.putBoolean("isOneShotMute",
						C.OFFMUTE);
				prefsEditor.commit();

				break;

			// Continuous shooting and auto-save are linked only in the UI. Turning continuous
			// shooting on slides the auto-save row out, and turning it off slides the row back in,
			// which matches the GONE/VISIBLE choice made in onCreate. C.AUTOSAVE itself is left
			// unchanged here.
			case R.id.cb_conShot:
				if (!isChecked) {
					C.CONSHOOT = false;

					animateAutoSaveViews(true);
				} else {
					C.CONSHOOT = true;
					animateAutoSaveViews(false);
				}
				prefsEditor.putBoolean("isConShot", C.CONSHOOT);
				prefsEditor.commit();


				break;

			case R.id.cb_autoSave:
				if (!isChecked) {
					C.AUTOSAVE = false;
				} else {
					C.AUTOSAVE = true;
				}
				prefsEditor.putBoolean("isAutoSave", C.AUTOSAVE);
				prefsEditor.commit();


				break;

			case R.id.cb_saveOrig:
				if (!isChecked) {
					C.saveOrig = false;
				} else {
					C.saveOrig = true;
				}
				prefsEditor.putBoolean("isSaveOrig", C.saveOrig);
				prefsEditor.commit();


				break;

			case R.id.cb_waterMark:
				if (!isChecked) {
					C.ISWATERMARK = false;
				} else {
					C.ISWATERMARK = true;
				}
				prefsEditor.putBoolean("isWaterMark", C.ISWATERMARK);
				prefsEditor.commit();

				break;

			case R.id.cb_flipLeft:
				Log.e("Alex", "check check : " + isChecked);

				if (!isChecked) {
					C.FLIPEVENT = false;
				} else {
					C.FLIPEVENT = true;
				}
				prefsEditor.putBoolean("isFlipLeft", C.FLIPEVENT);
				prefsEditor.commit();


				break;

			case R.id.cb_geoTag:
				if (!isChecked) {
					C.ISGEOTAG = false;
				} else {
					C.ISGEOTAG = true;
				}
				prefsEditor.putBoolean("isGeoTag", C.ISGEOTAG);
				prefsEditor.commit();

				break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		typeface = Typeface.createFromAsset(this.getAssets(), "fonts/AN-Medium.otf");

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setTypeface(Typeface.createFromAsset(this.getAssets(),"fonts/AN-UltLt.otf"));

		// set logo list layout
		logoLayout = (RelativeLayout) findViewById(R.id.layout_logo);
		logoList = (ListView) findViewById(R.id.lv_logo);
		selectLogoImage = (ImageView) findViewById(R.id.iv_selectLogo);
		// Item clicks go to LogoListClickListener, which receives this activity.
		logoList.setOnItemClickListener(new LogoListClickListener(this));

		// set prefs editor
		prefs = getSharedPreferences("s_lumera", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// set muteShot layout
		oneShotMuteButton = (Button) findViewById(R.id.tv_oneShotMute);
		oneShotMuteBox = (CheckBox) findViewById(R.id.cb_oneShotMute);

		// Every box gets its value from its C flag before any listener is attached. Because of
		// this, these setChecked calls do not fire onCheckedChanged, rewrite prefs or start the
		// auto-save slide animations.
		if (C.OFFMUTE) {
			oneShotMuteBox.setChecked(true);
		} else {
			oneShotMuteBox.setChecked(false);
		}

		// set continuousShot layout
		conShotButton = (Button) findViewById(R.id.tv_conShot);
		conShotBox = (CheckBox) findViewById(R.id.cb_conShot);

		// set autoSave layout
		autoSaveButton = (Button) findViewById(R.id.tv_autoSave);
		autoSaveBox = (CheckBox) findViewById(R.id.cb_autoSave);
		if (C.AUTOSAVE) {
			autoSaveBox.setChecked(true);
		} else {
			autoSaveBox.setChecked(false);
		}

		// When the screen opens with continuous shooting on, the auto-save row is hidden at once
		// with no animation. onCheckedChanged makes the same change later with a slide.
		if (C.CONSHOOT) {
			conShotBox.setChecked(true);
			autoSaveButton.setVisibility(View.GONE);
			autoSaveBox.setVisibility(View.GONE);
		} else {
			conShotBox.setChecked(false);
			autoSaveButton.setVisibility(View.VISIBLE);
			autoSaveBox.setVisibility(View.VISIBLE);
		}


		// set saveOriginal layout
		saveOrigButton = (Button) findViewById(R.id.tv_saveOrig);
		saveOrigBox = (CheckBox) findViewById(R.id.cb_saveOrig);
		if (C.saveOrig) {
			saveOrigBox.setChecked(true);
		} else {
			saveOrigBox.setChecked(false);
		}

		// set flipLeft layout
		flipLeftButton = (Button) findViewById(R.id.tv_flipLeft);
		flipLeftBox = (CheckBox) findViewById(R.id.cb_flipLeft);

		if (C.FLIPEVENT) {
			flipLeftBox.setChecked(true);
		} else {
			flipLeftBox.setChecked(false);
		}

		geoTagButton = (Button) findViewById(R.id.tv_geoTag);
		geoTagBox = (CheckBox) findViewById(R.id.cb_geoTag);

		if (C.ISGEOTAG) {
			geoTagBox.setChecked(true);
		} else {
			geoTagBox.setChecked(false);
		}

		// set watermark layout
		waterMarkButton = (Button) findViewById(R.id.tv_waterMark);
		waterMarkBox = (CheckBox) findViewById(R.id.cb_waterMark);
		if (C.ISWATERMARK) {
			waterMarkBox.setChecked(true);
		} else {
			waterMarkBox.setChecked(false);
		}


		// register checkBox listener
		oneShotMuteBox.setOnCheckedChangeListener(this);
		// Registration comes after all the initial setChecked calls above. Moving it earlier would
		// make every opening of the screen commit each pref and play the auto-save animation.
		conShotBox.setOnCheckedChangeListener(this);
		autoSaveBox.setOnCheckedChangeListener(this);
		flipLeftBox.setOnCheckedChangeListener(this);
		saveOrigBox.setOnCheckedChangeListener(this);
		geoTagBox.setOnCheckedChangeListener(this);
		waterMarkBox.setOnCheckedChangeListener(this);



		// set selected logo
		showSelectedLogo();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

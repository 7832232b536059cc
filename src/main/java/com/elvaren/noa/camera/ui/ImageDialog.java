/*
 * Extends ConfirmDialog by showing imageResId in iv_dialog_image once the base layout exists.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvaren.noa.camera.R;

/**
 * A ConfirmDialog with a picture above its message. With empty button texts the buttons keep
 * their default words, so that the dialog can always be answered.
 */
public class ImageDialog extends ConfirmDialog {

	private final int imageResId;

	public ImageDialog(Context context, String title, String message, String leftText, String rightText,
			View.OnClickListener leftListener, View.OnClickListener rightListener, int imageResId) {
		// Right maps to the positive button and left to the negative, with the listeners swapped
		// to match. Both texts must be non-null, since isEmpty is called on them.
		super(context, title, message, rightText.isEmpty() ? context.getString(R.string.ok) : rightText,
				leftText.isEmpty() ? context.getString(R.string.cancel) : leftText, rightListener, leftListener);
		this.imageResId = imageResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, which sets the content view that holds this image.
		ImageView image = (ImageView) findViewById(R.id.iv_dialog_image);
		image.setImageResource(imageResId);
		image.setVisibility(View.VISIBLE);
	}
}

/*
 * A dialog without a title bar, built from dialog_confirm. The texts and listeners are kept from
 * the constructor and bound to their views in onCreate, which runs when the dialog is first
 * created. setText fills a TextView and hides it when the text is null or empty; setButton does
 * the same for a button and then attaches its listener, which may be null.
 */
package com.elvaren.noa.camera.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elvaren.noa.camera.R;

/**
 * A dialog with a message and two buttons. An empty title or button text hides that view; the
 * listeners decide whether a tap also dismisses the dialog.
 */
public class ConfirmDialog extends Dialog {

	private final String title;
	private final String message;
	private final String positiveText;
	private final String negativeText;
	private final View.OnClickListener positiveListener;
	private final View.OnClickListener negativeListener;

	public ConfirmDialog(Context context, String title, String message, String positiveText, String negativeText,
			View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
		super(context);
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because the platform rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		setText(R.id.tv_dialog_title, title);
		setText(R.id.tv_dialog_message, message);
		setButton(R.id.btn_dialog_positive, positiveText, positiveListener);
		setButton(R.id.btn_dialog_negative, negativeText, negativeListener);
	}

	void setText(int id, String text) {
		TextView view = (TextView) findViewById(id);
		view.setText(text);
		// Null and empty text are treated alike, so passing an empty negativeText yields a dialog
		// with one button.
		view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
	}

	void setButton(int id, String text, View.OnClickListener listener) {
		setText(id, text);
		((Button) findViewById(id)).setOnClickListener(listener);
	}
}

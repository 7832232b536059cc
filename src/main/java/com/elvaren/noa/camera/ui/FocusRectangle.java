/*
 * Shows a focus marker bitmap centred on a touch point, picks the image from a state code and
 * hides the whole view half a second after a final state is drawn. State 300 draws nothing, 301,
 * 302 and 303 each load their own resource, and drawing 302 or 303 posts a delayed message whose
 * handler makes the view invisible. Only showFocus sets the position; setFocusState swaps the
 * image in place.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.elvaren.noa.camera.R;

public class FocusRectangle extends View {

	private Bitmap bitmap;
	private Context context;

	int focusState;
	int focusX;
	int focusY;
	private int bottomPadding;

	Paint paint;

	public FocusRectangle(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);

		// Starting at 300 keeps onDraw from drawing anything until a state is set.
		focusState = 300;

		bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.preview_rect_focus_ing);

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setVisibility(INVISIBLE);
		}
	};

	public void loadBitmap() {

		// Any other state code leaves bitmap null after recycling, so showFocus needs a state from
		// 301 to 303 before it reads the size.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		switch (focusState) {
		case 301:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.preview_rect_focus_ing);
			break;
		case 302:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.preview_rect_focus_failed);
			break;
		case 303:
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.preview_rect_focus_successed);
			break;
		}

	}

	public void showFocus(int state, int x, int y) {

		focusState = state;

		loadBitmap();

		// Shifting by half the bitmap puts its centre on (x, y); a 100-pixel marker at x 540 is
		// drawn from 490.
		focusX = x - bitmap.getWidth() / 2;
		focusY = y - bitmap.getHeight() / 2;
		invalidate();
	}

	public int getBottom_padding() {
		return bottomPadding;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (focusState == 300)
			return;

		canvas.drawBitmap(bitmap, focusX, focusY - bottomPadding, paint);

		if (focusState == 302 || focusState == 303) {
			// Removing the pending message first restarts the 500 ms countdown on each redraw, so
			// the view hides half a second after the last draw.
			if (handler.hasMessages(300))
				handler.removeMessages(300);

			handler.sendEmptyMessageDelayed(300, 500);
		}

	}

	public void setBottom_padding(int bottomPadding) {
		// Only half the given value is kept, and onDraw lifts the marker by that amount.
		this.bottomPadding = bottomPadding / 2;
	}

	public void setFocusState(int state) {
		focusState = state;
		loadBitmap();
		invalidate();
	}

}

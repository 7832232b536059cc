/*
 * Draws a translucent icon centred in the view with an optional caption, then covers parts of the
 * view with light bars chosen by two integer modes. setDraw looks up a drawable resource by name
 * and keeps that name minus its last character, so setSelPosition can rebuild a name from that
 * prefix plus the one-based position. onDraw reads the measured size on every pass, places the
 * icon at its intrinsic size around the centre and, when collageMode is non-zero, writes the
 * interval in whole seconds or "manual" below it. cateMode 6 and 7 decide which strips around a
 * square area get covered.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.elvaren.noa.camera.util.UnitUtils;

public class CollagueView extends ImageView {

	private Paint strokePaint;
	private Paint overlayPaint;
	private int centerX;
	private int centerY;

	private boolean visible;

	private Drawable drawable;
	private int viewWidth;
	private int viewHeight;
	private Context context;

	private int collageMode = 0;
	private long interval;

	private int cateMode = 5;
	private int selPosition = 0;

	private int iconWidth = 60;
	private int iconHeight = 80;

	private int textSize;
	private Paint textPaint;

	private Paint bgPaint;

	private int padding;
	private int textY = 0;

	private int rectPadding = 5;

	private int offset = 0;

	private Typeface typeface;

	private String resName;

	public CollagueView(Context context) {
		super(context);

		init(context);
	}

	public CollagueView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public CollagueView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public void init(Context context) {

		this.context = context;

		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AN-Regular.otf");

		iconWidth = UnitUtils.dpToPx(context, 24);
		iconHeight = UnitUtils.dpToPx(context, 32);

		overlayPaint = new Paint();
		overlayPaint.setColor(Color.parseColor("#90fafafa"));
		overlayPaint.setStyle(Paint.Style.FILL);

		bgPaint = new Paint();
		bgPaint.setColor(Color.parseColor("#f8f8f8"));
		bgPaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textSize = UnitUtils.spToPx(context, 10);
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(typeface);
		textPaint.setColor(Color.parseColor("#FFFFFF"));

		// The view has not been measured yet during construction, so these are normally zero;
		// onDraw reads them again before using them.
		viewWidth = this.getMeasuredWidth();
		viewHeight = this.getMeasuredHeight();

		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.FILL);
		strokePaint.setStrokeWidth(5F);
		strokePaint.setColor(Color.parseColor("#9068c5c1"));

		padding = UnitUtils.dpToPxOffset(context, 4);
	}

	public int getCATEMODE() {
		return cateMode;
	}

	public int getCOLLAGEMODE() {
		return collageMode;
	}

	public Drawable getDraw() {
		return drawable;
	}

	public long getINTERVAL() {
		return interval;
	}

	public int getRectPadding() {
		return rectPadding;
	}

	public int getSelPosition() {
		return selPosition;
	}

	int drawableWidth;
	int drawableHeight;

	@Override
	protected void onDraw(Canvas canvas) {

		viewWidth = this.getMeasuredWidth();
		viewHeight = this.getMeasuredHeight();
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;

		// The icon needs both a drawable from setDraw and setVisible(true); the bars below are
		// drawn either way.
		if (drawable != null && visible) {

			drawableWidth = drawable.getIntrinsicWidth();
			drawableHeight = drawable.getIntrinsicHeight();

			// Integer halves are used, so an odd size loses a pixel: a 25-pixel-wide icon centred
			// at 100 spans 88 to 112.
			drawable.setBounds(centerX - (drawableWidth / 2), centerY - (drawableHeight / 2), centerX + (drawableWidth / 2),
					centerY + (drawableHeight / 2));

			drawable.setAlpha(160);

			drawable.draw(canvas);

			// The caption baseline sits padding plus one text size below the icon; centre 200,
			// icon height 64, padding 8 and text size 20 give 200 + 32 + 8 + 20 = 260.
			textY = centerY + (drawableHeight / 2) + padding + textSize;

			if (collageMode != 0) {
				if (interval != 0) {
					// The interval is in milliseconds and integer division truncates it, so 2500
					// shows as "2 secs"; an interval of 0 shows "manual" instead.
					canvas.drawText(String.valueOf(interval / 1000) + " secs", centerX, textY, textPaint);
				} else {
					canvas.drawText("manual", centerX, textY, textPaint);
				}
			}
		}

		switch (cateMode) {
		case 6:
			Log.e("Alex", "canvas : call");
			// The offset is half the amount by which the height exceeds the width, so the two bars
			// leave a centred square; 1080 wide by 1440 tall gives 180-pixel bars at top and
			// bottom.
			offset = (viewHeight - viewWidth) / 2;

			canvas.drawRect(new Rect(0, 0, viewWidth, offset), bgPaint);
			canvas.drawRect(new Rect(0, viewHeight - offset, viewWidth, viewHeight), bgPaint);
			break;
		case 7:

			offset = (viewHeight - viewWidth) / 2;

			// Inside cateMode 7, collageMode picks the bar direction, and values outside 0 to 4
			// draw no bars.
			switch (collageMode) {
			case 1:
				// vertical split: bars on the left and right
				canvas.drawRect(new Rect(0, 0, offset, viewHeight), bgPaint);
				canvas.drawRect(new Rect(viewWidth - offset, 0, viewWidth, viewHeight), bgPaint);

				break;
			case 0:
			case 3:
			case 4:
				canvas.drawRect(new Rect(0, 0, viewWidth, offset), bgPaint);
				canvas.drawRect(new Rect(0, viewHeight - offset, viewWidth, viewHeight), bgPaint);
				break;
			case 2:

				// Each side bar here is the full height-width difference rather than half, so 1080
				// by 1440 gives 360-pixel bars on both sides.
				int side = viewHeight - viewWidth;
				canvas.drawRect(new Rect(0, 0, side, viewHeight), bgPaint);
				canvas.drawRect(new Rect(viewWidth - side, 0, viewWidth, viewHeight), bgPaint);
				break;
			}

			break;
		}
	}

	/**
	 * This setter, like setCOLLAGEMODE and setINTERVAL, does not invalidate, so the change shows
	 * only on the next redraw.
	 */
	public void setCATEMODE(int _mode) {
		cateMode = _mode;
	}

	public void setCOLLAGEMODE(int mode) {
		// Changing the collage mode resets the selection to position 0, but the drawable is not
		// reloaded until setSelPosition or setDraw runs.
		selPosition = 0;
		collageMode = mode;
	}

	public void setDraw(String sName) {

		// The last character is dropped to keep the prefix that setSelPosition reuses: "grid3"
		// stores "grid". The name must be non-empty, or substring throws.
		resName = sName.substring(0, sName.length() - 1);
		Log.e("Alex", "sName : " + sName);

		Resources res = context.getResources();
		// getIdentifier returns 0 when the package has no drawable of that name, and getDrawable
		// then throws Resources.NotFoundException.
		int resourceId = res.getIdentifier(sName, "drawable", "com.elvaren.noa.camera");

		drawable = res.getDrawable(resourceId);

		invalidate();
	}

	public void setINTERVAL(long mls) {
		interval = mls;
	}

	public void setRectPadding(int p) {
		rectPadding = p;
	}

	public void setSelPosition(int position) {
		selPosition = position;

		// Positions are zero-based and names one-based, so position 0 loads prefix + "1"; before
		// any setDraw call the prefix is null and the name becomes "null1".
		setDraw(resName + String.valueOf(selPosition + 1));
	}

	float alpha = 0F;

	public void setVisible(boolean visible) {
		this.visible = visible;
		invalidate();
	}
}

/*
 * Draws a zoom overlay: a square outline centered in the view, raised by bottom_padding, with a
 * multiplier label under it, shown only while ZOOM_MODE is 10. setMaxRectSize derives the pixel
 * step per zoom level from maxZoom, setZoomLevel turns a level into the square's half-size, and
 * onDraw reads both fields.
 */
package com.elvaren.noa.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ZoomView extends View {

	private Paint strokePaint, textPaint;
	private int zoomStep;
	/**
	 * rectSize is half the side of the drawn square; ZOOM_MODE starts at 11, so nothing is drawn
	 * until it is set to 10.
	 */
	private int centerX, centerY, rectSize = 100, ZOOM_MODE = 11, maxRectSize = 300, maxZoom = 10, zoomLevel = 0;
	private int bottom_padding;
	float zoom_Factor = 0;

	public ZoomView(Context context) {
		super(context);
		initPaints();
	}

	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public ZoomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public void initPaints() {
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setColor(Color.parseColor("#fafafa"));
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(3);
		centerX = getMeasuredWidth();
		centerY = getMeasuredHeight();

		textPaint = new Paint();
		textPaint.setTextSize(30);
		textPaint.setColor(Color.parseColor("#fafafa"));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public int getBottom_padding() {
		return bottom_padding;
	}

	public int getMaxRectSize() {
		return maxRectSize;
	}

	public int getMaxZoom() {
		return maxZoom;
	}

	public int getRectSize() {
		return rectSize;
	}

	public int getZOOM_MODE() {
		return ZOOM_MODE;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	@Override
	public void onDraw(Canvas canvas) {
		centerX = getMeasuredWidth() / 2;
		centerY = getMeasuredHeight() / 2;
		if (ZOOM_MODE == 10) {
			canvas.drawRect(centerX - rectSize, centerY - rectSize - bottom_padding,
					centerX + rectSize, centerY + rectSize - bottom_padding, strokePaint);
			// Each level adds a tenth: level 5 gives a factor of 0.5 and the label "X 1.5".
			zoom_Factor = zoomLevel/(float)10;
			canvas.drawText("X "+(1f+zoom_Factor), centerX, centerY + rectSize + 30 - bottom_padding,
					textPaint);
		}
	}

	public void setBottom_padding(int bottom_padding) {
		// Only half the given padding is stored, and both the square and the label are lifted by
		// it.
		this.bottom_padding = bottom_padding/2;
	}

	public void setMaxRectSize(int maxRectSize) {
		// setMaxZoom must be called first, since zoomStep divides by maxZoom: an input of 1000
		// with maxZoom 10 gives maxRectSize 400 and zoomStep (400 - 50) / 10 = 35.
		this.maxRectSize = (maxRectSize / 2) - 100;
		zoomStep = (this.maxRectSize - 50) / maxZoom;
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}

	public void setRectSize(int rectSize) {
		this.rectSize = rectSize;
	}

	public void setZOOM_MODE(int zOOM_MODE) {
		ZOOM_MODE = zOOM_MODE;
	}

	public void setZoomLevel(int zoomLevel) {
		this.zoomLevel = zoomLevel;
		Log.e("TAG"," zoomLevel : "+zoomLevel);
		// With zoomStep 35, level 5 gives a half-size of 275; before setMaxRectSize runs zoomStep
		// is 0, so every level gives 100, and no invalidate is made here, so the new size shows on
		// the next draw.
		rectSize = (zoomStep * zoomLevel) + 100;
	}

}

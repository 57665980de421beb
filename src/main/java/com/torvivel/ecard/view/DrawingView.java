/*
 * Lets the user draw freehand strokes with the finger and keeps them on a backing bitmap. Touch
 * events build a smoothed Path for the stroke in progress. On finger-up the path is painted onto a
 * bitmap created in onSizeChanged and then emptied. draw paints the bitmap first and the live path
 * on top. onSizeChanged must run before a stroke is finished, because m_Bitmap and m_Canvas stay
 * null until then.
 */
package com.torvivel.ecard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

/**
 *
 *	Freehand drawing surface that records strokes onto a backing bitmap
 */

@SuppressLint("ViewConstructor")
public class DrawingView extends View {
	public Path m_Path;
	public Paint m_Paint;
	public Bitmap m_Bitmap;
	public Canvas m_Canvas;
	public Paint m_BitmapPaint;

	/**
	 * Set true when a stroke is committed to the bitmap and false by clear, so it tells whether
	 * anything has been drawn since the last clear.
	 */
	public Boolean m_flagSave = false;

	public DrawingView(Context c){
		super(c);
		m_Paint = new Paint();
		m_Paint.setAntiAlias(true);
		m_Paint.setDither(true);
		m_Paint.setColor(Color.BLACK);
		m_Paint.setStyle(Paint.Style.STROKE);
		m_Paint.setStrokeJoin(Paint.Join.ROUND);
		m_Paint.setStrokeCap(Paint.Cap.ROUND);
		m_Paint.setStrokeWidth(10);
		m_Path = new Path();
		m_BitmapPaint = new Paint();
		m_BitmapPaint.setColor(Color.BLACK);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new bitmap is made on every size change, so strokes committed earlier are dropped;
		// ARGB_8888 keeps an alpha channel, so cleared areas stay transparent.
		m_Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		m_Canvas = new Canvas(m_Bitmap);
	}
	
	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
		// The live path is painted over the committed bitmap, so the stroke in progress shows
		// before touch_up commits it.
		canvas.drawBitmap(m_Bitmap, 0, 0,m_BitmapPaint);
		canvas.drawPath(m_Path, m_Paint);
	}
	public float m_X;
	public float m_Y;
	/**
	 * Minimum movement in pixels, on either axis, before a new segment is added; smaller jitter is
	 * ignored.
	 */
	public static final float TOUCH_TOLERANCE = 4;

	private void touch_start(float mX, float mY){
		m_Path.moveTo(mX, mY);
		m_X=mX;
		m_Y=mY;
	}
	private void touch_move(float mX, float mY){
		float dx = Math.abs(mX-m_X);
		float dy = Math.abs(mY-m_Y);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Curves from the last accepted point to the midpoint, with that point as control
			// point; e.g. a last point of (0,0) and a touch at (10,4) end the segment at (5,2).
			m_Path.quadTo(m_X, m_Y,(mX + m_X)/2,(mY + m_Y)/2);
			m_X = mX;
			m_Y = mY;
		}
	}
	private void touch_up(){
		// Ends the path at the last accepted point, stamps it onto the bitmap and resets it, so
		// draw no longer paints it separately.
		m_Path.lineTo(m_X, m_Y);
		m_Canvas.drawPath(m_Path, m_Paint);
		m_Path.reset();
		m_flagSave = true;
	}

	public void clear(){
		// Does nothing before the first size change, when no backing canvas exists yet.
		if (m_Canvas != null) {
			m_Canvas.drawColor(Color.WHITE);
			m_Canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			m_flagSave = false;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				invalidate();
				break;

		}	
		// Returning true claims the gesture, so MOVE and UP events keep arriving after DOWN.
		return true;
	}
}

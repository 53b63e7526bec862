/*
 * Keeps its own matrix. setImage and size changes refit the bitmap to the width and reset the
 * zoom, and the scale detector multiplies the matrix around the pinch focus.
 */
package com.melrenia.android.hznq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a photo fitted to the view's width; two fingers zoom it (1x to 4x of the fitted size).
 */
public class ZoomImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private Bitmap bitmap;
	/**
	 * The zoom relative to the fitted size; onScale keeps it between 1 and 4, and fit resets it.
	 */
	private float zoom = 1;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamped before scaling: at zoom 3, a factor of 1.5 gives a next of 4, so the
				// matrix scales by only 4/3.
				float next = Math.max(1, Math.min(4, zoom * detector.getScaleFactor()));
				matrix.postScale(next / zoom, next / zoom, detector.getFocusX(), detector.getFocusY());
				zoom = next;
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		setImageBitmap(bitmap);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Fitted to the width and centred vertically, at zoom 1. */
	private void fit() {
		// Skipped until the view is laid out; onSizeChanged calls it again once there is a width.
		if (bitmap == null || getWidth() == 0) {
			return;
		}
		float fitScale = (float) getWidth() / bitmap.getWidth();
		zoom = 1;
		matrix.setScale(fitScale, fitScale);
		// For example, a 400 px wide view and an 800 x 600 bitmap give a fitScale of 0.5 and an
		// image height of 300, so in a 500 px tall view the image moves down 100. Images taller
		// than the view stay at the top.
		matrix.postTranslate(0, Math.max(0, (getHeight() - bitmap.getHeight() * fitScale) / 2));
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Always true, so this view keeps receiving the rest of every gesture.
		return true;
	}
}

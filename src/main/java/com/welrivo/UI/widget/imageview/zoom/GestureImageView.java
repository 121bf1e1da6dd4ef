package com.welrivo.UI.widget.imageview.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * ImageView that an animation thread can redraw and then wait on until the draw has happened.
 */
public class GestureImageView extends ImageView {

	// One permit per onDraw since the last redraw.
	public Semaphore drawn = new Semaphore(0);

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Callable from any thread. Draws that happened before the call no longer count for
	 * waitForDraw.
	 */
	public void redraw() {
		drawn.drainPermits();
		postInvalidate();
	}

	/**
	 * Waits at most timeout milliseconds for the next onDraw; false if none came in time.
	 */
	public boolean waitForDraw(long timeout) throws InterruptedException {
		return drawn.tryAcquire(timeout, TimeUnit.MILLISECONDS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawn.release();
	}
}

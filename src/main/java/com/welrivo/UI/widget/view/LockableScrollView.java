package com.welrivo.UI.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import app.resources.ui.widget.common.DownListener;

/**
 * A ScrollView that can be programmatically locked and also allows for
 * programmatic scrolling.
 */
public class LockableScrollView extends ScrollView {

	public boolean scrollingEnabled = true;

	public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					// A pending value of 0 or -1 is ignored, so only a positive offset scrolls.
					public void onGlobalLayout() {
						// apply a pending scroll position once laid out
						if (pendingScrollY > 0) {
							setScrollY(pendingScrollY);
							pendingScrollY = -1;
						}
					}
				});
	}

	public void setScrollingEnabled(boolean enabled) {
		scrollingEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When locked, touches are not intercepted, so child views still receive them.
		if (!scrollingEnabled)
			return false;

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When locked, touches that reach the view itself don't scroll it either.
		return scrollingEnabled && super.onTouchEvent(ev);
	}

	public DownListener getDownListener() {
		return null;
	}

	public void setDownListener(DownListener downListener) {
	}

	public int scrollOffset = 0;

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Set this before layout to scroll to it on the next global layout. It is reset to -1 once
	 * applied.
	 */
	public int pendingScrollY;
}

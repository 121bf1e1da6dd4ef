/*
 * Callback pair notified when a wheel's scrolling starts and when it ends.
 */
package app.wheel;

import com.welrivo.UI.widget.calendar.widget.WheelView;

public interface OnWheelScrollListener {
	void onScrollStarted(WheelView wheel);

	void onScrollEnded(WheelView wheel);
}

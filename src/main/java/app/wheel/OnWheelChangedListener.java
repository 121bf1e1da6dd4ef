/*
 * Callback interface that receives a wheel and its new value when the value changes.
 */
package app.wheel;

import com.welrivo.UI.widget.calendar.widget.WheelView;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int newValue);
}

/*
 * Checks that the Persian date picker opens a dialog whose day and month wheels start at the date
 * in its text, and that dragging the wheels and pressing OK writes the new date back; turn fakes
 * the drag, then steps clock and looper so the wheel can settle.
 */
package com.welrivo.UI.widget.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.resources.IdRes;

import com.welrivo.UI.widget.calendar.widget.WheelView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WheelPersianDatePickerTest {

    // Drags the wheel up by the given number of items, as a finger would.
    private static void turn(WheelView wheel, int items) {
        // One item is a fifth of the wheel's height: a 500-pixel wheel gives 100 pixels per item,
        // so turning 2 items drags 200 pixels up.
        int height = wheel.getHeight() / 5;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            time += 30;
            wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y - step * items * height / 10f, 0));
        }
        // The release comes 300 ms after the last move and at the same point, so the drag ends
        // without a final quick stroke.
        time += 300;
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y - items * height, 0));
        // The wheel settles by reposting its steps at once, so the clock is moved by hand.
        for (int frame = 0; frame < 200; frame++) {
            // 200 frames of 16 ms move the clock 3.2 s in all.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            ShadowLooper.shadowMainLooper().runOneTask();
        }
    }

    @Test
    public void turnedWheelsWriteTheChosenPersianDateIntoTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelPersianDatePicker picker = new WheelPersianDatePicker(activity, null);
        picker.setText("1390/05/10");

        picker.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        WheelView dayWheel = dialog.findViewById(IdRes.wvDay);
        WheelView monthWheel = dialog.findViewById(IdRes.wvMonth);
        // Indexes are zero-based: day 10 is item 9 and month 05 is item 4.
        assertEquals(9, dayWheel.getCurrentItem());
        assertEquals(4, monthWheel.getCurrentItem());

        turn(dayWheel, 2);
        turn(monthWheel, 1);
        dialog.findViewById(IdRes.btnOk).performClick();

        // Day item 9 + 2 = item 11, day 12; month item 4 + 1 = item 5, month 06; the year is kept.
        assertEquals("1390/06/12", picker.getText().toString());
    }
}

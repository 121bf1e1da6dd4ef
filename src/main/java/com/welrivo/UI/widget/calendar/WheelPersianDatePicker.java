/*
 * A button that, when clicked, opens a dialog for choosing a Persian date from three cyclic wheels
 * instead of typing it. In onCreate the dialog turns today's Gregorian date into a Persian year
 * with inline day-of-year arithmetic. It then builds the year wheel as a window of years ending at
 * that year and selects wheel positions from the button's text when PersianCalendar accepts it.
 * Wheel positions map to values through fixed offsets: day and month positions plus 1, and year
 * positions plus yearOffset. OK applies those mappings in reverse and writes year/MM/DD back into
 * the button's text.
 */
package com.welrivo.UI.widget.calendar;

import lib.support.core.util.common.DisplayUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.resources.IdRes;
import app.resources.LayoutRes;
import app.wheel.adapter.AbstractWheelAdapter;
import app.wheel.adapter.RangeAdapter;
import app.calendar.persian.PersianCalendar;
import app.ui.util.ViewHelper;

import com.welrivo.UI.widget.MasterTextView;
import com.welrivo.UI.widget.calendar.widget.WheelView;

import java.util.Date;

/**
 * The only constructor takes an AttributeSet, so the button is built by layout inflation or with
 * explicit attributes.
 */
public class WheelPersianDatePicker extends Button implements View.OnClickListener {

    public WheelPersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        WheelDatePickerDialog dialog = new WheelDatePickerDialog(getContext());
        dialog.show();


    }

    public class WheelDatePickerDialog extends Dialog {

        public WheelDatePickerDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(LayoutRes.dialog_date_layout);
            // set title
            MasterTextView lblHead = findViewById(IdRes.lblHead);
            // The title is read when the dialog is constructed; a null or empty title hides the
            // header.
            if (title == null || title.length() <= 0)
                lblHead.setVisibility(GONE);

            lblHead.setText(title);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        /**
         * Assigned in onCreate; okListener reads their current items.
         */
        public WheelView dayWheel,
                monthWheel,
                yearWheel;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            float fSize = ViewHelper.defaultTextSize;
            ViewHelper.applyTypefaceAndSize(findViewById(IdRes.ll), ViewHelper.getLightTypeface(getContext()), fSize);

            dayWheel = findViewById(IdRes.wvDay);
            AbstractWheelAdapter dayWheelAdapter =
                    new RangeAdapter(getContext(), 1, 31, "%2d");
            dayWheelAdapter.itemResourceId = LayoutRes.wheel_text_item;
            dayWheelAdapter.textResourceId = IdRes.text;
            dayWheel.setViewAdapter(dayWheelAdapter);
            // With cyclic wheels, scrolling past the last value wraps around to the first.
            dayWheel.setCyclic(true);

            monthWheel = findViewById(IdRes.wvMonth);
            AbstractWheelAdapter monthWheelAdapter =
                    new RangeAdapter(getContext(), 1, 12, "%02d");
            monthWheelAdapter.itemResourceId = LayoutRes.wheel_text_item;
            monthWheelAdapter.textResourceId = IdRes.text;
            monthWheel.setViewAdapter(monthWheelAdapter);
            monthWheel.setCyclic(true);

            yearWheel = findViewById(IdRes.wvYear);
            // The deprecated Date getters use local time: getYear counts from 1900 and getMonth is
            // zero-based, which is why 1900 is added and the month goes from +1 back to -1 for the
            // table index.
            Date current = new Date();
            int currentHours = current.getHours();
            int currentMin = current.getMinutes();
            int currentYear = current.getYear();
            int currentMonth = current.getMonth() + 1;
            int currentDay = current.getDate();
            int currentdofw = current.getDay();
            // Days before each Gregorian month in common and leap years, so a table entry plus the
            // day of the month gives the day of the year; March starts after 59 or 60 days.
            int g_d_m[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            int g_d_m_leap[] = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
            int gy, gm, gd;
            gy = currentYear + 1900;
            gm = currentMonth - 1;
            gd = currentDay;
            // converts the current Gregorian date to the Persian year; month and day are worked out but not used
            int leap = gy % 4;
            int days_mod = 79;
            int days = 10;
            int day_no;
            // A nonzero gy % 4 takes the common-year table; a day of year up to 79 falls before
            // the Persian new year (year gy - 622), and a later day gives gy - 621, so day 166
            // takes the else branch.
            if (leap != 0) {
                day_no = g_d_m[gm] + gd;
                if (day_no <= 79) {
                    // The 11-day shift only changes the computed month and day, not the year.
                    if (gy > 1996 && leap == 1) {
                        days = 11;
                    }
                    day_no = day_no + days;
                    if (day_no % 30 != 0) {
                        gm = day_no / 30;
                        gd = day_no % 30;
                    } else {
                        gm = day_no / 30;
                    }
                    gy = gy - 622;

                } else {
                    day_no = day_no - 79;

                    if (day_no > 186) {
                        days = day_no - 186;
                        if (days % 30 != 0) {
                            gm = days / 30;
                            gd = days % 30;
                        } else {
                            gm = days / 30;
                        }
                    } else if (day_no % 31 == 0) {
                        gm = day_no / 31;
                    } else {
                        gm = day_no / 31;
                        gd = day_no % 31;
                    }
                    gy = gy - 621;

                }
            } else {

                // Years divisible by 4 use the leap table, and the new-year threshold becomes 80
                // for years before 1996.
                day_no = g_d_m_leap[gm] + gd;
                if (gy < 1996) {
                    days_mod = 80;
                }
                if (day_no <= days_mod) {
                    day_no = day_no + days;
                    if (day_no % 30 != 0) {
                        gm = day_no / 30;
                        gd = day_no % 30;
                    } else {
                        gm = day_no / 30;
                    }
                    gy = gy - 622;
                } else {
                    day_no = day_no - days_mod;

                    if (day_no > 186) {
                        days = day_no - 186;
                        if (days % 30 != 0) {
                            gm = days / 30;
                            gd = days % 30;
                        } else {
                            gm = days / 30;
                        }
                    } else if (day_no % 31 == 0) {
                        gm = day_no / 31;
                    } else {
                        gm = day_no / 31;
                        gd = day_no % 31;
                    }
                    gy = gy - 621;

                }

            }

            // The wheel spans yearOffset to gy inclusive, 71 years, so position p shows yearOffset
            // + p.
            yearOffset = gy - 70;
            AbstractWheelAdapter yearWheelAdapter =
                    new RangeAdapter(getContext(), yearOffset, gy, "%02d");
            yearWheelAdapter.itemResourceId = LayoutRes.wheel_text_item;
            yearWheelAdapter.textResourceId = IdRes.text;
            yearWheel.setViewAdapter(yearWheelAdapter);
            yearWheel.setCyclic(true);
            // The default selection is position 35, the year 35 years before the current Persian
            // year.
            yearWheel.setCurrentItem(35);
            findViewById(IdRes.btnOk).setOnClickListener(okListener);
            findViewById(IdRes.btnCancel).setOnClickListener(cancelListener);


            String text = WheelPersianDatePicker.this.getText().toString();
            if (PersianCalendar.isValidPersianDate(text)) {
                String[] splitedText = text.split("/");
                // Each value is turned back into a wheel position: the year minus yearOffset, and
                // the month and day minus 1.
                yearWheel.setCurrentItem(DisplayUtils.toIntOrDefault(splitedText[0], 1) - yearOffset);
                monthWheel.setCurrentItem(DisplayUtils.toInt(splitedText[1]) - 1);
                dayWheel.setCurrentItem(DisplayUtils.toInt(splitedText[2]) - 1);
            }
        }

        public View.OnClickListener okListener = new View.OnClickListener() {

            public void onClick(View v) {

                // Reverses the position mapping from onCreate: position 0 is month 1 and day 1,
                // and year position p is yearOffset + p.
                int year = yearWheel.getCurrentItem() + yearOffset;
                int month = monthWheel.getCurrentItem() + 1;
                if (month > 12 || month < 1) month = 1;
                int day = dayWheel.getCurrentItem() + 1;
                if (day > 31 || day < 1) day = 1;

                // Same output format as the typed picker: month and day zero-padded to two digits,
                // year unpadded.
                WheelPersianDatePicker.this.setText(year + "/" + ((month <= 9) ? "0" + month : month) + "/" + ((day <= 9) ? "0" + day : day));
                dismiss();
            }
        };

        public View.OnClickListener cancelListener = new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        };

        /**
         * Set in onCreate and read by okListener, so both must use the same value for positions
         * and years to line up.
         */
        public int yearOffset;

    }

    /**
     * Read only when the dialog is constructed, so it must be set before the button is clicked to
     * appear in the header.
     */
    public String title;

}

/*
 * A button that shows a Persian date as year/month/day text and, when clicked, opens a dialog with
 * year, month and day edit fields and up/down buttons. The dialog is an inner class, so it reaches
 * its button through PersianDatePicker.this. On creation it pre-fills the fields from the button's
 * text if PersianCalendar accepts that text. While the user types, text watchers trim month and
 * day input that goes past its limit. OK normalizes the three fields and writes the result back
 * into the button's text.
 */
package com.welrivo.UI.widget.calendar;

import lib.support.core.util.common.DisplayUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import app.resources.DrawableIds;
import app.resources.IdRes;
import app.resources.LayoutRes;
import app.calendar.persian.PersianCalendar;
import app.ui.util.ViewHelper;

public class PersianDatePicker extends Button implements View.OnClickListener {

    /**
     * Only this constructor sets the btn_bg background; the XML constructor keeps whatever
     * background the attributes give.
     */
    public PersianDatePicker(Context context) {
        super(context);
        this.setOnClickListener(this);
        setBackgroundResource(DrawableIds.btn_bg);
    }

    public PersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // A new dialog is built on each click, so its fields are always re-read from the button's
        // current text.
        DatePickerDialog dialog = new DatePickerDialog(getContext());
        dialog.show();


    }

    public class DatePickerDialog extends Dialog {

        public DatePickerDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(LayoutRes.dialog_date);
            // The transparent window background means only what the dialog_date layout draws is
            // visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        /**
         * These are assigned in onCreate, which runs when the dialog is first shown; the listeners
         * below read them and must not fire before that.
         */
        public EditText dayEdit, monthEdit, yearEdit;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ViewGroup viewGroup = findViewById(IdRes.llDate);
            ViewHelper.applyTypefaceAndSize(viewGroup, ViewHelper.getLightTypeface(viewGroup.getContext()), ViewHelper.defaultTextSize);
            findViewById(IdRes.btnUpYear).setOnClickListener(yearUpListener);
            findViewById(IdRes.btnUpDay).setOnClickListener(dayUpListener);
            findViewById(IdRes.btnUpMonth).setOnClickListener(monthUpListener);
            findViewById(IdRes.btnDownYear).setOnClickListener(yearDownListener);
            findViewById(IdRes.btnDownDay).setOnClickListener(dayDownListener);
            findViewById(IdRes.btnDownMonth).setOnClickListener(monthDownListener);
            findViewById(IdRes.btnOk).setOnClickListener(okListener);
            findViewById(IdRes.btnCancel).setOnClickListener(cancelListener);


            dayEdit = findViewById(IdRes.etDay);
            // Only day and month get watchers; the year field accepts any length, and OK completes
            // short years.
            dayEdit.addTextChangedListener(dayWatcher);
            monthEdit = findViewById(IdRes.etMonth);
            monthEdit.addTextChangedListener(monthWatcher);
            yearEdit = findViewById(IdRes.etYear);


            String text = PersianDatePicker.this.getText().toString();
            if (PersianCalendar.isValidPersianDate(text)) {
                // Index 0 is the year, 1 the month and 2 the day, matching the order okListener
                // writes.
                String[] splitedText = text.split("/");
                yearEdit.setText(splitedText[0]);
                monthEdit.setText(splitedText[1]);
                dayEdit.setText(splitedText[2]);
            }


        }

        public View.OnClickListener yearUpListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Incrementing the year has no upper limit.
                int i = DisplayUtils.toInt(yearEdit.getText().toString());
                i++;
                yearEdit.setText(i + "");
            }
        };

        public View.OnClickListener dayUpListener = new View.OnClickListener() {
            public void onClick(View v) {
                int i = DisplayUtils.toInt(dayEdit.getText().toString());
                // The day stops at 31 whatever the month, so the field cannot be raised past 31
                // this way.
                if (i >= 31) {
                    return;
                }
                i++;
                dayEdit.setText(i + "");
            }
        };

        public View.OnClickListener monthUpListener = new View.OnClickListener() {
            public void onClick(View v) {
                int i = DisplayUtils.toInt(monthEdit.getText().toString());
                // The month stops at 12.
                if (i >= 12) {
                    return;
                }
                i++;
                monthEdit.setText(i + "");
            }
        };

        public View.OnClickListener yearDownListener = new View.OnClickListener() {
            public void onClick(View v) {
                int i = DisplayUtils.toInt(yearEdit.getText().toString());
                // Each down button stops at 1, so clicking never lowers a field below 1.
                if (i <= 1) {
                    return;
                }
                i--;
                yearEdit.setText(i + "");
            }
        };

        public View.OnClickListener dayDownListener = new View.OnClickListener() {
            public void onClick(View v) {
                int i = DisplayUtils.toInt(dayEdit.getText().toString());
                if (i <= 1) {
                    return;
                }
                i--;
                dayEdit.setText(i + "");
            }
        };

        public View.OnClickListener monthDownListener = new View.OnClickListener() {
            public void onClick(View v) {
                int i = DisplayUtils.toInt(monthEdit.getText().toString());
                if (i <= 1) {
                    return;
                }
                i--;
                monthEdit.setText(i + "");
            }

        };

        public View.OnClickListener okListener = new View.OnClickListener() {

            public void onClick(View v) {
                // Examples: "5" becomes "1395", "97" becomes "1397", "399" becomes "1399", four or
                // more digits are kept, and an empty field becomes "139".
                String y = yearEdit.getText().toString();
                // short years are completed with the leading digits of the 1390s
                if (y.length() < 2) {
                    y = "139" + y;
                } else if (y.length() < 3) {
                    y = "13" + y;
                } else if (y.length() < 4) {
                    y = "1" + y;
                }

                int year = DisplayUtils.toInt(y);
                int month = DisplayUtils.toInt(monthEdit.getText().toString());
                // An out-of-range month or day is replaced with 1 instead of being rejected; the
                // day is not checked against the month's length.
                if (month > 12 || month < 1) month = 1;
                int day = DisplayUtils.toInt(dayEdit.getText().toString());
                if (day > 31 || day < 1) day = 1;

                // Month and day are zero-padded to two digits and the year is not, so month 3 and
                // day 7 end in "/03/07".
                PersianDatePicker.this.setText(year + "/" + ((month <= 9) ? "0" + month : month) + "/" + ((day <= 9) ? "0" + day : day));
                dismiss();
            }
        };

        public View.OnClickListener cancelListener = new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        };


        public TextWatcher monthWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = monthEdit.getText().toString();
                // Text that does not parse counts as 0 and is left alone.
                int i = DisplayUtils.toIntOrDefault(text, 0);
                if (i > 12) {
                    // The watcher is removed before setText and re-added afterwards, because
                    // setText would otherwise call afterTextChanged again from inside itself.
                    monthEdit.removeTextChangedListener(monthWatcher);
                    // Keeps only the first character, so typing "13" leaves "1".
                    monthEdit.setText(text.substring(0, 1));
                    monthEdit.addTextChangedListener(monthWatcher);
                }
            }
        };
        public TextWatcher dayWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors monthWatcher with a limit of 31, so typing "45" leaves "4".
                String text = dayEdit.getText().toString();
                int i = DisplayUtils.toIntOrDefault(text, 0);
                if (i > 31) {
                    dayEdit.removeTextChangedListener(dayWatcher);
                    dayEdit.setText(text.substring(0, 1));
                    dayEdit.addTextChangedListener(dayWatcher);
                }
            }
        };
    }

}

/*
 * Stand-in for the Persian date-picker library's dialog: a DialogFragment with three NumberPickers
 * (year, month, day of the Persian calendar) starting at `calendar`. The OK button hands the date
 * (month 0-based) to onDateSetListener; with autoDismiss, a change of the day does so at once.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.calendar.CalendarDate;
import app.calendar.persian.PersianCalendar;
import app.calendar.persian.PersianDate;

public class DatePickerDialog extends DialogFragment {
  private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
      "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

  public OnDateSetListener onDateSetListener;
  public CalendarDate calendar = new CalendarDate();
  public boolean autoDismiss;

  private NumberPicker yearPicker;
  private NumberPicker monthPicker;
  private NumberPicker dayPicker;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    yearPicker = new NumberPicker(getActivity());
    yearPicker.setMinValue(1300);
    yearPicker.setMaxValue(1500);
    yearPicker.setValue(calendar.year);
    monthPicker = new NumberPicker(getActivity());
    monthPicker.setMinValue(0);
    monthPicker.setMaxValue(11);
    monthPicker.setDisplayedValues(MONTH_NAMES);
    monthPicker.setValue(calendar.month);
    dayPicker = new NumberPicker(getActivity());
    dayPicker.setMinValue(1);
    updateDays();
    dayPicker.setValue(calendar.day);

    yearPicker.setOnValueChangedListener((picker, oldValue, newValue) -> updateDays());
    monthPicker.setOnValueChangedListener((picker, oldValue, newValue) -> updateDays());
    dayPicker.setOnValueChangedListener((picker, oldValue, newValue) -> {
      if (autoDismiss) {
        reportDate();
        dismiss();
      }
    });

    // Year, month and day side by side.
    LinearLayout layout = new LinearLayout(getActivity());
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layout.addView(yearPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    layout.addView(monthPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    layout.addView(dayPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

    return new AlertDialog.Builder(getActivity())
        .setView(layout)
        .setPositiveButton("تایید", (dialog, which) -> reportDate())
        .setNegativeButton("انصراف", null)
        .create();
  }

  private void reportDate() {
    calendar.setDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    if (onDateSetListener != null)
      onDateSetListener.onDateSet(this, calendar.year, calendar.month, calendar.day);
  }

  // Months 1-6 have 31 days, 7-11 have 30, and Esfand 30 in a leap year (where 30 Esfand survives
  // the round trip through the Gregorian calendar), else 29.
  private void updateDays() {
    int year = yearPicker.getValue();
    int month = monthPicker.getValue() + 1;
    int days = month <= 6 ? 31 : 30;
    if (month == 12) {
      PersianDate back = PersianCalendar.gregorianToPersian(PersianCalendar.persianToGregorian(new PersianDate(year, 12, 30)));
      if (back.month != 12)
        days = 29;
    }
    dayPicker.setMaxValue(days);
  }

  public interface OnDateSetListener {
    void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
  }
}

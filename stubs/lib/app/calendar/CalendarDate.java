/*
 * Stand-in for the date-picker library's Persian calendar date: year, month (0-based) and day of
 * the Persian calendar, now when built. Conversions from Gregorian use the app's PersianCalendar.
 */
package app.calendar;

import java.util.Calendar;

import app.calendar.persian.PersianCalendar;
import app.calendar.persian.PersianDate;

public class CalendarDate {
  public int year;
  public int month;
  public int day;

  public CalendarDate() {
    setTimeInMillis(System.currentTimeMillis());
  }

  public void setTimeInMillis(long millis) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(millis);
    PersianDate persian = PersianCalendar.gregorianToPersian(new PersianDate(calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
    setDate(persian.year, persian.month - 1, persian.day);
  }

  public void setDate(int year, int month, int day) {
    this.year = year;
    this.month = month;
    this.day = day;
  }
}

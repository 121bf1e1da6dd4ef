/*
 * Converts dates between the Gregorian and Persian calendars by counting days from a shared epoch:
 * day 79 of Gregorian 1600 (20 March) is day 0 of Persian year 979. Each converter turns a date
 * into a day count using cycle lengths and the month tables set in the static block, then splits
 * that count back into the other calendar's fields. The string helpers first parse a UTC timestamp
 * with parseGregorianDate and then convert it.
 */
package app.calendar.persian;

import app.format.PersianFormatter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PersianCalendar
{
  /**
   * Index 0 is January, and February holds 28; both converters add the leap day themselves.
   */
  public static final byte[] gregorianMonthDays;
  /**
   * The last month's 29 days can become 30 only because gregorianToPersian's month loop stops at
   * index 11.
   */
  public static final byte[] persianMonthDays;

  // Converts a Gregorian date to the Persian (Jalali) calendar
  public static PersianDate gregorianToPersian(PersianDate gregorianDate)
  {
    // Since 1600 is divisible by 400, i shares the year's divisibility by 4, 100 and 400, which
    // the leap test below relies on.
    int i = gregorianDate.year - 1600;
    int j = gregorianDate.month - 1;
    int dayIndex = gregorianDate.day - 1;
    // Days from 1600-01-01 to 1 January of the year: the leap years before it (1600 included),
    // minus skipped centuries, plus those divisible by 400.
    int dayOfYear = 365 * i + (i + 3) / 4 - (i + 99) / 100 + (i + 399) / 400;
    for (int k = 0; k < j; k++)
      dayOfYear += gregorianMonthDays[k];
    if ((j > 1) && ((i % 4 == 0) && (i % 100 != 0) || (i % 400 == 0)))
      dayOfYear++;
    dayOfYear += dayIndex;
    // Day 0 becomes 20 March 1600 (31+29+19 = 79), the first day of Persian 979; the later steps
    // assume the count is not negative.
    dayOfYear -= 79;
    // 12053 = 33*365+8 days is one 33-year cycle, and 1461 is one four-year block that starts with
    // a 366-day year.
    int year = 979 + 33 * (dayOfYear / 12053) + 4 * ((dayOfYear %= 12053) / 1461);
    // For example, Gregorian 1601-03-21 gives count 366; year 979 has 366 days, so this yields
    // year 980 with day 0, i.e. 980/1/1.
    if ((dayOfYear %= 1461) >= 366)
    {
      year += ((dayOfYear - 1) / 365);
      dayOfYear = (dayOfYear - 1) % 365;
    }
    int m;
    // Stopping at index 11 leaves any remainder of 29 or more, meaning a 30th day, in the last
    // month.
    for (m = 0; (m < 11) && (dayOfYear >= persianMonthDays[m]); m++)
      dayOfYear -= persianMonthDays[m];
    return new PersianDate(year, m + 1, dayOfYear + 1);
  }

  public static String toPersianDateString(String gregorianDateString)
  {
    // null means the text did not match the pattern, and it is reported as "-".
    PersianDate gregorianDate = parseGregorianDate(gregorianDateString);
    if (gregorianDate == null)
      return "-";
    PersianDate persianDate = gregorianToPersian(gregorianDate);
    // No zero padding here: 1402/1/5, unlike PersianDate.toString.
    return persianDate.year + "/" + persianDate.month + "/" + persianDate.day;
  }

  // Converts a Persian (Jalali) date to the Gregorian calendar
  public static PersianDate persianToGregorian(PersianDate persianDate)
  {
    int i = persianDate.year - 979;
    int month = persianDate.month - 1;
    int j = persianDate.day - 1;
    // Each full 33-year cycle adds eight leap days, and (i%33+3)/4 counts the leap years at cycle
    // positions 0, 4, 8 and so on before year i.
    int dayOfYear = 365 * i + (i / 33) * 8 + (i % 33 + 3) / 4;
    for (int k = 0; k < month; k++)
      dayOfYear += persianMonthDays[k];
    dayOfYear += j;
    dayOfYear += 79;
    boolean leapYear = true;
    // 146097 days make one 400-year cycle; leapYear starts true because each cycle and each
    // four-year block begins with a leap year.
    int year = 1600 + 400 * (dayOfYear / 146097);
    // The first century of a cycle has 36525 days and the rest have 36524. In a later century, a
    // remainder under 365 falls in its non-leap century year; otherwise the missing leap day is
    // added back so the four-year blocks line up.
    if ((dayOfYear %= 146097) >= 36525)
    {
      dayOfYear -= 1;
      year += 100 * (dayOfYear / 36524);
      if ((dayOfYear %= 36524) < 365)
        leapYear = false;
      else
        dayOfYear++;
    }
    year += 4 * (dayOfYear / 1461);
    if ((dayOfYear %= 1461) >= 366)
    {
      leapYear = false;
      dayOfYear -= 1;
      year += (dayOfYear / 365);
      dayOfYear = dayOfYear % 365;
    }
    int gregorianMonth = 0;
    // For example, 979/1/1 gives count 79 and year 1600, then 79-31-29 = 19, giving 1600/3/20.
    while (dayOfYear >= gregorianMonthDays[gregorianMonth] + ((gregorianMonth == 1) && (leapYear) ? 1 : 0))
    {
      dayOfYear -= (gregorianMonthDays[gregorianMonth] + ((gregorianMonth == 1) && (leapYear) ? 1 : 0));
      gregorianMonth++;
    }
    return new PersianDate(year, gregorianMonth + 1, dayOfYear + 1);
  }

  public static String formatPersianDateTime(String gregorianDateTime)
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    try
    {
      Date date = dateFormat.parse(gregorianDateTime);
      // Calendar.getInstance uses the JVM default zone, so the date, hour and minute are local
      // rather than UTC, even though parsing used GMT.
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      PersianDate persianDate = gregorianToPersian(parseGregorianDate(gregorianDateTime));
      String str = persianDate.year + "/" + persianDate.month + "/" + persianDate.day + " - ";
      // Hour and minute are padded to two digits, for example 09:05.
      if (calendar.get(Calendar.HOUR_OF_DAY) < 10)
        str = str + "0";
      str = str + calendar.get(Calendar.HOUR_OF_DAY);
      str = str + ":";
      if (calendar.get(Calendar.MINUTE) < 10)
        str = str + "0";
      str = str + calendar.get(Calendar.MINUTE);
      return str;
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    // Reached only after a parse failure, so callers get null.
    return null;
  }

  public static PersianDate parseGregorianDate(String gregorianDateString)
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    try
    {
      Date date = dateFormat.parse(gregorianDateString);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // Calendar.MONTH is zero-based, and the returned object carries Gregorian fields.
      return new PersianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public static boolean isValidPersianDate(String dateString)
  {
    if (dateString == null)
      return false;
    String parts[];
    try
    {
      // Any exception, whether from splitting or from a non-numeric part, makes the date invalid
      // through the catch.
      parts = PersianFormatter.split(dateString, "/");
      if (parts.length < 3)
        return false;
      if (Integer.valueOf(parts[0]).intValue() <= 0)
        return false;
      int month = Integer.valueOf(parts[1]).intValue();
      if ((month <= 0) || (month > 12))
        return false;
      int day = Integer.valueOf(parts[2]).intValue();
      // The day is checked against 31 only, so 1402/12/31 passes.
      if ((day <= 0) || (day > 31))
        return false;
    }
    catch (Exception e)
    {
      return false;
    }
    return true;
  }

  static
  {
    gregorianMonthDays = new byte[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    persianMonthDays = new byte[] { 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29 };

    // Name tables; they are built here but not kept
    String[] persianWeekDays = { "\u0634\u0646\u0628\u0647", "\u064a\u06a9\u0634\u0646\u0628\u0647",
        "\u062f\u0648\u0634\u0646\u0628\u0647", "\u0633\u0647\u200c\u0634\u0646\u0628\u0647",
        "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647", "\u067e\u0646\u062c\u0634\u0646\u0628\u0647",
        "\u062c\u0645\u0639\u0647" };
    String[] persianWeekDayInitials = { "\u0634", "\u064a", "\u062f", "\u0633", "\u0686", "\u067e", "\u062c" };
    String[] weekDays = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    String[] weekDaysFromSaturday = { "Sat", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri" };
    String[] gregorianMonthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
    String[] persianGregorianMonthNames = { "\u0698\u0627\u0646\u0648\u064a\u0647", "\u0641\u0648\u0631\u064a\u0647",
        "\u0645\u0627\u0631\u0633", "\u0622\u0648\u0631\u064a\u0644", "\u0645\u064a",
        "\u0698\u0648\u0626\u0646", "\u062c\u0648\u0644\u0627\u064a", "\u0622\u06af\u0648\u0633\u062a",
        "\u0633\u067e\u062a\u0627\u0645\u0628\u0631", "\u0627\u06a9\u062a\u0628\u0631",
        "\u0646\u0648\u0627\u0645\u0628\u0631", "\u062f\u0633\u0627\u0645\u0628\u0631" };
    String[] hijriMonthNames = { "\u0645\u062d\u0631\u0645", "\u0635\u0641\u0631",
        "\u0631\u0628\u064a\u0639 \u0627\u0644\u0627\u0648\u0644",
        "\u0631\u0628\u064a\u0639 \u0627\u0644\u062b\u0627\u0646\u064a",
        "\u062c\u0645\u0627\u062f\u064a \u0627\u0644\u0627\u0648\u0644",
        "\u062c\u0645\u0627\u062f\u064a \u0627\u0644\u062b\u0627\u0646\u064a", "\u0631\u062c\u0628",
        "\u0634\u0639\u0628\u0627\u0646", "\u0631\u0645\u0636\u0627\u0646", "\u0634\u0648\u0627\u0644",
        "\u0630\u064a \u0627\u0644\u0642\u0639\u062f\u0647", "\u0630\u064a \u0627\u0644\u062d\u062c\u0647" };
    String[] persianMonthNames = { "\u0641\u0631\u0648\u0631\u062f\u064a\u0646",
        "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a", "\u062e\u0631\u062f\u0627\u062f",
        "\u062a\u064a\u0631", "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u064a\u0648\u0631",
        "\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631", "\u062f\u064a",
        "\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f" };
    short[][] encodedNamesOf24 = { { 71, 140, 130, 73 }, { 115, 90, 130 }, { 131, 165, 48, 100, -2, 169, 75, 168, 65, 77 },
        { 131, 165, 48, 100, -2, 169, 75, 152, 168, 67, 50 }, { 149, 70, 168, 135, 51, -2, 169, 75, 168, 65, 77 },
        { 149, 70, 168, 135, 51, -2, 169, 75, 152, 168, 67, 50 }, { 131, 149, 166 }, { 119, 98, 164, 168, 69 },
        { 131, 71, 110, 168, 69 }, { 119, 64, 169, 77 }, { 133, 51, -2, 169, 75, 86, 98, 134, 61 },
        { 133, 51, -2, 169, 75, 140, 148, 60 }, { 71, 140, 130, 73 }, { 115, 90, 130 },
        { 131, 165, 48, 100, -2, 169, 75, 168, 65, 77 }, { 131, 165, 48, 100, -2, 169, 75, 152, 168, 67, 50 },
        { 149, 70, 168, 135, 51, -2, 169, 75, 168, 65, 77 },
        { 149, 70, 168, 135, 51, -2, 169, 75, 152, 168, 67, 50 }, { 131, 149, 166 }, { 119, 98, 164, 168, 69 },
        { 131, 71, 110, 168, 69 }, { 119, 64, 169, 77 }, { 133, 51, -2, 169, 75, 86, 98, 134, 61 },
        { 133, 51, -2, 169, 75, 140, 148, 60 } };
    short[][] encodedNamesOf12 = { { 91, 130, 65, 131, 135, 49, 68 }, { 169, 131, 135, 49, 164, 58, 118, 158 },
        { 137, 130, 135, 169, 135 }, { 157, 48, 130 }, { 71, 130, 135, 169, 135 }, { 119, 58, 130, 49, 64, 131 },
        { 71, 58, 130 }, { 175, 165, 168, 69 }, { 175, 133, 131 }, { 135, 51 }, { 165, 58, 70, 68 },
        { 169, 123, 90, 66, 134 } };
    short[][] encodedNamesOf7 = { { 119, 66, 164, 60 }, { 49, 82, 118, 66, 164, 60 }, { 135, 65, 119, 66, 164, 60 },
        { 123, 60, -2, 119, 66, 164, 60 }, { 145, 58, 168, 131, 119, 66, 164, 60 },
        { 161, 66, 148, 118, 66, 164, 60 }, { 149, 70, 98, 60 } };
  }
}

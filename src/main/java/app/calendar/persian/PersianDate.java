/*
 * Holds a year, month and day for either calendar, printed as year/MM/dd with zero padding.
 */
package app.calendar.persian;

public class PersianDate
{
  public int year;
  public int month;
  public int day;

  public PersianDate(int year, int month, int day)
  {
    this.year = year;
    this.month = month;
    this.day = day;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append(this.year + "/");
    // append(0) adds the digit 0, so 1402/1/5 prints as 1402/01/05.
    if (this.month < 10)
      buffer.append(0);
    buffer.append(this.month + "/");
    if (this.day < 10)
      buffer.append("0");
    buffer.append(this.day);
    return buffer.toString();
  }
}

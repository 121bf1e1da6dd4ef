package app.calendar.persian;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PersianCalendarTest {

    private static void assertRoundTrip(int gy, int gm, int gd, String persian) {
        PersianDate converted = PersianCalendar.gregorianToPersian(new PersianDate(gy, gm, gd));
        assertEquals(persian, converted.toString());
        PersianDate back = PersianCalendar.persianToGregorian(converted);
        assertEquals(gy + "/" + gm + "/" + gd, back.year + "/" + back.month + "/" + back.day);
    }

    @Test
    public void convertsGregorianToPersianAndBack() {
        // Nowruz of a year after a Gregorian leap day, and the last day of a Persian leap year.
        assertRoundTrip(2021, 3, 21, "1400/01/01");
        assertRoundTrip(2025, 3, 20, "1403/12/30");
    }
}

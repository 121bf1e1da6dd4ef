package app.format;

import java.util.regex.Pattern;

/**
 * Digit and number formatting for Persian screens, and the small text checks of phone numbers.
 */
public class PersianFormatter {

    private static final String PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹";

    /** Replaces each Latin digit with its Persian digit; other characters stay. */
    public static String toPersianDigits(String text) {
        if (text == null)
            return "";
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            builder.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS.charAt(c - '0') : c);
        }
        return builder.toString();
    }

    public static String formatText(String text) {
        return toPersianDigits(text);
    }

    /** Its callers pass durations in seconds. */
    public static String formatText(int seconds) {
        return formatDuration(seconds);
    }

    public static String format(String text) {
        return toPersianDigits(text);
    }

    public static String format(int seconds) {
        return formatDuration(seconds);
    }

    public static String formatNumber(int value) {
        return toPersianDigits(String.valueOf(value));
    }

    public static String toPersianNumber(int value) {
        return formatNumber(value);
    }

    public static String formatMeters(int meters) {
        return formatNumber(meters);
    }

    /** Seconds as h:mm:ss (m:ss under an hour), in Persian digits. */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        String text = hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format("%d:%02d", minutes, seconds % 60);
        return toPersianDigits(text);
    }

    /** Whole meters, in Latin digits. */
    public static String formatDistance(double meters) {
        return String.valueOf(Math.round(meters));
    }

    /** An Iranian mobile number: 09 and nine digits, or +989 and nine digits. */
    public static boolean isValidMobile(String phone) {
        return phone != null && phone.matches("(\\+98|0)9[0-9]{9}");
    }

    public static boolean isValidPhone(String phone) {
        return isValidMobile(phone);
    }

    /** Splits at each occurrence of the separator taken literally. */
    public static String[] split(String text, String separator) {
        return text.split(Pattern.quote(separator));
    }
}

/*
 * Holds four named compile-time int constants, from 2131296260 to 2131296276, rising in name
 * order.
 */
package app.resources;

public final class IntegerRes
{
    public static final int cancel_button_image_alpha = 2131296260;
    public static final int default_fiv_duration = 2131296262;
    public static final int default_fiv_rotations = 2131296263;
    public static final int status_bar_notification_info_maxnum = 2131296276;
}

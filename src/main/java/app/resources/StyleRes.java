/*
 * Holds named int constants from 2131755011 to 2131755533, each a compile-time constant inlined
 * into the classes that read it. Names are in ASCII order and the values rise with them, so
 * underscores and name length decide placement. For example, TextAppearance_Compat_Notification
 * (2131755297) comes before its _Info variant (2131755298) because the shorter prefix sorts first.
 */
package app.resources;

public final class StyleRes
{
    public static final int AndroidImageSlider_Corner_Oval_Orange = 2131755011;
    public static final int AppBaseTheme = 2131755016;
    public static final int AppTheme = 2131755017;
    public static final int MenuFragmentStyle = 2131755216;
    public static final int PauseDialogAnimation = 2131755217;
    public static final int TextAppearance_Compat_Notification = 2131755297;
    public static final int TextAppearance_Compat_Notification_Info = 2131755298;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131755299;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755300;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755301;
    public static final int TextAppearance_Compat_Notification_Media = 2131755302;
    public static final int TextAppearance_Compat_Notification_Time = 2131755303;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131755304;
    public static final int TextAppearance_Compat_Notification_Title = 2131755305;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131755306;
    public static final int TextView = 2131755333;
    public static final int TextView_DefaultStyle = 2131755334;
    public static final int Widget_Compat_NotificationActionContainer = 2131755477;
    public static final int Widget_Compat_NotificationActionText = 2131755478;
    /**
     * Widget_Support_CoordinatorLayout, at 2131755533, is the largest value in any of these
     * classes and still lies below Integer.MAX_VALUE.
     */
    public static final int Widget_Support_CoordinatorLayout = 2131755533;
}

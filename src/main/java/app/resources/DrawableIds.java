/*
 * Lists drawable-named ids as public static final int constants in ASCII name order, with values
 * rising from 2131165283 for back to 2131165611 for wheel_val. Each value is higher than every
 * value in AnimationIds, AttrIds, BoolIds, ColorIds and DimenIds, yet all stay below the int
 * maximum of 2147483647.
 */
package app.resources;

public final class DrawableIds {
    public static final int back = 2131165283;
    public static final int background_button = 2131165284;
    public static final int background_button_float = 2131165285;
    public static final int background_button_rectangle = 2131165286;
    public static final int background_checkbox = 2131165287;
    public static final int background_checkbox_check = 2131165288;
    public static final int background_checkbox_uncheck = 2131165289;
    public static final int background_progress = 2131165290;
    public static final int background_switch_ball_uncheck = 2131165291;
    public static final int background_transparent = 2131165292;
    /**
     * btn_bg precedes btn_bg1 and btn_bg2 because a name that is a prefix of another sorts first;
     * the three hold 2131165321 to 2131165323.
     */
    public static final int btn_bg = 2131165321;
    public static final int btn_bg1 = 2131165322;
    public static final int btn_bg2 = 2131165323;
    /**
     * custom_loader and custom_loader1 to custom_loader4 are five separate fields at 2131165361 to
     * 2131165365; the trailing digit is part of the name, not an index that code could add to an
     * id.
     */
    public static final int custom_loader = 2131165361;
    public static final int custom_loader1 = 2131165362;
    public static final int custom_loader2 = 2131165363;
    public static final int custom_loader3 = 2131165364;
    public static final int custom_loader4 = 2131165365;
    public static final int custom_progressbar = 2131165366;
    public static final int default_page_bg = 2131165369;
    public static final int default_progress_bg = 2131165371;
    public static final int dialog_background = 2131165378;
    public static final int float_button_shadow1 = 2131165407;
    public static final int ic_launcher = 2131165442;
    public static final int ic_post_no_image = 2131165455;
    public static final int indicator_corner_bg = 2131165465;
    public static final int layout_message_bg_default = 2131165473;
    public static final int next = 2131165536;
    /**
     * The twelve notification fields, with notify_panel_notification_icon_bg last, take the
     * consecutive values 2131165539 to 2131165550.
     */
    public static final int notification_action_background = 2131165539;
    public static final int notification_bg = 2131165540;
    public static final int notification_bg_low = 2131165541;
    public static final int notification_bg_low_normal = 2131165542;
    public static final int notification_bg_low_pressed = 2131165543;
    public static final int notification_bg_normal = 2131165544;
    public static final int notification_bg_normal_pressed = 2131165545;
    public static final int notification_icon_background = 2131165546;
    public static final int notification_template_icon_bg = 2131165547;
    public static final int notification_template_icon_low_bg = 2131165548;
    public static final int notification_tile_bg = 2131165549;
    public static final int notify_panel_notification_icon_bg = 2131165550;
    public static final int simple_toast_1 = 2131165594;
    public static final int skype = 2131165595;
    public static final int splash = 2131165599;
    public static final int sprite_check = 2131165600;
    public static final int viber = 2131165606;
    public static final int wheel_bg = 2131165610;
    /**
     * wheel_val, at 2131165611, leaves 16318036 below the int maximum before a value would
     * overflow.
     */
    public static final int wheel_val = 2131165611;
}

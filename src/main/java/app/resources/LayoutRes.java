/*
 * Holds named int constants that other code reads by name. As static final ints with literal
 * values they are compiled into each reader, so a changed number takes effect there only after
 * that reader is recompiled. Values rise with the ASCII order of the names, from 2131427368 at
 * albume_pager to 2131427510 at wheel_text_item, and none repeats.
 */
package app.resources;

public final class LayoutRes
{
    public static final int albume_pager = 2131427368;
    public static final int color_selector = 2131427373;
    public static final int custom_toast = 2131427378;
    public static final int date_time_wheel = 2131427379;
    public static final int dialog = 2131427394;
    public static final int dialog_call = 2131427395;
    public static final int dialog_confirm = 2131427396;
    public static final int dialog_date = 2131427399;
    public static final int dialog_date_layout = 2131427400;
    public static final int dialog_edit_text = 2131427401;
    public static final int dialog_file_explorer = 2131427404;
    public static final int dialog_file_explorer_row = 2131427405;
    public static final int dialog_message = 2131427406;
    public static final int dialog_message_and_image = 2131427407;
    /**
     * dialog_progress0 (2131427408) is followed by dialog_wait at 2131427413, and the values
     * between them have no name in this class.
     */
    public static final int dialog_progress0 = 2131427408;
    public static final int dialog_wait = 2131427413;
    public static final int dialog_wait_custom = 2131427414;
    public static final int fragment_menu = 2131427415;
    public static final int fullscreen_image_slider = 2131427416;
    public static final int fullscreen_view = 2131427417;
    public static final int image_animation_gallery = 2131427418;
    public static final int layout_dial = 2131427419;
    public static final int layout_listview = 2131427420;
    public static final int layout_message = 2131427421;
    public static final int layout_simple_adapter = 2131427422;
    /**
     * The fifteen notification_* names fill one unbroken run, 2131427448 to 2131427462, in the
     * same order as their names.
     */
    public static final int notification_action = 2131427448;
    public static final int notification_action_tombstone = 2131427449;
    public static final int notification_media_action = 2131427450;
    public static final int notification_media_cancel_action = 2131427451;
    public static final int notification_template_big_media = 2131427452;
    public static final int notification_template_big_media_custom = 2131427453;
    public static final int notification_template_big_media_narrow = 2131427454;
    public static final int notification_template_big_media_narrow_custom = 2131427455;
    public static final int notification_template_custom_big = 2131427456;
    public static final int notification_template_icon_group = 2131427457;
    public static final int notification_template_lines_media = 2131427458;
    public static final int notification_template_media = 2131427459;
    public static final int notification_template_media_custom = 2131427460;
    public static final int notification_template_part_chronometer = 2131427461;
    public static final int notification_template_part_time = 2131427462;
    public static final int notify_msg = 2131427463;
    public static final int number_indicator_spinner = 2131427464;
    public static final int progress_dialog = 2131427492;
    public static final int render_type_default = 2131427493;
    public static final int render_type_text = 2131427494;
    public static final int slider_layout = 2131427499;
    /**
     * snackbar here is 2131427500 while IdRes.snackbar is 2131231327; only the class qualifier
     * tells them apart.
     */
    public static final int snackbar = 2131427500;
    public static final int splash = 2131427501;
    /**
     * time2_day, at 2131427503, skips 2131427502 after splash, which again shows the values are
     * not contiguous.
     */
    public static final int time2_day = 2131427503;
    public static final int wheel_text_item = 2131427510;
}

/*
 * Holds dimension-named ids as public static final int constants in ASCII name order, with values
 * climbing from 2131099730 to 2131099959. Since each is a compile-time constant, its value is
 * copied into readers when they compile, so an edited value takes effect in them only after
 * recompiling.
 */
package app.resources;

public final class DimenIds {
    /**
     * compat_button_inset_horizontal_material through default_dimen3 take fifteen consecutive
     * values, 2131099730 to 2131099744; default_margin0_2 then skips to 2131099746.
     */
    public static final int compat_button_inset_horizontal_material = 2131099730;
    public static final int compat_button_inset_vertical_material = 2131099731;
    public static final int compat_button_padding_horizontal_material = 2131099732;
    public static final int compat_button_padding_vertical_material = 2131099733;
    public static final int compat_control_corner_material = 2131099734;
    public static final int compat_notification_large_icon_max_height = 2131099735;
    public static final int compat_notification_large_icon_max_width = 2131099736;
    public static final int default_button_dialog_width = 2131099737;
    public static final int default_button_text_size = 2131099738;
    public static final int default_button_width = 2131099739;
    public static final int default_corners_width = 2131099740;
    /**
     * default_dimen10 sorts before default_dimen2 because names compare character by character and
     * '1' precedes '2'; digits in these names are not compared as numbers.
     */
    public static final int default_dimen10 = 2131099741;
    public static final int default_dimen2 = 2131099742;
    public static final int default_dimen2_5 = 2131099743;
    public static final int default_dimen3 = 2131099744;
    /**
     * The eight default_margin fields hold 2131099746 to 2131099753 and continue without a gap
     * into default_progress_width at 2131099754 and on to default_wheel_text_size at 2131099760.
     */
    public static final int default_margin0_2 = 2131099746;
    public static final int default_margin1 = 2131099747;
    public static final int default_margin2 = 2131099748;
    public static final int default_margin2_5 = 2131099749;
    public static final int default_margin3 = 2131099750;
    public static final int default_margin4 = 2131099751;
    public static final int default_margin5 = 2131099752;
    public static final int default_margin6 = 2131099753;
    public static final int default_progress_width = 2131099754;
    public static final int default_stroke_width = 2131099755;
    public static final int default_text_size = 2131099756;
    public static final int default_text_size_dim = 2131099757;
    public static final int default_text_size_maxf = 2131099758;
    public static final int default_text_size_maxp = 2131099759;
    public static final int default_wheel_text_size = 2131099760;
    /**
     * divider_height at 2131099807 is 47 past default_wheel_text_size, so the default_ group and
     * the fields after it do not form one run.
     */
    public static final int divider_height = 2131099807;
    public static final int menu_item_padding = 2131099882;
    public static final int menu_text_size = 2131099883;
    /**
     * The fifteen notification fields take consecutive values 2131099933 to 2131099947 in name
     * order, from notification_action_icon_size to notification_top_pad_large_text.
     */
    public static final int notification_action_icon_size = 2131099933;
    public static final int notification_action_text_size = 2131099934;
    public static final int notification_big_circle_margin = 2131099935;
    public static final int notification_content_margin_start = 2131099936;
    public static final int notification_large_icon_height = 2131099937;
    public static final int notification_large_icon_width = 2131099938;
    public static final int notification_main_column_padding_top = 2131099939;
    public static final int notification_media_narrow_margin = 2131099940;
    public static final int notification_right_icon_size = 2131099941;
    public static final int notification_right_side_padding_top = 2131099942;
    public static final int notification_small_icon_background_padding = 2131099943;
    public static final int notification_small_icon_size_as_large = 2131099944;
    public static final int notification_subtext_size = 2131099945;
    public static final int notification_top_pad = 2131099946;
    public static final int notification_top_pad_large_text = 2131099947;
    /**
     * The subtitle and text_right fields run 2131099952 to 2131099957, then
     * text_wrapper_right_margin skips one value to 2131099959, the highest in the class.
     */
    public static final int subtitle_corner_radius = 2131099952;
    public static final int subtitle_outline_width = 2131099953;
    public static final int subtitle_shadow_offset = 2131099954;
    public static final int subtitle_shadow_radius = 2131099955;
    public static final int text_right_padding = 2131099956;
    public static final int text_right_translation = 2131099957;
    public static final int text_wrapper_right_margin = 2131099959;
}

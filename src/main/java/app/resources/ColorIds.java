/*
 * Collects color-named ids as public static final int constants, sorted by name with values rising
 * in step, from 2131034145 for bg_selected to 2131034663 for transparent. That range lies above
 * every BoolIds value and below every DimenIds value, so no color id equals a value in
 * AnimationIds, AttrIds, BoolIds, DimenIds or DrawableIds.
 */
package app.resources;

public final class ColorIds {
    public static final int bg_selected = 2131034145;
    public static final int daimajia_slide_bg = 2131034200;
    /**
     * The gradiant and progress triples are in name order (center, end, start), not visual order,
     * at 2131034204 to 2131034209; code that wants start to end must name each field.
     */
    public static final int default_bg_gradiant_center = 2131034204;
    public static final int default_bg_gradiant_end = 2131034205;
    public static final int default_bg_gradiant_start = 2131034206;
    public static final int default_bg_progress_center = 2131034207;
    public static final int default_bg_progress_end = 2131034208;
    public static final int default_bg_progress_start = 2131034209;
    public static final int default_button_text_color = 2131034212;
    public static final int default_button_text_color_black = 2131034213;
    public static final int default_divider_bg_color = 2131034214;
    public static final int default_edit_text_color = 2131034215;
    public static final int default_progress_color = 2131034217;
    public static final int default_progress_stroke_color = 2131034218;
    public static final int default_progress_text_color = 2131034219;
    public static final int default_stroke_color = 2131034220;
    public static final int default_text_color = 2131034221;
    public static final int divider_color = 2131034240;
    public static final int listview_text_color = 2131034266;
    public static final int menu_fragment_background = 2131034585;
    public static final int menu_item_background = 2131034586;
    public static final int notification_action_color_filter = 2131034614;
    public static final int notification_icon_bg_color = 2131034615;
    public static final int notification_material_background_media_default_color = 2131034616;
    public static final int primary_text_default_material_dark = 2131034632;
    public static final int ripple_material_light = 2131034638;
    /**
     * The dark and light secondary text fields are neighbours, 2131034641 and 2131034642, but
     * separate ids.
     */
    public static final int secondary_text_default_material_dark = 2131034641;
    public static final int secondary_text_default_material_light = 2131034642;
    public static final int shadow = 2131034646;
    public static final int thumbColor = 2131034659;
    public static final int transparent = 2131034663;
}

/*
 * Groups animation-named ids as public static final int constants that callers read directly;
 * nothing in the class runs or changes at run time.
 */
package app.resources;

public final class AnimationIds {
    public static final int default_in_left = 2130771993;
    public static final int default_out_right = 2130771994;
    public static final int dialog_main_hide_amination = 2130771999;
    public static final int dialog_main_show_amination = 2130772000;
    public static final int dialog_root_hide_amin = 2130772001;
    public static final int dialog_root_show_amin = 2130772002;
    public static final int fade_in = 2130772003;
    /**
     * Values skip numbers: fade_in is 2130772003, but progress_indeterminate_animation, next in
     * name order, is 2130772008, so no id can be derived from another by adding one.
     */
    public static final int progress_indeterminate_animation = 2130772008;
    public static final int push_search_top_in = 2130772009;
    public static final int push_search_top_out = 2130772010;
    public static final int slide_in_down = 2130772011;
    public static final int slide_in_right = 2130772012;
    public static final int slide_out_left = 2130772013;
    public static final int slide_out_up = 2130772014;
    public static final int snackbar_hide_animation = 2130772015;
    public static final int snackbar_show_animation = 2130772016;
    public static final int toast_in_anim = 2130772017;
}

/*
 * Lists attribute-named ids as public static final int constants, one per field, with no methods
 * and no state that changes. Fields appear in ASCII order of their names, with uppercase before
 * '_' and '_' before lowercase, and the values climb strictly in that same order, so no two fields
 * share a value. Each field is a compile-time constant, so javac copies its value into every class
 * that reads it, and an edited value reaches those classes once they are recompiled. Because they
 * are distinct constants, any of them can serve as a case label without a duplicate-label clash.
 */
package app.resources;

public final class AttrIds {
    /**
     * The two names that start with a capital sort first and hold the two lowest values in the
     * class, 2130903040 and 2130903041.
     */
    public static final int PagerIndicatorStyle = 2130903040;
    public static final int SliderStyle = 2130903041;
    /**
     * From SliderStyle to allowUndo the value jumps from 2130903041 to 2130903081, a gap of 40, so
     * ids are not consecutive and none can be found by adding one to a neighbour.
     */
    public static final int allowUndo = 2130903081;
    public static final int alpha = 2130903082;
    public static final int animate = 2130903086;
    public static final int autoLink = 2130903094;
    /**
     * The four autoSize fields hold the consecutive values 2130903095 to 2130903098, yet autoText,
     * next in name order, is 2130903100; consecutive names do not promise consecutive values.
     */
    public static final int autoSizeMaxTextSize = 2130903095;
    public static final int autoSizeMinTextSize = 2130903096;
    public static final int autoSizePresetSizes = 2130903097;
    public static final int autoSizeStepGranularity = 2130903098;
    public static final int autoText = 2130903100;
    /**
     * auto_cycle (2130903102) comes after autoText (2130903100) because '_' is 95 in ASCII and 'T'
     * is 84; underscore names and camel-case names are separate fields with their own values.
     */
    public static final int auto_cycle = 2130903102;
    public static final int border_color = 2130903119;
    public static final int border_overlay = 2130903120;
    public static final int border_width = 2130903121;
    public static final int breakStrategy = 2130903136;
    public static final int bufferType = 2130903138;
    public static final int buttonStyle = 2130903149;
    public static final int capitalize = 2130903160;
    public static final int check = 2130903169;
    public static final int checkBoxSize = 2130903170;
    public static final int clickAfterRipple = 2130903198;
    public static final int click_remove_id = 2130903199;
    public static final int collapsed_height = 2130903212;
    public static final int coordinatorLayoutStyle = 2130903248;
    public static final int cursorVisible = 2130903288;
    public static final int digits = 2130903308;
    public static final int drag_enabled = 2130903316;
    public static final int drag_handle_id = 2130903317;
    public static final int drag_scroll_start = 2130903318;
    public static final int drag_start_mode = 2130903319;
    /**
     * drawableBottom through drawableTop hold values from 2130903321 to 2130903336 with gaps;
     * drawableLeft (2130903325) and drawableStart (2130903331) are different fields, so code that
     * handles one side must name that exact field.
     */
    public static final int drawableBottom = 2130903321;
    public static final int drawableEnd = 2130903323;
    public static final int drawableLeft = 2130903325;
    public static final int drawablePadding = 2130903327;
    public static final int drawableRight = 2130903328;
    public static final int drawableStart = 2130903331;
    public static final int drawableTint = 2130903333;
    public static final int drawableTintModeValue = 2130903335;
    public static final int drawableTop = 2130903336;
    public static final int drop_animation_duration = 2130903340;
    public static final int editable = 2130903346;
    public static final int editorExtras = 2130903347;
    public static final int elegantTextHeight = 2130903348;
    public static final int ellipsize = 2130903350;
    public static final int ems = 2130903351;
    public static final int enabled = 2130903352;
    public static final int fallbackLineSpacing = 2130903372;
    public static final int firstBaselineToTopHeight = 2130903378;
    public static final int fling_handle_id = 2130903379;
    public static final int flipDrawable = 2130903380;
    public static final int flipDuration = 2130903381;
    public static final int flipInterpolator = 2130903382;
    public static final int flipRotations = 2130903383;
    public static final int float_alpha = 2130903384;
    public static final int float_background_color = 2130903385;
    /**
     * font through fontWeight take the twelve consecutive values 2130903406 to 2130903417, with
     * the six fontProvider fields in the middle at 2130903409 to 2130903414.
     */
    public static final int font = 2130903406;
    public static final int fontFamily = 2130903407;
    public static final int fontFeatureSettings = 2130903408;
    public static final int fontProviderAuthority = 2130903409;
    public static final int fontProviderCerts = 2130903410;
    public static final int fontProviderFetchStrategy = 2130903411;
    public static final int fontProviderFetchTimeout = 2130903412;
    public static final int fontProviderPackage = 2130903413;
    public static final int fontProviderQuery = 2130903414;
    public static final int fontStyle = 2130903415;
    public static final int fontVariationSettings = 2130903416;
    public static final int fontWeight = 2130903417;
    public static final int freezesText = 2130903420;
    public static final int gravity = 2130903423;
    public static final int height = 2130903425;
    public static final int hint = 2130903432;
    public static final int hyphenationFrequency = 2130903439;
    public static final int iconDrawable = 2130903441;
    public static final int iconSize = 2130903445;
    public static final int imeActionId = 2130903453;
    public static final int imeActionLabel = 2130903454;
    public static final int imeOptions = 2130903455;
    public static final int includeFontPadding = 2130903456;
    public static final int indicator_visibility = 2130903458;
    public static final int inputMethod = 2130903460;
    public static final int inputType = 2130903461;
    public static final int isAnimated = 2130903463;
    public static final int isFlipped = 2130903464;
    public static final int justificationMode = 2130903478;
    public static final int keylines = 2130903480;
    public static final int lastBaselineToBottomHeight = 2130903482;
    public static final int layout_anchor = 2130903491;
    public static final int layout_anchorGravity = 2130903492;
    public static final int layout_behavior = 2130903493;
    public static final int layout_dodgeInsetEdges = 2130903538;
    public static final int layout_insetEdge = 2130903547;
    public static final int layout_keyline = 2130903548;
    public static final int letterSpacing = 2130903552;
    public static final int lineHeight = 2130903554;
    public static final int lineSpacingExtra = 2130903556;
    public static final int lineSpacingMultiplier = 2130903557;
    public static final int lines = 2130903558;
    public static final int linksClickable = 2130903559;
    public static final int marqueeRepeatLimit = 2130903579;
    /**
     * The ten matProg_ fields take the consecutive values 2130903580 to 2130903589, one step per
     * name from matProg_barColor to matProg_spinSpeed, directly after marqueeRepeatLimit at
     * 2130903579.
     */
    public static final int matProg_barColor = 2130903580;
    public static final int matProg_barSpinCycleTime = 2130903581;
    public static final int matProg_barWidth = 2130903582;
    public static final int matProg_circleRadius = 2130903583;
    public static final int matProg_fillRadius = 2130903584;
    public static final int matProg_linearProgress = 2130903585;
    public static final int matProg_progressIndeterminate = 2130903586;
    public static final int matProg_rimColor = 2130903587;
    public static final int matProg_rimWidth = 2130903588;
    public static final int matProg_spinSpeed = 2130903589;
    /**
     * max (2130903592) and min (2130903636) are 44 apart, while maxEms and minEms are 41 apart, so
     * no fixed offset links an upper-bound id to its lower-bound partner.
     */
    public static final int max = 2130903592;
    public static final int maxEms = 2130903596;
    public static final int maxHeight = 2130903597;
    public static final int maxLength = 2130903599;
    public static final int maxLines = 2130903600;
    public static final int maxWidth = 2130903602;
    public static final int max_drag_scroll_speed = 2130903603;
    public static final int min = 2130903636;
    public static final int minEms = 2130903637;
    public static final int minHeight = 2130903638;
    public static final int minLines = 2130903639;
    public static final int minWidth = 2130903640;
    public static final int numeric = 2130903668;
    /**
     * padding and the camel-case paddingBottom to paddingTop (2130903678 to 2130903685) are
     * separate from padding_bottom to padding_top (2130903687 to 2130903690); an id of one
     * spelling never equals one of the other.
     */
    public static final int padding = 2130903678;
    public static final int paddingBottom = 2130903679;
    public static final int paddingLeft = 2130903682;
    public static final int paddingRight = 2130903683;
    public static final int paddingTop = 2130903685;
    public static final int padding_bottom = 2130903687;
    public static final int padding_left = 2130903688;
    public static final int padding_right = 2130903689;
    public static final int padding_top = 2130903690;
    public static final int pager_animation = 2130903691;
    public static final int pager_animation_span = 2130903692;
    public static final int password = 2130903696;
    public static final int phoneNumber = 2130903709;
    public static final int privateImeOptions = 2130903735;
    public static final int progressValue = 2130903739;
    public static final int remove_animation_duration = 2130903751;
    public static final int remove_enabled = 2130903752;
    public static final int remove_mode = 2130903753;
    public static final int reverseRotation = 2130903755;
    public static final int ringWidth = 2130903756;
    public static final int rippleBorderRadius = 2130903757;
    public static final int rippleColorCustom = 2130903759;
    public static final int rippleSpeed = 2130903760;
    public static final int scrollHorizontally = 2130903768;
    public static final int selectAllOnFocus = 2130903773;
    /**
     * Each selected_ field and its unselected_ partner differ by 188, for example selected_width
     * 2130903783 and unselected_width 2130903971, but nothing here defines that offset, so read
     * each id by name rather than adding 188.
     */
    public static final int selected_color = 2130903776;
    public static final int selected_drawable = 2130903777;
    public static final int selected_height = 2130903778;
    public static final int selected_padding_bottom = 2130903779;
    public static final int selected_padding_left = 2130903780;
    public static final int selected_padding_right = 2130903781;
    public static final int selected_padding_top = 2130903782;
    public static final int selected_width = 2130903783;
    /**
     * The four shadow fields run 2130903784 to 2130903787, and shape follows at 2130903788,
     * closing a run of thirteen consecutive values that starts at selected_color.
     */
    public static final int shadowColor = 2130903784;
    public static final int shadowDx = 2130903785;
    public static final int shadowDy = 2130903786;
    public static final int shadowRadius = 2130903787;
    public static final int shape = 2130903788;
    public static final int showNumberIndicator = 2130903792;
    public static final int singleLine = 2130903797;
    public static final int slide_shuffle_speed = 2130903800;
    public static final int sort_enabled = 2130903803;
    public static final int statusBarBackground = 2130903817;
    /**
     * text at 2130903862 follows statusBarBackground at 2130903817, a gap of 45, and starts the
     * text group.
     */
    public static final int text = 2130903862;
    public static final int textAllCaps = 2130903863;
    public static final int textAppearance = 2130903864;
    public static final int textColor = 2130903886;
    public static final int textColorHighlight = 2130903888;
    public static final int textColorHint = 2130903889;
    public static final int textColorLink = 2130903890;
    /**
     * textCursorDrawable and the seven textEdit fields hold the consecutive values 2130903892 to
     * 2130903899, in ASCII order where 'N', 'P' and 'S' decide the sequence after textEdit.
     */
    public static final int textCursorDrawable = 2130903892;
    public static final int textEditNoPasteWindowLayout = 2130903893;
    public static final int textEditPasteWindowLayout = 2130903894;
    public static final int textEditSideNoPasteWindowLayout = 2130903895;
    public static final int textEditSidePasteWindowLayout = 2130903896;
    public static final int textEditSuggestionContainerLayout = 2130903897;
    public static final int textEditSuggestionHighlightStyle = 2130903898;
    public static final int textEditSuggestionItemLayout = 2130903899;
    public static final int textFontWeight = 2130903901;
    public static final int textIsSelectable = 2130903903;
    public static final int textScaleX = 2130903905;
    public static final int textSelectHandle = 2130903906;
    public static final int textSelectHandleLeft = 2130903907;
    public static final int textSelectHandleRight = 2130903908;
    public static final int textSize = 2130903909;
    public static final int textStyle = 2130903911;
    public static final int thumbSize = 2130903914;
    /**
     * track_drag_sort (2130903946) lies 32 values after thumbSize (2130903914) and is a separate
     * field from sort_enabled (2130903803).
     */
    public static final int track_drag_sort = 2130903946;
    public static final int ttcIndex = 2130903953;
    public static final int typeface = 2130903954;
    public static final int typefaceName = 2130903955;
    /**
     * The unselected_ fields run 2130903964 to 2130903971 in the same name order as the selected_
     * ones: color, drawable, height, four paddings, width.
     */
    public static final int unselected_color = 2130903964;
    public static final int unselected_drawable = 2130903965;
    public static final int unselected_height = 2130903966;
    public static final int unselected_padding_bottom = 2130903967;
    public static final int unselected_padding_left = 2130903968;
    public static final int unselected_padding_right = 2130903969;
    public static final int unselected_padding_top = 2130903970;
    public static final int unselected_width = 2130903971;
    public static final int use_default_controller = 2130903974;
    public static final int value = 2130903975;
    public static final int visibility = 2130903977;
    /**
     * width holds 2130903986, the largest value in the class, still below the int maximum of
     * 2147483647.
     */
    public static final int width = 2130903986;
}

/*
 * Maps each name to a fixed int in one holder class, so other code can refer to a value by name
 * instead of by literal. Every field is a static final int set from a literal, which makes it a
 * compile-time constant. javac copies the number into each class that reads it, so a changed value
 * reaches those classes only when they are recompiled. The fields can also serve as switch case
 * labels. No method or mutable state is involved; the class is only read.
 */
package app.resources;

/**
 * Within this class the values rise strictly from top to bottom, from 2131230721 to 2131231478, so
 * no two names share a value and each value matches exactly one name.
 */
public final class IdRes
{
    /**
     * Names are listed in ASCII order, which puts the capitalized names from Accordion to
     * ZoomOutSlide ahead of every lowercase one, and the values rise in that same order.
     */
    public static final int Accordion = 2131230721;
    public static final int Background2Foreground = 2131230722;
    /**
     * The numbering is not contiguous: Background2Foreground is 2131230722 but CubeIn jumps to
     * 2131230727, so a neighbouring name's value cannot be found by adding one.
     */
    public static final int CubeIn = 2131230727;
    public static final int Default = 2131230728;
    public static final int DepthPage = 2131230729;
    public static final int Fade = 2131230731;
    public static final int FlipHorizontal = 2131230734;
    public static final int FlipPage = 2131230735;
    public static final int Foreground2Background = 2131230736;
    public static final int RotateDown = 2131230744;
    public static final int RotateUp = 2131230745;
    public static final int Stack = 2131230752;
    public static final int Tablet = 2131230753;
    public static final int ZoomIn = 2131230758;
    public static final int ZoomOut = 2131230759;
    public static final int ZoomOutSlide = 2131230760;
    /**
     * action0 opens the lowercase names at 2131230795 and comes before action_container because
     * the character 0 sorts ahead of the underscore in ASCII.
     */
    public static final int action0 = 2131230795;
    public static final int action_container = 2131230803;
    public static final int action_divider = 2131230805;
    public static final int action_image = 2131230806;
    public static final int action_text = 2131230812;
    public static final int actions = 2131230813;
    public static final int add = 2131230817;
    public static final int async = 2131230844;
    public static final int balanced = 2131230851;
    public static final int blocking = 2131230856;
    public static final int blue = 2131230857;
    public static final int bottom = 2131230859;
    /**
     * btnCancel through btnUpYear fill the unbroken range 2131230863 to 2131230872, ten names on
     * ten consecutive values, before buttonflat jumps to 2131230882.
     */
    public static final int btnCancel = 2131230863;
    public static final int btnConfirmCancel = 2131230864;
    public static final int btnConfirmOk = 2131230865;
    public static final int btnDownDay = 2131230866;
    public static final int btnDownMonth = 2131230867;
    public static final int btnDownYear = 2131230868;
    public static final int btnOk = 2131230869;
    public static final int btnUpDay = 2131230870;
    public static final int btnUpMonth = 2131230871;
    public static final int btnUpYear = 2131230872;
    public static final int buttonflat = 2131230882;
    public static final int cancel_action = 2131230901;
    public static final int characters = 2131230912;
    public static final int chronometer = 2131230917;
    public static final int clickRemove = 2131230919;
    public static final int contentDialog = 2131230935;
    public static final int contentSelector = 2131230940;
    public static final int custom_indicator = 2131230955;
    public static final int custom_indicator2 = 2131230956;
    public static final int custom_toast_root = 2131230957;
    public static final int daimajia_slider_image = 2131230958;
    public static final int daimajia_slider_viewpager = 2131230959;
    /**
     * day here is 2131230966, not StringRes.day at 2131689567; an on-demand static import of both
     * classes makes a bare day reference ambiguous, and it fails to compile.
     */
    public static final int day = 2131230966;
    /**
     * The six default_*_indicator names take the consecutive values 2131230973 to 2131230978.
     */
    public static final int default_bottom_left_indicator = 2131230973;
    public static final int default_bottom_right_indicator = 2131230974;
    public static final int default_center_bottom_indicator = 2131230975;
    public static final int default_center_top_indicator = 2131230976;
    public static final int default_center_top_left_indicator = 2131230977;
    public static final int default_center_top_right_indicator = 2131230978;
    public static final int description = 2131230980;
    public static final int description_layout = 2131230981;
    public static final int dialog_rootView = 2131230991;
    public static final int editable = 2131231015;
    public static final int end = 2131231018;
    public static final int end_padder = 2131231019;
    public static final int etDay = 2131231022;
    public static final int etMonth = 2131231024;
    public static final int etText = 2131231025;
    public static final int etYear = 2131231026;
    public static final int flingRemove = 2131231044;
    public static final int forever = 2131231051;
    public static final int full = 2131231055;
    public static final int fullscreen = 2131231056;
    public static final int green = 2131231065;
    public static final int high_quality = 2131231071;
    public static final int hour = 2131231076;
    public static final int icon = 2131231081;
    public static final int icon_group = 2131231082;
    public static final int image = 2131231088;
    public static final int info = 2131231090;
    public static final int inter_word = 2131231092;
    public static final int invisible = 2131231094;
    public static final int italic = 2131231096;
    public static final int ivIcon = 2131231098;
    public static final int ivImage = 2131231099;
    public static final int ivNotifyMessage = 2131231101;
    public static final int ivPageBack = 2131231102;
    public static final int ivPageNext = 2131231103;
    public static final int lblConfirmHeader = 2131231111;
    public static final int lblConfirmText = 2131231112;
    public static final int lblDescription = 2131231113;
    public static final int lblHead = 2131231114;
    public static final int lblItemPath = 2131231115;
    public static final int lblMessage = 2131231116;
    /**
     * lblhead (2131231119) and lblpath come after lblMessage (2131231116) because lowercase
     * letters sort after capitals. lblhead differs from lblHead (2131231114) only in letter case,
     * yet it is a separate constant with its own value.
     */
    public static final int lblhead = 2131231119;
    public static final int lblpath = 2131231120;
    public static final int left = 2131231121;
    /**
     * line1 is 2131231127 and line3 is 2131231128, consecutive with no name between them, so the
     * numbers follow the listed names and not any digit inside them.
     */
    public static final int line1 = 2131231127;
    public static final int line3 = 2131231128;
    public static final int ll = 2131231133;
    public static final int llCalls = 2131231135;
    public static final int llConfirm = 2131231136;
    public static final int llDate = 2131231137;
    public static final int llDialogFileExplorer = 2131231138;
    public static final int llProgress = 2131231139;
    public static final int llSplash = 2131231140;
    public static final int loading_bar = 2131231141;
    public static final int lvFileExplorer = 2131231148;
    public static final int lvListView = 2131231149;
    public static final int marquee = 2131231155;
    public static final int marquee_forever = 2131231156;
    public static final int media_actions = 2131231158;
    public static final int message = 2131231166;
    public static final int middle = 2131231169;
    public static final int mins = 2131231172;
    public static final int multiply = 2131231180;
    public static final int none = 2131231186;
    public static final int normal = 2131231187;
    public static final int not_set = 2131231188;
    public static final int notification_background = 2131231190;
    public static final int notification_main_column = 2131231191;
    public static final int notification_main_column_container = 2131231192;
    public static final int number_indicator_spinner_content = 2131231193;
    public static final int onDown = 2131231198;
    public static final int onLongPress = 2131231199;
    public static final int onMove = 2131231200;
    public static final int oval = 2131231204;
    public static final int pager = 2131231211;
    public static final int progressBar1 = 2131231232;
    public static final int progressBarCircularIndetermininate = 2131231233;
    public static final int rect = 2131231238;
    public static final int red = 2131231241;
    public static final int right = 2131231255;
    public static final int right_icon = 2131231256;
    public static final int right_side = 2131231257;
    public static final int rlFullScreen = 2131231258;
    public static final int rootSelector = 2131231261;
    public static final int screen = 2131231282;
    public static final int sentences = 2131231304;
    public static final int shape_bacground = 2131231306;
    public static final int simple = 2131231322;
    public static final int slider = 2131231325;
    /**
     * snackbar here is 2131231327, while LayoutRes declares a snackbar of 2131427500; the class
     * qualifier alone decides which of the two values a reference gets.
     */
    public static final int snackbar = 2131231327;
    public static final int spannable = 2131231340;
    public static final int src_atop = 2131231349;
    public static final int src_in = 2131231350;
    public static final int src_over = 2131231351;
    public static final int start = 2131231353;
    public static final int status_bar_latest_event_content = 2131231361;
    public static final int tag_transition_group = 2131231376;
    public static final int tag_unhandled_key_event_manager = 2131231377;
    public static final int tag_unhandled_key_listeners = 2131231378;
    public static final int text = 2131231382;
    public static final int text2 = 2131231383;
    public static final int time = 2131231396;
    /**
     * time2_monthday (2131231397) directly follows time (2131231396) because a name that is a
     * prefix of another sorts before it.
     */
    public static final int time2_monthday = 2131231397;
    public static final int title = 2131231403;
    public static final int top = 2131231415;
    public static final int touchImageView = 2131231419;
    public static final int tvNotifyTitle = 2131231434;
    public static final int tvPageText = 2131231435;
    public static final int tvPageTitle = 2131231436;
    public static final int tvSimple = 2131231437;
    public static final int tvTitle = 2131231438;
    public static final int viewColor = 2131231453;
    public static final int visible = 2131231455;
    public static final int waiting = 2131231456;
    public static final int words = 2131231462;
    public static final int wrapper_buttons = 2131231474;
    public static final int wrapper_text = 2131231475;
    public static final int wvDay = 2131231476;
    public static final int wvMonth = 2131231477;
    /**
     * wvYear, at 2131231478, is the largest value in this class; like every value here it stays
     * below Integer.MAX_VALUE (2147483647), so each one fits in a positive int.
     */
    public static final int wvYear = 2131231478;
}

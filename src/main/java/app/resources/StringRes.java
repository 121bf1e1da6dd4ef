/*
 * Holds named compile-time int constants from 2131689517 to 2131689750, rising in the ASCII order
 * of the names with no value repeated; any class that reads them gets its own copy of the number.
 */
package app.resources;

public final class StringRes
{
    public static final int an_error = 2131689517;
    public static final int app_name = 2131689518;
    public static final int cancel = 2131689530;
    /**
     * day here is 2131689567, which differs from IdRes.day at 2131230966, so a reference must name
     * the right class.
     */
    public static final int day = 2131689567;
    public static final int db_name = 2131689568;
    public static final int db_version_name = 2131689569;
    public static final int empty_pdu = 2131689573;
    public static final int exit_message = 2131689575;
    public static final int hello_world = 2131689607;
    public static final int in_download = 2131689612;
    public static final int minus = 2131689662;
    public static final int month = 2131689666;
    /**
     * new_pack_received and its two longer variants take the consecutive values 2131689670 to
     * 2131689672, with the shorter name first because a prefix sorts ahead.
     */
    public static final int new_pack_received = 2131689670;
    public static final int new_pack_received_downloaded = 2131689671;
    public static final int new_pack_received_force = 2131689672;
    public static final int no = 2131689673;
    public static final int ok = 2131689676;
    public static final int please_wait = 2131689686;
    public static final int plus = 2131689687;
    public static final int radio_off = 2131689692;
    public static final int send_sms = 2131689710;
    public static final int sent_message = 2131689711;
    public static final int service_not_exists = 2131689712;
    public static final int sp_wait_dialog = 2131689721;
    public static final int status_bar_notification_info_overflow = 2131689728;
    public static final int year = 2131689749;
    public static final int yes = 2131689750;
}

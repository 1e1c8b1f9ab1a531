/*
 * Holds integer resource ids as named compile-time constants, so other code can refer to them by
 * name.
 */
package app.core;

final public class MobResourceIds {

    /**
     * Each value is a static final int, so javac copies it into callers at compile time. A changed
     * value here reaches only code that is compiled again against it.
     */
    public static final int arc_mob_c_adid = 2131755086;
    public static final int arc_mob_c_br = 2131755087;
    public static final int arc_mob_c_ch = 2131755088;
    public static final int arc_mob_c_chsub = 2131755089;
    public static final int arc_mob_c_devid = 2131755090;
    public static final int arc_mob_c_dm = 2131755091;
    public static final int arc_mob_c_lan = 2131755092;
    public static final int arc_mob_c_mt = 2131755093;
    public static final int arc_mob_c_nt = 2131755094;
    public static final int arc_mob_c_osv = 2131755095;
    public static final int arc_mob_c_pid = 2131755096;
    public static final int arc_mob_c_rslt = 2131755097;
    public static final int arc_mob_c_sign = 2131755098;
    public static final int arc_mob_c_sv = 2131755099;
    public static final int arc_mob_c_ts = 2131755100;
    public static final int arc_mob_c_tz = 2131755101;
    public static final int arc_mob_c_uid = 2131755102;
    public static final int arc_mob_c_vc = 2131755103;
    public static final int arc_mob_cvc = 2131755104;
    public static final int arc_mob_cvn = 2131755105;
    public static final int arc_mob_dt = 2131755106;
    public static final int arc_mob_encoding = 2131755107;
    public static final int arc_mob_gz = 2131755108;
    /**
     * Values rise in the same order as the names sort alphabetically, with gaps: 2131755109 is
     * absent here, and the mob_ entries start in a much higher run.
     */
    public static final int arc_mob_model = 2131755110;
    public static final int arc_mob_nc = 2131755111;
    public static final int arc_mob_nt = 2131755112;
    public static final int arc_mob_rs = 2131755113;
    public static final int mob_old_sh_main = 2131755226;
    public static final int mob_old_uid_key = 2131755227;
    public static final int mob_sh_main = 2131755229;
    public static final int mob_sh_tt = 2131755230;
    public static final int mob_sh_uid = 2131755231;
    /**
     * The last entry, with a different prefix, continues the same rising sequence.
     */
    public static final int status_bar_notification_info_overflow = 2131755324;
}

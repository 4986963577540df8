/*
 * Pairs each preference key with the value that PreferencesPrefs returns when the key is absent.
 */
package nfc.credit.card.reader.model;

public class PreferencesConstants {
    public static final Boolean DEFAULT_HIDE_NUMBER = true;

    public static final Boolean DEFAULT_ALREADY_DONATE = false;

    /**
     * A null default, so an absent key reads as null and callers see three states: true, false or
     * unset.
     */
    public static final Boolean DEFAULT_EXPEND_LOG_DETAIL = null;

    public static final Boolean DEFAULT_SHOW_BUY = false;

    public static final Boolean DEFAULT_OLD_READER_MODE = false;

    public static final Integer DEFAULT_FAILED_READ = 0;

    public static final String KEY_HIDE_NUMBER = "hide_number";

    /**
     * The same key string as Preferences.ALREADY_DONATE.
     */
    public static final String KEY_ALREADY_DONATE = "aleardy_donate";

    public static final String KEY_EXPEND_LOG_DETAIL = "expend_log_detail";

    public static final String KEY_SHOW_BUY = "buy_pro";

    public static final String KEY_OLD_READER_MODE = "old_reader_mode";

    public static final String KEY_FAILED_READ = "failed_read";
}

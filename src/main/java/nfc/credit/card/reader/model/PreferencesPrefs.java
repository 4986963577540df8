/*
 * Reads and writes the app's preferences in the default shared preferences file through typed
 * methods, one group per key in PreferencesConstants. get creates a single instance lazily and
 * reuses it. Each read checks contains first, so an absent key yields the default constant. Each
 * put or remove opens a PreferencesEditorWrapper and applies it at once: the in-memory value
 * changes immediately and the disk write happens asynchronously.
 */
package nfc.credit.card.reader.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import org.jraf.android.prefs.SharedPreferencesWrapper;

public class PreferencesPrefs extends SharedPreferencesWrapper {
    /**
     * Set by the first call to get and then returned to every later caller.
     */
    public static PreferencesPrefs sInstance;

    public PreferencesPrefs(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    /**
     * The first context passed decides which preferences are wrapped; later calls ignore their
     * context.
     */
    public static PreferencesPrefs get(Context context) {
        if (sInstance == null) {
            SharedPreferences sharedPreferences = getWrapped(context);
            sInstance = new PreferencesPrefs(sharedPreferences);
        }
        return sInstance;
    }

    public static SharedPreferences getWrapped(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    
    /**
     * Tells an absent key from one stored with the default value, which the typed readers cannot
     * do.
     */
    public boolean containsAlreadyDonate() {
        return contains(PreferencesConstants.KEY_ALREADY_DONATE);
    }

    
    public boolean containsExpendLogDetail() {
        return contains(PreferencesConstants.KEY_EXPEND_LOG_DETAIL);
    }

    
    public boolean containsFailedRead() {
        return contains(PreferencesConstants.KEY_FAILED_READ);
    }

    
    public boolean containsHideNumber() {
        return contains(PreferencesConstants.KEY_HIDE_NUMBER);
    }

    
    public boolean containsOldReaderMode() {
        return contains(PreferencesConstants.KEY_OLD_READER_MODE);
    }

    
    public boolean containsShowBuy() {
        return contains(PreferencesConstants.KEY_SHOW_BUY);
    }

    /**
     * Callers must apply or commit the returned editor; the put and remove methods below do this
     * at once.
     */
    @SuppressLint("CommitPrefEdits")
    
    @Override
    public PreferencesEditorWrapper edit() {
        return new PreferencesEditorWrapper(super.edit());
    }

    
    /**
     * Both getter forms go through the is method, so each default is defined in one place.
     */
    public Boolean getAlreadyDonate() {
        return isAlreadyDonate();
    }

    
    @Nullable
    public Boolean getExpendLogDetail() {
        return isExpendLogDetail();
    }

    
    /**
     * An absent key gives DEFAULT_FAILED_READ, which is 0; a stored 3 gives 3.
     */
    public Integer getFailedRead() {
        if (!contains(PreferencesConstants.KEY_FAILED_READ)) {
            return PreferencesConstants.DEFAULT_FAILED_READ;
        }
        return getInt(PreferencesConstants.KEY_FAILED_READ, 0);
    }

    
    public Boolean getHideNumber() {
        return isHideNumber();
    }

    
    public Boolean getOldReaderMode() {
        return isOldReaderMode();
    }

    
    public Boolean getShowBuy() {
        return isShowBuy();
    }

    
    /**
     * The default comes from the contains check, not from the false passed to getBoolean.
     */
    public Boolean isAlreadyDonate() {
        if (!contains(PreferencesConstants.KEY_ALREADY_DONATE)) {
            return PreferencesConstants.DEFAULT_ALREADY_DONATE;
        }
        return getBoolean(PreferencesConstants.KEY_ALREADY_DONATE, false);
    }

    
    /**
     * Returns null when the key is absent, so a caller that unboxes the result to boolean must
     * check for null first.
     */
    @Nullable
    public Boolean isExpendLogDetail() {
        if (!contains(PreferencesConstants.KEY_EXPEND_LOG_DETAIL)) {
            return PreferencesConstants.DEFAULT_EXPEND_LOG_DETAIL;
        }
        return getBoolean(PreferencesConstants.KEY_EXPEND_LOG_DETAIL, false);
    }

    
    /**
     * An absent key reads as DEFAULT_HIDE_NUMBER, which is true, unlike the other flags whose
     * absent value is false or null.
     */
    public Boolean isHideNumber() {
        if (!contains(PreferencesConstants.KEY_HIDE_NUMBER)) {
            return PreferencesConstants.DEFAULT_HIDE_NUMBER;
        }
        return getBoolean(PreferencesConstants.KEY_HIDE_NUMBER, false);
    }

    
    public Boolean isOldReaderMode() {
        if (!contains(PreferencesConstants.KEY_OLD_READER_MODE)) {
            return PreferencesConstants.DEFAULT_OLD_READER_MODE;
        }
        return getBoolean(PreferencesConstants.KEY_OLD_READER_MODE, false);
    }

    
    public Boolean isShowBuy() {
        if (!contains(PreferencesConstants.KEY_SHOW_BUY)) {
            return PreferencesConstants.DEFAULT_SHOW_BUY;
        }
        return getBoolean(PreferencesConstants.KEY_SHOW_BUY, false);
    }


    
    /**
     * Each call opens and applies its own edit; to change several keys together, chain the put
     * methods on edit() and apply once.
     */
    public PreferencesPrefs putAlreadyDonate(Boolean value) {
        edit().putAlreadyDonate(value).apply();
        return this;
    }

    
    public PreferencesPrefs putExpendLogDetail(Boolean value) {
        edit().putExpendLogDetail(value).apply();
        return this;
    }

    
    /**
     * Null removes the key, so a later getFailedRead returns 0.
     */
    public PreferencesPrefs putFailedRead(Integer value) {
        edit().putFailedRead(value).apply();
        return this;
    }

    
    public PreferencesPrefs putHideNumber(Boolean value) {
        edit().putHideNumber(value).apply();
        return this;
    }

    
    public PreferencesPrefs putOldReaderMode(Boolean value) {
        edit().putOldReaderMode(value).apply();
        return this;
    }

    
    public PreferencesPrefs putShowBuy(Boolean value) {
        edit().putShowBuy(value).apply();
        return this;
    }


    
    /**
     * Same as putAlreadyDonate(null): the next read returns the default.
     */
    public PreferencesPrefs removeAlreadyDonate() {
        edit().remove(PreferencesConstants.KEY_ALREADY_DONATE).apply();
        return this;
    }

    
    public PreferencesPrefs removeExpendLogDetail() {
        edit().remove(PreferencesConstants.KEY_EXPEND_LOG_DETAIL).apply();
        return this;
    }

    
    public PreferencesPrefs removeFailedRead() {
        edit().remove(PreferencesConstants.KEY_FAILED_READ).apply();
        return this;
    }

    
    public PreferencesPrefs removeHideNumber() {
        edit().remove(PreferencesConstants.KEY_HIDE_NUMBER).apply();
        return this;
    }

    
    public PreferencesPrefs removeOldReaderMode() {
        edit().remove(PreferencesConstants.KEY_OLD_READER_MODE).apply();
        return this;
    }

    
    public PreferencesPrefs removeShowBuy() {
        edit().remove(PreferencesConstants.KEY_SHOW_BUY).apply();
        return this;
    }

    
    /**
     * An alias of the put method that returns this for chaining.
     */
    public PreferencesPrefs setAlreadyDonate(Boolean value) {
        return putAlreadyDonate(value);
    }

    
    public PreferencesPrefs setExpendLogDetail(Boolean value) {
        return putExpendLogDetail(value);
    }

    
    /**
     * An alias of putFailedRead.
     */
    public PreferencesPrefs setFailedRead(Integer value) {
        return putFailedRead(value);
    }

    
    public PreferencesPrefs setHideNumber(Boolean value) {
        return putHideNumber(value);
    }

    
    public PreferencesPrefs setOldReaderMode(Boolean value) {
        return putOldReaderMode(value);
    }

    
    public PreferencesPrefs setShowBuy(Boolean value) {
        return putShowBuy(value);
    }

}

/*
 * Adds typed, chainable writers for each app preference to a shared preferences editor. Each put
 * method removes its key when given null and stores the value otherwise, so a later read falls
 * back to the default in PreferencesConstants. The remove and set methods are shorthands for those
 * two cases. Every method returns this, and nothing is saved until the caller applies or commits
 * the editor.
 */
package nfc.credit.card.reader.model;

import android.content.SharedPreferences;

import org.jraf.android.prefs.EditorWrapper;

public class PreferencesEditorWrapper extends EditorWrapper {
    /**
     * PreferencesPrefs.edit creates one of these around the editor from its parent class.
     */
    public PreferencesEditorWrapper(SharedPreferences.Editor editor) {
        super(editor);
    }

    
    public PreferencesEditorWrapper putAlreadyDonate(Boolean value) {
        // Null becomes a removal, since the store holds no null boolean; for example,
        // putAlreadyDonate(null) makes a later isAlreadyDonate return its default, false.
        if (value == null) {
            remove(PreferencesConstants.KEY_ALREADY_DONATE);
        } else {
            putBoolean(PreferencesConstants.KEY_ALREADY_DONATE, value);
        }
        return this;
    }

    
    /**
     * Removing the key makes isExpendLogDetail read null again, which is its default.
     */
    public PreferencesEditorWrapper putExpendLogDetail(Boolean value) {
        if (value == null) {
            remove(PreferencesConstants.KEY_EXPEND_LOG_DETAIL);
        } else {
            putBoolean(PreferencesConstants.KEY_EXPEND_LOG_DETAIL, value);
        }
        return this;
    }

    
    /**
     * Stored as an int; null removes the key, so getFailedRead then returns 0.
     */
    public PreferencesEditorWrapper putFailedRead(Integer value) {
        if (value == null) {
            remove(PreferencesConstants.KEY_FAILED_READ);
        } else {
            putInt(PreferencesConstants.KEY_FAILED_READ, value);
        }
        return this;
    }

    
    public PreferencesEditorWrapper putHideNumber(Boolean value) {
        if (value == null) {
            remove(PreferencesConstants.KEY_HIDE_NUMBER);
        } else {
            putBoolean(PreferencesConstants.KEY_HIDE_NUMBER, value);
        }
        return this;
    }

    
    public PreferencesEditorWrapper putOldReaderMode(Boolean value) {
        if (value == null) {
            remove(PreferencesConstants.KEY_OLD_READER_MODE);
        } else {
            putBoolean(PreferencesConstants.KEY_OLD_READER_MODE, value);
        }
        return this;
    }

    
    public PreferencesEditorWrapper putShowBuy(Boolean value) {
        if (value == null) {
            remove(PreferencesConstants.KEY_SHOW_BUY);
        } else {
            putBoolean(PreferencesConstants.KEY_SHOW_BUY, value);
        }
        return this;
    }


    
    /**
     * Same effect as putAlreadyDonate(null).
     */
    public PreferencesEditorWrapper removeAlreadyDonate() {
        remove(PreferencesConstants.KEY_ALREADY_DONATE);
        return this;
    }

    
    public PreferencesEditorWrapper removeExpendLogDetail() {
        remove(PreferencesConstants.KEY_EXPEND_LOG_DETAIL);
        return this;
    }

    
    /**
     * Same effect as putFailedRead(null).
     */
    public PreferencesEditorWrapper removeFailedRead() {
        remove(PreferencesConstants.KEY_FAILED_READ);
        return this;
    }

    
    public PreferencesEditorWrapper removeHideNumber() {
        remove(PreferencesConstants.KEY_HIDE_NUMBER);
        return this;
    }

    
    public PreferencesEditorWrapper removeOldReaderMode() {
        remove(PreferencesConstants.KEY_OLD_READER_MODE);
        return this;
    }

    
    public PreferencesEditorWrapper removeShowBuy() {
        remove(PreferencesConstants.KEY_SHOW_BUY);
        return this;
    }


    
    /**
     * An alias with exactly the null handling of the put method.
     */
    public PreferencesEditorWrapper setAlreadyDonate(Boolean value) {
        return putAlreadyDonate(value);
    }

    
    public PreferencesEditorWrapper setExpendLogDetail(Boolean value) {
        return putExpendLogDetail(value);
    }

    
    /**
     * An alias of putFailedRead.
     */
    public PreferencesEditorWrapper setFailedRead(Integer value) {
        return putFailedRead(value);
    }

    
    public PreferencesEditorWrapper setHideNumber(Boolean value) {
        return putHideNumber(value);
    }

    
    public PreferencesEditorWrapper setOldReaderMode(Boolean value) {
        return putOldReaderMode(value);
    }

    
    public PreferencesEditorWrapper setShowBuy(Boolean value) {
        return putShowBuy(value);
    }

}

package com.github.brivoro.emvnfccard.model;

import android.content.SharedPreferences;

import org.jraf.android.prefs.EditorWrapper;

/**
 * Editor wrapper to be able to chain put methods.
 */
public class PreferencesEditorWrapper extends EditorWrapper {
    public PreferencesEditorWrapper(SharedPreferences.Editor editor) {
        super(editor);
    }

    /**
     * Set the given {@code value} to the {@code hide_number} preference.
     */
    public PreferencesEditorWrapper putHideNumber(Boolean value) {
        // A null value removes the key instead of storing false, so a later contains check reports
        // it as absent.
        if (value == null) {
            remove("hide_number");
        } else {
            // The key strings here must be spelled exactly like those read in PreferencesPrefs,
            // including "aleardy_donate" and "expend_log_detail".
            putBoolean("hide_number", value);
        }
        return this;
    }

    /**
     * Remove the {@code hide_number} preference.
     */
    public PreferencesEditorWrapper removeHideNumber() {
        remove("hide_number");
        return this;
    }

    /**
     * Set the given {@code value} to the {@code aleardy_donate} preference.
     */
    public PreferencesEditorWrapper putAlreadyDonate(Boolean value) {
        if (value == null) {
            remove("aleardy_donate");
        } else {
            putBoolean("aleardy_donate", value);
        }
        return this;
    }

    /**
     * Remove the {@code aleardy_donate} preference.
     */
    public PreferencesEditorWrapper removeAlreadyDonate() {
        remove("aleardy_donate");
        return this;
    }

    /**
     * Set the given {@code value} to the {@code expend_log_detail} preference.
     */
    public PreferencesEditorWrapper putExpendLogDetail(Boolean value) {
        if (value == null) {
            remove("expend_log_detail");
        } else {
            putBoolean("expend_log_detail", value);
        }
        return this;
    }

    /**
     * Remove the {@code expend_log_detail} preference.
     */
    public PreferencesEditorWrapper removeExpendLogDetail() {
        remove("expend_log_detail");
        return this;
    }

    /**
     * Set the given {@code value} to the {@code buy_pro} preference.
     */
    public PreferencesEditorWrapper putShowBuy(Boolean value) {
        if (value == null) {
            remove("buy_pro");
        } else {
            putBoolean("buy_pro", value);
        }
        return this;
    }

    /**
     * Remove the {@code buy_pro} preference.
     */
    public PreferencesEditorWrapper removeShowBuy() {
        remove("buy_pro");
        return this;
    }

    /**
     * Set the given {@code value} to the {@code old_reader_mode} preference.
     */
    public PreferencesEditorWrapper putOldReaderMode(Boolean value) {
        if (value == null) {
            remove("old_reader_mode");
        } else {
            putBoolean("old_reader_mode", value);
        }
        return this;
    }

    /**
     * Remove the {@code old_reader_mode} preference.
     */
    public PreferencesEditorWrapper removeOldReaderMode() {
        remove("old_reader_mode");
        return this;
    }

    /**
     * Set the given {@code value} to the {@code failed_read} preference.
     */
    public PreferencesEditorWrapper putFailedRead(Integer value) {
        // Null deletes the counter, so the getter's default of 0 applies again.
        if (value == null) {
            remove("failed_read");
        } else {
            putInt("failed_read", value);
        }
        return this;
    }

    /**
     * Remove the {@code failed_read} preference.
     */
    public PreferencesEditorWrapper removeFailedRead() {
        remove("failed_read");
        return this;
    }
}

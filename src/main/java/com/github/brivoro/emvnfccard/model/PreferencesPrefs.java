package com.github.brivoro.emvnfccard.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import org.jraf.android.prefs.SharedPreferencesWrapper;

/**
 * Typed accessors for the default shared preferences.
 */
public class PreferencesPrefs extends SharedPreferencesWrapper {
    /**
     * Use {@link #get(Context)} method to get a shared instance.
     */
    public PreferencesPrefs(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    /**
     * Use it to get a {@link PreferencesPrefs} instance.
     */
    public static PreferencesPrefs get(Context context) {
        if (sInstance == null) {
            SharedPreferences sharedPreferences = getWrapped(context);
            sInstance = new PreferencesPrefs(sharedPreferences);
        }
        return sInstance;
    }

    protected static SharedPreferences getWrapped(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public PreferencesEditorWrapper edit() {
        // Editors are wrapped so the typed put and remove methods can be chained.
        return new PreferencesEditorWrapper(super.edit());
    }

    private static PreferencesPrefs sInstance;

    /**
     * Can be null, according to {@link #containsHideNumber()}.
     */
    @Nullable
    public Boolean getHideNumber() {
        // Unlike most getters here, this returns null when the key is absent, so callers can tell
        // "never set" apart from false.
        return !contains("hide_number") ? null : getBoolean("hide_number", false);
    }

    /**
     * Check if {@code hide_number} exists
     */
    public boolean containsHideNumber() {
        return contains("hide_number");
    }

    /**
     * Set the given {@code value} to the {@code hide_number} preference.
     */
    public PreferencesPrefs putHideNumber(Boolean value) {
        // apply() commits asynchronously, so a read right after sees the in-memory value before it
        // is written to disk.
        edit().putHideNumber(value).apply();
        return this;
    }

    /**
     * Remove the {@code hide_number} preference.
     */
    public PreferencesPrefs removeHideNumber() {
        // Removal goes through the plain key rather than the wrapper; both use the same string.
        edit().remove("hide_number").apply();
        return this;
    }

    /**
     * Defaults to {@code false}.
     */
    public Boolean getAlreadyDonate() {
        // An absent key reads as false, so a missing value and false cannot be told apart here.
        return !contains("aleardy_donate") ? false : getBoolean("aleardy_donate", false);
    }

    /**
     * Check if {@code aleardy_donate} exists
     */
    public boolean containsAlreadyDonate() {
        return contains("aleardy_donate");
    }

    /**
     * Set the given {@code value} to the {@code aleardy_donate} preference.
     */
    public PreferencesPrefs putAlreadyDonate(Boolean value) {
        edit().putAlreadyDonate(value).apply();
        return this;
    }

    /**
     * Remove the {@code aleardy_donate} preference.
     */
    public PreferencesPrefs removeAlreadyDonate() {
        edit().remove("aleardy_donate").apply();
        return this;
    }

    /**
     * Can be null, according to {@link #containsExpendLogDetail()}.
     */
    @Nullable
    public Boolean getExpendLogDetail() {
        return !contains("expend_log_detail") ? null : getBoolean("expend_log_detail", false);
    }

    /**
     * Check if {@code expend_log_detail} exists
     */
    public boolean containsExpendLogDetail() {
        return contains("expend_log_detail");
    }

    /**
     * Set the given {@code value} to the {@code expend_log_detail} preference.
     */
    public PreferencesPrefs putExpendLogDetail(Boolean value) {
        edit().putExpendLogDetail(value).apply();
        return this;
    }

    /**
     * Remove the {@code expend_log_detail} preference.
     */
    public PreferencesPrefs removeExpendLogDetail() {
        edit().remove("expend_log_detail").apply();
        return this;
    }

    /**
     * Defaults to {@code false}.
     */
    public Boolean getShowBuy() {
        return !contains("buy_pro") ? false : getBoolean("buy_pro", false);
    }

    /**
     * Check if {@code buy_pro} exists
     */
    public boolean containsShowBuy() {
        return contains("buy_pro");
    }

    /**
     * Set the given {@code value} to the {@code buy_pro} preference.
     */
    public PreferencesPrefs putShowBuy(Boolean value) {
        edit().putShowBuy(value).apply();
        return this;
    }

    /**
     * Remove the {@code buy_pro} preference.
     */
    public PreferencesPrefs removeShowBuy() {
        edit().remove("buy_pro").apply();
        return this;
    }

    /**
     * Defaults to {@code false}.
     */
    public Boolean getOldReaderMode() {
        return !contains("old_reader_mode") ? false : getBoolean("old_reader_mode", false);
    }

    /**
     * Check if {@code old_reader_mode} exists
     */
    public boolean containsOldReaderMode() {
        return contains("old_reader_mode");
    }

    /**
     * Set the given {@code value} to the {@code old_reader_mode} preference.
     */
    public PreferencesPrefs putOldReaderMode(Boolean value) {
        edit().putOldReaderMode(value).apply();
        return this;
    }

    /**
     * Remove the {@code old_reader_mode} preference.
     */
    public PreferencesPrefs removeOldReaderMode() {
        edit().remove("old_reader_mode").apply();
        return this;
    }

    /**
     * Defaults to {@code 0}.
     */
    public Integer getFailedRead() {
        // An absent counter reads as 0. putFailedRead(null) resets it to that state.
        return !contains("failed_read") ? 0 : getInt("failed_read", 0);
    }

    /**
     * Check if {@code failed_read} exists
     */
    public boolean containsFailedRead() {
        return contains("failed_read");
    }

    /**
     * Set the given {@code value} to the {@code failed_read} preference.
     */
    public PreferencesPrefs putFailedRead(Integer value) {
        edit().putFailedRead(value).apply();
        return this;
    }

    /**
     * Remove the {@code failed_read} preference.
     */
    public PreferencesPrefs removeFailedRead() {
        edit().remove("failed_read").apply();
        return this;
    }

}

/*
 * Stand-in for the prefs library's SharedPreferencesWrapper (not served by any registry): the
 * members the app calls, each handed on to the wrapped SharedPreferences.
 */
package org.jraf.android.prefs;

import android.content.SharedPreferences;

public class SharedPreferencesWrapper {
    private final SharedPreferences wrapped;

    public SharedPreferencesWrapper(SharedPreferences wrapped) {
        this.wrapped = wrapped;
    }

    public boolean contains(String key) {
        return wrapped.contains(key);
    }

    public SharedPreferences.Editor edit() {
        return wrapped.edit();
    }

    public int getInt(String key, int defValue) {
        return wrapped.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return wrapped.getBoolean(key, defValue);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        wrapped.unregisterOnSharedPreferenceChangeListener(listener);
    }
}

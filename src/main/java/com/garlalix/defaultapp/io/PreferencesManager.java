/*
 * A lazily created singleton over the app's default shared preferences, which writes the tablet
 * flag.
 */
package com.garlalix.defaultapp.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesManager {

    private static final String TABLET = "tablet";

    private static PreferencesManager instance;

    private SharedPreferences mPreferences;

    private PreferencesManager(Context context) {
        // Holding the application context keeps the long-lived instance from pinning an activity.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static PreferencesManager instance(Context context) {
        // Only the first call's context is used; later calls ignore theirs.
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }

    public void setTablet(boolean tablet) {
        mPreferences.edit().putBoolean(TABLET, tablet).apply();
    }
}

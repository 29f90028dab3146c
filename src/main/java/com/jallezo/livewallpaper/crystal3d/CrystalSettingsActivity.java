package com.jallezo.livewallpaper.crystal3d;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The settings screen: it writes the preferences named "settings" that the engine reads. */
public class CrystalSettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName("settings");
        addPreferencesFromResource(R.xml.settings);
    }
}

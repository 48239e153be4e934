/*
 * Shows the settings screen built from the remote_setting preference XML. On each preference click
 * it reads the askBeforeExiting flag from that preference's SharedPreferences, falling back to
 * true, and logs the value. The base class still handles the click.
 */
package com.privero.seven;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

/**
 * Remote desktop settings (askBeforeExiting, autoKeyboard); it only inspects clicks and leaves
 * preference handling to the base class.
 */
public class SettingAct extends PreferenceActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.remote_setting);
    }
	@Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) { 
      SharedPreferences sp = preference.getSharedPreferences(); 
      boolean select = sp.getBoolean("askBeforeExiting", true); //获取状态，如果没获取到则返回true 
      Log.v("SettingAct", "checkbox_askBeforeExiting="+select);
      // The flag read above only goes to the log. Returning the base result keeps the platform's
      // default click handling and its return value unchanged.
      return super.onPreferenceTreeClick(preferenceScreen, preference); 
    }

}

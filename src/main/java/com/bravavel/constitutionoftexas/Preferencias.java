package com.bravavel.constitutionoftexas;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: writes the default preferences that Tema, Section and MainSection read.
 */
public class Preferencias extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferencias);
    }
}

/*
 * Security settings screen. After loading the XML, it writes the current auto-lock delay and the
 * maximum logged-in time into the preference titles. Both preferences must exist in the XML.
 */
package br.com.fentanix.ionvendas.activity.preference;

import android.os.Bundle;
import android.preference.Preference;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.AppPreferences;

public class PreferencesSegurancaActivity extends PreferencesBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int minutes = AppPreferences.getLoginPauseApplicationMinutes(this);
        Preference prefAutoBloquear = findPreference(getString(R.string.key_minutes_auto_bloquear));
        // A value of 5 shows "<title>: 5 min". Zero or less shows the disabled text.
        if (minutes > 0)
            prefAutoBloquear.setTitle(getString(R.string.title_minutes_auto_bloquear) + ": " + minutes + " min");
        else
            prefAutoBloquear.setTitle(getString(R.string.title_minutes_auto_bloquear) + ": " + getString(R.string.desativado));


        int maxLogged = AppPreferences.getMaxLoggedTime(this);
        Preference prefAutoLogout = findPreference(getString(R.string.key_tempo_maximo_logado));
        // The unit is singular only for 1: a value of 1 shows " min" and 30 shows " mins". Zero or
        // less shows the disabled text.
        if (maxLogged > 0)
            prefAutoLogout.setTitle(getString(R.string.tempo_maximo_logado) + ": " + maxLogged + (maxLogged == 1 ? " min" : " mins"));
        else
            prefAutoLogout.setTitle(getString(R.string.tempo_maximo_logado) + ": " + getString(R.string.desativado));
    }

    @Override
    public String getScreenName() {
        return "PreferencesSegurancaActivity";
    }

    @Override
    protected int getTitleResId() {
        return R.string.category_seguranca;
    }

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_seguranca;
    }

}

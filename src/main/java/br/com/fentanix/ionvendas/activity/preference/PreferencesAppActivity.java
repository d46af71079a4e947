/*
 * Top-level settings menu: each header key opens its own settings screen. On every resume it
 * closes itself if the database was deleted. Otherwise it recreates itself once after a theme
 * change made on the theme screen.
 */
package br.com.fentanix.ionvendas.activity.preference;

import android.content.Intent;
import android.preference.Preference;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;

public class PreferencesAppActivity extends PreferencesBaseActivity {

    @Override
    protected void onPreferenceSelected(Preference preference, String key) {
        Intent intent = null;

        // Keys must match those in the headers XML. An unknown key leaves intent null and opens
        // nothing.
        switch (key) {
            case "key_tema":
                intent = new Intent(this, PreferencesTemaActivity.class);
                break;
            case "key_dispositivos":
                intent = new Intent(this, PreferencesDispostivosActivity.class);
                break;
            case "key_dados":
                intent = new Intent(this, PreferencesDadosActivity.class);
                break;
            case "key_notifications":
                intent = new Intent(this, PreferencesNotificacoesActivity.class);
                break;
            case "key_seguranca":
                intent = new Intent(this, PreferencesSegurancaActivity.class);
                break;
            case "key_confirmacoes":
                intent = new Intent(this, PreferencesConfirmacoesActivity.class);
                break;
        }

        if (intent != null)
            startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The database check comes first, so a deleted database closes the screen even if the
        // theme also changed.
        if(AppPreferences.isDataBaseDeleted(this))
            finish();

        // recria a activity caso tenha mudado o tema do sistema
        else if (PreferencesTemaActivity.themeChanged) {
            // The static flag is cleared before recreating. Otherwise each later resume would
            // recreate the screen again.
            PreferencesTemaActivity.themeChanged = false;
            ThemeHelper.recreateActivity(this);
        }
    }

    @Override
    public String getScreenName() {
        return "PreferencesAppActivity";
    }

    @Override
    protected int getTitleResId() {
        return R.string.configuracoes;
    }

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_headers;
    }

}

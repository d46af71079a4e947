package br.com.fentanix.ionvendas.activity.preference;

import android.os.Bundle;
import android.preference.CheckBoxPreference;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;

/**
 * Theme settings: the dark theme switch of R.xml.preferences_tema. A change saves the theme, flags
 * themeChanged so PreferencesAppActivity recreates itself on resume, and recreates this screen.
 */
public class PreferencesTemaActivity extends PreferencesBaseActivity {

    public static boolean themeChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CheckBoxPreference prefTemaEscuro = (CheckBoxPreference) findPreference(getString(R.string.key_tema_escuro));
        prefTemaEscuro.setChecked(ThemeHelper.isDarkTheme());
        prefTemaEscuro.setOnPreferenceChangeListener((preference, newValue) -> {
            themeChanged = true;
            AppPreferences.setChangeTheme(this, true);
            ThemeHelper.changeTheme(this, (Boolean) newValue ? ThemeHelper.ThemeMode.DARK : ThemeHelper.ThemeMode.LIGHT);
            return true;
        });
    }

    @Override
    public String getScreenName() {
        return "PreferencesTemaActivity";
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_tema_escuro;
    }

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_tema;
    }
}

/*
 * Notification and confirmation settings screen: it supplies only the title, the preference XML
 * and the analytics screen name.
 */
package br.com.fentanix.ionvendas.activity.preference;

import br.com.fentanix.ionvendas.R;

public class PreferencesConfirmacoesActivity extends PreferencesBaseActivity {

    @Override
    public String getScreenName() {
        return "PreferencesConfirmacoesActivity";
    }

    @Override
    protected int getTitleResId() {
        return R.string.category_confirmacoes;
    }

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_confirmacoes;
    }

}

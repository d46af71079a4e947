/*
 * Notification settings screen: it supplies only the title, the preference XML and the analytics
 * screen name.
 */
package br.com.fentanix.ionvendas.activity.preference;

import br.com.fentanix.ionvendas.R;

public class PreferencesNotificacoesActivity extends PreferencesBaseActivity {

    @Override
    public String getScreenName() {
        return "PreferencesNotificacoesActivity";
    }

    @Override
    protected int getTitleResId() {
        return R.string.category_notificacoes;
    }

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_notificacoes;
    }

}

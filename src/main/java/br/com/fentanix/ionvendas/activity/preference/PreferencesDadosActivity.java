/*
 * Data settings screen with two clear-data options: all data, or only the current company. In
 * onCreate it writes the company name into the company option, or "Indisponível" if there is none,
 * and hides that option when only one company exists. Either option asks for confirmation and then
 * opens the system's app-details screen; only the warning text differs.
 */
package br.com.fentanix.ionvendas.activity.preference;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;

public class PreferencesDadosActivity extends PreferencesBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base onCreate may already have finished the activity, so the rest is skipped.
        if (isFinishing())
            return;

        if(AppPreferences.isDataBaseDeleted(this))
            finish();
        else {
            // The preference XML must contain this key, since the result is used with no null
            // check.
            Preference prefDeleteCompany = findPreference(getString(R.string.key_limpar_dados_empresa));

            // Adiciona o nome da empresa no titulo do botão
            if (TokenManager.getInstance().getCurrentCompany() != null) {
                prefDeleteCompany
                        .setTitle(String.format(getString(R.string.title_limpar_dados_empresa), TokenManager.getInstance().getCurrentCompany().getCompanyName()));
            } else {
                prefDeleteCompany
                        .setTitle(String.format(getString(R.string.title_limpar_dados_empresa), "Indisponível"));
                LogManager.warn("Problema ao tentar exibir nome da empresa atual nas configurações de dados do sistema.");
            }

            // Adiciona o nome da empresa no summary do botão
            prefDeleteCompany
                    .setSummary(String.format(getString(R.string.summary_limpar_dados_empresa),
                            TokenManager.getInstance().getCurrentCompany() != null
                                    ? TokenManager.getInstance().getCurrentCompany().getCompanyName()
                                    : "Indisponível"));

            // Remove a opção de limpar só a empresa atual quando há uma única empresa
            if (TokenManager.getInstance().hasSingleCompany()) {
                getPreferenceScreen().removePreference(prefDeleteCompany);
            }
        }
    }

    @Override
    protected void onPreferenceSelected(Preference preference, String key) {
        // Keys are compared with string resources, so they must match the keys in
        // preferences_dados.
        if (key.equals(getString(R.string.key_limpar_dados_completo))) {
            showClearDataDialog(true);
        } else if (key.equals(getString(R.string.key_limpar_dados_empresa))) {
            showClearDataDialog(false);
        }
    }

    /**
     * The all flag only chooses the message. The confirm button opens the app-details screen in
     * system settings, and the app itself deletes nothing here.
     */
    private void showClearDataDialog(boolean all) {
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(this, R.string.atencao, R.string.sim);
        builder.setDarkTheme(ThemeHelper.isDarkTheme());
        builder.setNegativeButton(R.string.nao);

        // String diferente dependendo se o usuário esvaziara a base de dados por completa ou só da empresa atual
        String msgLimpeza = getString(all ? R.string.alert_limpar_dados_completo : R.string.alert_limpar_dados_empresa);
        builder.setMessage(msgLimpeza);

        ActionDialog alertDialog = builder.build();
        alertDialog.setCallback(new ActionDialog.AlertDialogCallback() {
            @Override
            public boolean onPositiveClick() {
                // Abre os detalhes do app nas configurações do sistema
                Intent intent = new Intent();
                // The action string and the package URI open this app's own details page.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", PreferencesDadosActivity.this.getPackageName(), null));
                PreferencesDadosActivity.this.startActivity(intent);
                return false;
            }

            @Override
            public boolean onNegativeClick() {
                return false;
            }
        });

        alertDialog.show();
    }

    @Override
    public String getScreenName() {
        return "PreferencesDadosActivity";
    }

    @Override
    protected int getTitleResId() {
        return R.string.category_dados;
    }

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_dados;
    }

}

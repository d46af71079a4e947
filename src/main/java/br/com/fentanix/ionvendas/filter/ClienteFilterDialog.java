/*
 * Configures which customer fields a search matches, with one checkbox per field saved as a
 * boolean in the "filtro_cliente" preferences. Each preference key maps to a single bit in the
 * GlobalConfig ION_FILTRO_CLIENTE value. That bit supplies the default whenever the user has not
 * saved the key. The static helpers let callers ask whether a field is active without opening the
 * dialog. The dialog itself registers its checkboxes as entries, which FiltroDialog loads and
 * saves.
 */
package br.com.fentanix.ionvendas.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;

public class ClienteFilterDialog extends FiltroDialog {

    /**
     * Each known key gets its own power of two, so all nine flags fit together in one value; any
     * other key returns 0.
     */
    public static int getFlagForPrefKey(String key) {
        switch (key) {
            case "razao_social_pref_key": return 1;
            case "fantasia_pref_key": return 2;
            case "municipio_pref_key": return 4;
            case "cpf_cnpj_pref_key": return 8;
            case "qualquer_parte_campo_pref_key": return 16;
            case "codigo_cliente_pref_key": return 32;
            case "bairro_pref_key": return 64;
            case "cep_pref_key": return 128;
            case "dados_adicionais_pref_key": return 256;
        }

        return 0;
    }

    public static boolean isFilterFlagEnabled(int flag) {
        return GlobalConfig.getInstance().containsPart(GlobalConfig.ION_FILTRO_CLIENTE, flag);
    }

    /**
     * Example: "cep_pref_key" maps to 128. The stored boolean is returned; if the key was never
     * saved, or context is null, the result is whether the global value contains part 128.
     */
    public static boolean isFilterEnabled(Context context, String key) {
        if (context == null) {
            return isFilterFlagEnabled(getFlagForPrefKey(key));
        }

        return context.getSharedPreferences("filtro_cliente", Context.MODE_PRIVATE).getBoolean(key, isFilterFlagEnabled(getFlagForPrefKey(key)));
    }

    public static ClienteFilterDialog newInstance() {
        Bundle args = new Bundle();

        ClienteFilterDialog dialog = new ClienteFilterDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        CheckBox codigoCliente = (CheckBox) findView(R.id.checkBoxCodigoCliente);
        CheckBox razaoSocial = (CheckBox) findView(R.id.checkBoxRazaoSocial);
        CheckBox nomeFantasia = (CheckBox) findView(R.id.checkBoxFantasia);
        CheckBox bairro = (CheckBox) findView(R.id.checkBoxBairro);
        CheckBox municipio = (CheckBox) findView(R.id.checkBoxMunicipio);
        CheckBox cep = (CheckBox) findView(R.id.checkBoxCep);
        CheckBox cnpjCpf = (CheckBox) findView(R.id.checkBoxCPF_CNPJ);
        CheckBox dadosAdicionais = (CheckBox) findView(R.id.checkBoxDadosAdicionais);
        CheckBox qualqueParte = (CheckBox) findView(R.id.checkBoxEmQualquerParte);

        // Each default bit here matches getFlagForPrefKey for the same key, so the dialog's
        // initial state agrees with isFilterEnabled.
        entries.add(new Entry("codigo_cliente_pref_key", codigoCliente, isFilterFlagEnabled(32)));
        entries.add(new Entry("razao_social_pref_key", razaoSocial, isFilterFlagEnabled(1)));
        entries.add(new Entry("fantasia_pref_key", nomeFantasia, isFilterFlagEnabled(2)));
        entries.add(new Entry("bairro_pref_key", bairro, isFilterFlagEnabled(64)));
        entries.add(new Entry("cep_pref_key", cep, isFilterFlagEnabled(128)));
        entries.add(new Entry("municipio_pref_key", municipio, isFilterFlagEnabled(4)));
        entries.add(new Entry("cpf_cnpj_pref_key", cnpjCpf, isFilterFlagEnabled(8)));
        entries.add(new Entry("dados_adicionais_pref_key", dadosAdicionais, isFilterFlagEnabled(256)));
        entries.add(new Entry("qualquer_parte_campo_pref_key", qualqueParte, isFilterFlagEnabled(16)));

        // A hidden checkbox stays registered as an entry, so its saved value is still loaded and
        // written back.
        dadosAdicionais.setVisibility(UiConfig.getInstance().getValue(UiConfig.IONV_CLIENTES_DETALHES_DADOS_ADICIONAIS) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getPreferencesName() {
        return "filtro_cliente";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_cliente_filter;
    }

    /**
     * Left empty because all nine fields are handled through the entries that FiltroDialog
     * processes.
     */
    @Override
    public void onLoadPreferences(SharedPreferences prefs) {

    }

    @Override
    public void onSavePreferences(SharedPreferences.Editor editor) {

    }
}

/*
 * Filters the customer portfolio by status through six checkboxes, stored as booleans in the
 * "filtro_cliente_carteira" preferences and all checked by default. getSelectedStatuses turns the
 * saved flags into the list of Cliente.StatusCliente values to include. It reads the same keys
 * that the dialog writes through FiltroDialog.
 */
package br.com.fentanix.ionvendas.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Cliente;

import java.util.ArrayList;
import java.util.List;

public class ClienteStatusFilterDialog extends FiltroDialog {

    /**
     * With no saved preferences every flag reads true, so the list holds seven statuses: the
     * pending key adds both PENDENTE_ENVIO and ABORTADO. With every box unchecked, the list is
     * empty.
     */
    public static List<Cliente.StatusCliente> getSelectedStatuses(Context context) {
        List<Cliente.StatusCliente> list = new ArrayList<Cliente.StatusCliente>();

        if (readFilterPref(context, "status_bloqueado_envio_key")) {
            list.add(Cliente.StatusCliente.BLOQUEIO_ENVIO);
        }

        if (readFilterPref(context, "status_enviado_key")) {
            list.add(Cliente.StatusCliente.ENVIADO);
        }

        if (readFilterPref(context, "status_pendente_envio_key")) {
            list.add(Cliente.StatusCliente.PENDENTE_ENVIO);
            list.add(Cliente.StatusCliente.ABORTADO);
        }

        if (readFilterPref(context, "status_aceito_key")) {
            list.add(Cliente.StatusCliente.ACEITO);
        }

        if (readFilterPref(context, "status_recusado_key")) {
            list.add(Cliente.StatusCliente.RECUSADO);
        }

        if (readFilterPref(context, "status_alerta_key")) {
            list.add(Cliente.StatusCliente.ALERTA);
        }

        return list;
    }

    /**
     * Defaults to true to match the entries' defaults, so an unsaved key counts as selected both
     * here and in the dialog. Unlike ClienteFilterDialog.isFilterEnabled, there is no fallback for
     * a null context.
     */
    public static boolean readFilterPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("filtro_cliente_carteira", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, true);
    }

    /**
     * No arguments are set because the whole state comes from preferences.
     */
    public static ClienteStatusFilterDialog newInstance() {
        return new ClienteStatusFilterDialog();
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
        // status cliente
        entries.add(new Entry("status_bloqueado_envio_key", (CheckBox) findView(R.id.checkBoxBloqueioEnvio), true));
        entries.add(new Entry("status_pendente_envio_key", (CheckBox) findView(R.id.checkBoxPendenteEnvio), true));
        entries.add(new Entry("status_enviado_key", (CheckBox) findView(R.id.checkBoxEnviado), true));
        entries.add(new Entry("status_recusado_key", (CheckBox) findView(R.id.checkBoxRecusado), true));
        entries.add(new Entry("status_alerta_key", (CheckBox) findView(R.id.checkBoxAlerta), true));
        entries.add(new Entry("status_aceito_key", (CheckBox) findView(R.id.checkBoxAceito), true));
    }

    @Override
    protected String getPreferencesName() {
        return "filtro_cliente_carteira";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_filtro_cliente_carteira;
    }

    @Override
    public void onLoadPreferences(SharedPreferences prefs) {

    }

    @Override
    public void onSavePreferences(SharedPreferences.Editor editor) {

    }
}

/*
 * Defines the order-history filter: a dialog of status checkboxes, each bound to a boolean key,
 * plus static readers that turn the saved keys into the list of Pedido.StatusPedido values to
 * query. setupViews registers one Entry per visible checkbox. getStatusFilter reads the same keys
 * from the "filtro_historico_pedido" preferences and treats a missing key as checked. The four
 * delivery and return statuses depend on the IONV_INTEGRACAO_FUSIONDMS setting: when it is on they
 * are ordinary checkboxes, and when it is off they are hidden and always included in the filter.
 */
package br.com.fentanix.ionvendas.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.view.CheckBoxGroup;

import java.util.ArrayList;
import java.util.List;

public class HistoricoPedidoFilterDialog extends FiltroDialog {

    public static HistoricoPedidoFilterDialog newInstance() {
        return new HistoricoPedidoFilterDialog();
    }

    /**
     * Builds the status list in a fixed order, one check per key. Two keys stand for two statuses
     * each: status_pendente_key adds PENDENTE and PENDENTE_NUVEM, and status_pendente_envio_key
     * adds PENDENTE_ENVIO and ABORTADO. With nothing saved, every key reads true, so the list
     * holds 16 statuses. An empty list comes back only when every key is saved false and FusionDMS
     * is on.
     */
    public static List<Pedido.StatusPedido> getStatusFilter(Context context) {
        List<Pedido.StatusPedido> statusPedido = new ArrayList<>();

        if(isFilterEnabled(context, "status_bloqueado_envio_key")) {
            statusPedido.add(Pedido.StatusPedido.BLOQUEIO_ENVIO);
        }

        if(isFilterEnabled(context, "status_enviado_key")) {
            statusPedido.add(Pedido.StatusPedido.ENVIADO);
        }

        if(isFilterEnabled(context, "status_pendente_key")) {
            statusPedido.add(Pedido.StatusPedido.PENDENTE);
            statusPedido.add(Pedido.StatusPedido.PENDENTE_NUVEM);
        }

        if(isFilterEnabled(context, "status_pendente_envio_key")) {
            statusPedido.add(Pedido.StatusPedido.PENDENTE_ENVIO);
            statusPedido.add(Pedido.StatusPedido.ABORTADO);
        }

        if(isFilterEnabled(context, "status_liberado_key")) {
            statusPedido.add(Pedido.StatusPedido.LIBERADO);
        }

        if(isFilterEnabled(context, "status_bloqueado_key")) {
            statusPedido.add(Pedido.StatusPedido.BLOQUEADO);
        }

        if(isFilterEnabled(context, "status_recusado_key")) {
            statusPedido.add(Pedido.StatusPedido.RECUSADO);
        }

        if(isFilterEnabled(context, "status_montado_key")) {
            statusPedido.add(Pedido.StatusPedido.MONTADO);
        }

        // Read once per call. When it is false, the next four checks pass whatever the saved keys
        // hold, which matches the hidden checkboxes in setupViews.
        boolean isFusionDMS = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INTEGRACAO_FUSIONDMS);

        if(isFilterEnabled(context, "status_em_entrega_key") || !isFusionDMS) {
            statusPedido.add(Pedido.StatusPedido.ENTREGA);
        }

        if(isFilterEnabled(context, "status_entregue_key") || !isFusionDMS) {
            statusPedido.add(Pedido.StatusPedido.ENTREGUE);
        }

        if(isFilterEnabled(context, "status_devolucao_parcial_key") || !isFusionDMS) {
            statusPedido.add(Pedido.StatusPedido.DEVOLUCAO_PARCIAL);
        }

        if(isFilterEnabled(context, "status_devolucao_total_key") || !isFusionDMS) {
            statusPedido.add(Pedido.StatusPedido.DEVOLUCAO_TOTAL);
        }

        if(isFilterEnabled(context, "status_faturado_key")) {
            statusPedido.add(Pedido.StatusPedido.FATURADO);
        }

        if(isFilterEnabled(context, "status_cancelado_key")) {
            statusPedido.add(Pedido.StatusPedido.CANCELADO);
        }

        return statusPedido;
    }

    @Override
    protected String getPreferencesName() {
        // Must equal the file name hard-coded in isFilterEnabled; otherwise getStatusFilter would
        // read a different file from the one named for this dialog.
        return "filtro_historico_pedido";
    }

    public static boolean isFilterEnabled(Context context, String pref) {
        // The true default makes a key that was never saved count as checked, in line with the
        // true given to each Entry in setupViews.
        return context.getSharedPreferences("filtro_historico_pedido", Context.MODE_PRIVATE).getBoolean(pref, true);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_filtro_historico_pedido;
    }

    @Override
    public void setupViews(Bundle savedState) {

        // The registration order here differs from the order in getStatusFilter. Only the key
        // strings tie a checkbox to its statuses, so they must match the keys read there exactly.
        entries.add(new Entry("status_bloqueado_envio_key", CheckBox.class.cast(findView(R.id.checkBoxBloqueioEnvio)), true));
        entries.add(new Entry("status_pendente_envio_key", CheckBox.class.cast(findView(R.id.checkBoxPendenteEnvio)), true));
        entries.add(new Entry("status_enviado_key", CheckBox.class.cast(findView(R.id.checkBoxEnviado)), true));
        entries.add(new Entry("status_recusado_key", CheckBox.class.cast(findView(R.id.checkBoxRecusado)), true));
        entries.add(new Entry("status_liberado_key", CheckBox.class.cast(findView(R.id.checkBoxLiberado)), true));
        entries.add(new Entry("status_bloqueado_key", CheckBox.class.cast(findView(R.id.checkBoxBloqueado)), true));
        entries.add(new Entry("status_pendente_key", CheckBox.class.cast(findView(R.id.checkBoxPendente)), true));
        entries.add(new Entry("status_montado_key", CheckBox.class.cast(findView(R.id.checkBoxMontado)), true));
        entries.add(new Entry("status_faturado_key", CheckBox.class.cast(findView(R.id.checkBoxFaturado)), true));
        entries.add(new Entry("status_cancelado_key", CheckBox.class.cast(findView(R.id.checkBoxCancelado)), true));

        boolean isFusionDms = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INTEGRACAO_FUSIONDMS);
        // The delivery and return checkboxes get an Entry only when FusionDMS is on.
        if(isFusionDms) {
            entries.add(new Entry("status_em_entrega_key", CheckBox.class.cast(findView(R.id.checkBoxEmEntrega)), true));
            entries.add(new Entry("status_entregue_key", CheckBox.class.cast(findView(R.id.checkBoxEntregue)), true));
            entries.add(new Entry("status_devolucao_parcial_key", CheckBox.class.cast(findView(R.id.checkBoxDevolucaoParcial)), true));
            entries.add(new Entry("status_devolucao_total_key", CheckBox.class.cast(findView(R.id.checkBoxDevolucaoTotal)), true));
        } else {
            // Without FusionDMS these boxes are unchecked and hidden. They get no Entry, so their
            // keys are not bound to the dialog, and getStatusFilter still includes their statuses.
            CheckBoxGroup checkBoxGroupStatus = (CheckBoxGroup) findView(R.id.checkBoxGroupStatus);
            checkBoxGroupStatus.setChecked(R.id.checkBoxEmEntrega, false);
            checkBoxGroupStatus.setChecked(R.id.checkBoxEntregue, false);
            checkBoxGroupStatus.setChecked(R.id.checkBoxDevolucaoParcial, false);
            checkBoxGroupStatus.setChecked(R.id.checkBoxDevolucaoTotal, false);

            findView(R.id.checkBoxEmEntrega).setVisibility(View.GONE);
            findView(R.id.checkBoxEntregue).setVisibility(View.GONE);
            findView(R.id.checkBoxDevolucaoParcial).setVisibility(View.GONE);
            findView(R.id.checkBoxDevolucaoTotal).setVisibility(View.GONE);
        }
    }

    /**
     * Both preference hooks are left empty; the dialog's choices come only from the entries
     * registered in setupViews.
     */
    @Override
    public void onSavePreferences(SharedPreferences.Editor edit) {

    }

    @Override
    public void onLoadPreferences(SharedPreferences preferences) {

    }

}

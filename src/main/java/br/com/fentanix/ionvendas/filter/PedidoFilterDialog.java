/*
 * Defines the order filter: a dialog that binds checkboxes to keys in the "filtro_pedido"
 * preferences, plus static readers that turn those keys into the order statuses and creation types
 * (PEDIDO, ORCAMENTO) to show. It follows the history filter's pattern and adds a type group and
 * the DESCONHECIDO, ACAO_PENDENTE and OFERTA_PENDENTE statuses. Two settings shape the dialog.
 * IONV_INTEGRACAO_FUSIONDMS decides whether the four delivery and return statuses can be chosen or
 * are hidden and always included. IONV_MODO_AUTORIZACAO_DESCONTO decides whether the
 * pending-action checkbox is shown.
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
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.view.CheckBoxGroup;

import java.util.ArrayList;
import java.util.List;

public class PedidoFilterDialog extends FiltroDialog {

    /**
     * Adds statuses in a fixed order, one check per key, and reads a missing key as true.
     * status_pendente_key yields PENDENTE and PENDENTE_NUVEM, and status_pendente_envio_key yields
     * PENDENTE_ENVIO and ABORTADO. Worked case: with nothing saved, all 17 keys read true and the
     * list holds 19 statuses, whatever either setting holds.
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

        // When this is false, the four checks below pass no matter what was saved, because
        // setupViews hides those checkboxes.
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

        if(isFilterEnabled(context, "status_desconhecido_key")) {
            statusPedido.add(Pedido.StatusPedido.DESCONHECIDO);
        }

        // This key is read even when discount-authorization mode hides its checkbox. With nothing
        // saved it still reads true, so ACAO_PENDENTE stays in the list.
        if(isFilterEnabled(context, "status_acao_pendente_key")) {
            statusPedido.add(Pedido.StatusPedido.ACAO_PENDENTE);
        }

        if(isFilterEnabled(context, "status_oferta_pendente_key")) {
            statusPedido.add(Pedido.StatusPedido.OFERTA_PENDENTE);
        }

        return statusPedido;
    }

    /**
     * The same rule applies to creation types: a missing key counts as checked, so by default both
     * PEDIDO and ORCAMENTO are returned. If both keys are saved false, the list is empty.
     */
    public static List<Pedido.TipoConfeccao> getTipoConfeccaoFilter(Context context) {
        List<Pedido.TipoConfeccao> tipoConfeccao = new ArrayList<>();

        if(isFilterEnabled(context, "tipo_pedido_key")) {
            tipoConfeccao.add(Pedido.TipoConfeccao.PEDIDO);
        }

        if(isFilterEnabled(context, "tipo_orcamento_key")) {
            tipoConfeccao.add(Pedido.TipoConfeccao.ORCAMENTO);
        }

        return tipoConfeccao;
    }

    public static boolean isFilterEnabled(Context context, String pref) {
        // The file name must stay equal to the one getPreferencesName returns.
        return context.getSharedPreferences("filtro_pedido", Context.MODE_PRIVATE).getBoolean(pref, true);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_filtro_pedido;
    }

    public static PedidoFilterDialog newInstance() {
        return new PedidoFilterDialog();
    }

    @Override
    public void setupViews(Bundle savedState) {

        CheckBoxGroup radioBoxGroupTipo = (CheckBoxGroup) findView(R.id.checkBoxGroupTipo);
        radioBoxGroupTipo.setOnCheckedChangeListener(new CheckBoxGroup.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckBoxGroup group, int checkedId, boolean isChecked) {

            }
        });

        // Type entries come first, then status entries. Each Entry ties a preference key to its
        // checkbox with true as the default, matching the true fallback in isFilterEnabled.
        entries.add(new Entry("tipo_pedido_key", CheckBox.class.cast(findView(R.id.checkBoxPedido)), true));
        entries.add(new Entry("tipo_orcamento_key", CheckBox.class.cast(findView(R.id.checkBoxOrcamento)), true));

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
        entries.add(new Entry("status_desconhecido_key", CheckBox.class.cast(findView(R.id.checkBoxDesconhecido)), true));

        // The pending-action checkbox is registered only when discount-authorization mode is on.
        // Otherwise it is hidden, and its saved key is left as it was.
        if(ConfigurationManager.getInstance().getPedidoConfigurations().IONV_MODO_AUTORIZACAO_DESCONTO.getValue()) {
            entries.add(new Entry("status_acao_pendente_key", CheckBox.class.cast(findView(R.id.checkAcaoPendente)), true));
        } else {
            findView(R.id.checkAcaoPendente).setVisibility(View.GONE);
        }

        // The offer-pending checkbox is always registered, unlike the pending-action box above it.
        entries.add(new Entry("status_oferta_pendente_key", CheckBox.class.cast(findView(R.id.checkOfertaPendente)), true));

        boolean isFusionDms = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INTEGRACAO_FUSIONDMS);
        // This is the same FusionDMS split as in getStatusFilter: the boxes are registered when
        // the setting is on, and unchecked and hidden when it is off.
        if(isFusionDms) {
            entries.add(new Entry("status_em_entrega_key", CheckBox.class.cast(findView(R.id.checkBoxEmEntrega)), true));
            entries.add(new Entry("status_entregue_key", CheckBox.class.cast(findView(R.id.checkBoxEntregue)), true));
            entries.add(new Entry("status_devolucao_parcial_key", CheckBox.class.cast(findView(R.id.checkBoxDevolucaoParcial)), true));
            entries.add(new Entry("status_devolucao_total_key", CheckBox.class.cast(findView(R.id.checkBoxDevolucaoTotal)), true));
        } else {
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
     * Both preference hooks are left empty; the dialog relies on the entries registered in
     * setupViews.
     */
    @Override
    public void onLoadPreferences(SharedPreferences preferences) {

    }

    @Override
    protected String getPreferencesName() {
        // Same name the static readers open, so the keys this dialog binds are the ones
        // getStatusFilter and getTipoConfeccaoFilter read.
        return "filtro_pedido";
    }

    @Override
    public void onSavePreferences(SharedPreferences.Editor editor) {

    }


}

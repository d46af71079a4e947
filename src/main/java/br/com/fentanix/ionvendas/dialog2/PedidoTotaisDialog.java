/*
 * Shows an order totals dialog with a single OK button. The MergeItem list passed to newInstance
 * is rendered row by row in a ViewGroupDynamic through a MergeItemAdapter. The notification view
 * saldoCCRcaPrevInformacoes is hidden whenever UiConfig's IONV_PEDIDO_TOTAIS_EXIBIR_SALDO_CC_RCA
 * value is false.
 */
package br.com.fentanix.ionvendas.dialog2;

import android.os.Bundle;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.MergeItemAdapter;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.NotificationView_;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;

public class PedidoTotaisDialog extends BaseDialogFragment
{

    private NotificationView_ notificationView;

    /**
     * The list is stored as a Serializable under "itemsTotais"; no result receiver is passed, so
     * only the OK text is supplied.
     */
    public static PedidoTotaisDialog newInstance(ArrayList<MergeItem> itens)
    {
        PedidoTotaisDialog pedidoObservacaoDialog = new PedidoTotaisDialog();

        pedidoObservacaoDialog.setArguments(createArguments("", "", "OK", "", null));

        pedidoObservacaoDialog.getArguments().putSerializable("itemsTotais", itens);
        pedidoObservacaoDialog.getArguments().putBundle("result_receiver_data_key", new Bundle());

        return pedidoObservacaoDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        dialogWrapper = new DialogWrapper(getActivity(),
                R.layout.dialog_pedidos_totalizador,
                getString(R.string.totais),
                null,
                getString(R.string.ok),
                null,
                ThemeHelper.isDarkTheme());

        if (getArguments() == null) return;

        ArrayList<MergeItem> mergeItems = (ArrayList<MergeItem>) getArguments().get("itemsTotais");
        ViewGroupDynamic viewGroupDynamic = findView(R.id.viewGroupDynamic);

        notificationView = (NotificationView_) dialogWrapper.findContentView(R.id.saldoCCRcaPrevInformacoes);

        // Visibility is decided before the activity and list checks, so the notification view is
        // already hidden or shown even when no rows follow.
        if (!UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_SALDO_CC_RCA))
        {
            notificationView.setVisibility(View.GONE);
        }

        if (getActivity() == null) return;

        // With a null list the dynamic container gets no adapter and stays empty, while the rest
        // of the layout is still shown.
        if (mergeItems == null) return;

        MergeItemAdapter mergeItemAdapter = new MergeItemAdapter(getActivity(), mergeItems);

        viewGroupDynamic.setAdapter(mergeItemAdapter);
    }

}

/*
 * Lets the user choose an order from those PedidoBLL.findPedidosTv1 returns for the order held by
 * PrintServiceProvider, optionally with a leading blank entry, and writes the choice into the
 * response of a Message. newInstance keeps the Message in a plain field. onCreate moves it into a
 * StateViewModel on first creation so it outlives configuration changes, and the same view model
 * remembers the selected spinner position. keepOpenOnPositive reads the selected entry into the
 * response extras.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter.spinner.PedidoAdapter;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.viewmodel.StateViewModel;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.List;

/**
 * Escolha do pedido vinculado à bonificação
 */
public class PedidoBonificacaoDialog extends PedidoDialogBase {

    /**
     * Holds the alert Message and the selected position across recreation of the fragment.
     */
    private StateViewModel viewModel;

    private SpinnerWrapper<Pedido> pedidoSpinnerAdapter;
    /**
     * Only a hand-over slot between newInstance and onCreate; it is cleared once copied into the
     * view model.
     */
    private Message alert;

    public static PedidoBonificacaoDialog newInstance(Message alerta, ResultReceiverIon resultReceiver) {
        PedidoBonificacaoDialog frag = new PedidoBonificacaoDialog();
        // Not cancelable, so the user must leave through the buttons.
        frag.setCancelable(false);

        frag.setArguments(new Bundle());
        frag.getArguments().putParcelable("result_receiver_key", resultReceiver);

        frag.alert = alerta;

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tag = "TipoVendaDialogFragment";

        viewModel = new ViewModelProvider(this).get(StateViewModel.class);

        // Copying only when savedInstanceState is null stops a recreated fragment from overwriting
        // the state the view model already holds; after recreation this field is null anyway,
        // since it is not in the arguments.
        if (savedInstanceState == null && alert != null) {
            viewModel.setState(alert);
            alert = null;
        }

        dialogWrapper = new DialogWrapper(
                getActivity(),
                R.layout.dialog_pedido_bonificacao_tipo_venda,
                getString(R.string.numero_pedido_bnf),
                null,
                getString(R.string.continuar),
                getString(R.string.cancelar),
                ThemeHelper.isDarkTheme());

        // The wrapper is created before the list loads, so keepOpenOnPositive finds it non-null
        // even if loading fails.
        pedidoSpinnerAdapter = new SpinnerWrapper<>(
                (Spinner)dialogWrapper.findContentView(R.id.spinnerNumPedidos));

        PedidoBLL pedidoBLL = new PedidoBLL();

        try {
            List<Pedido> pedidos = pedidoBLL.findPedidosTv1(PrintServiceProvider.getInstance().getPedido(), null);

            // When the configuration flag is on, a blank order numbered -1 is put first; for
            // example, orders A and B become [blank, A, B], and choosing position 0 later writes
            // NENHUM true.
            if (PrintServiceProvider.getInstance().getPedido().getConfiguracoes().IONV_PED_OPCAO_NENHUM_TV5_COM_TV1.getValue()) {
                Pedido pedidoEmpty = new Pedido();
                pedidoEmpty.setNumero(-1L);
                pedidos.add(0, pedidoEmpty);
            }

            PedidoAdapter spinnerAdapter = new PedidoAdapter((BaseActivityRoot) getActivity(), pedidos);

            pedidoSpinnerAdapter.setAdapter(spinnerAdapter);

            // Position 0 is the spinner's default, so only a stored position above 0 is reapplied.
            if (viewModel.getTabIndex() > 0 && pedidoSpinnerAdapter.getSpinner() != null)
                pedidoSpinnerAdapter.getSpinner().setSelection(viewModel.getTabIndex());

            if (pedidoSpinnerAdapter.getSpinner() != null) {
                pedidoSpinnerAdapter.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        viewModel.setTabIndex(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
            }
        } catch (Exception ex) {
            // Any failure while loading or setting up the list is only logged, and the dialog
            // stays open with whatever adapter was set; the BLL is disposed in every case.
            Log.w(tag, ex.getMessage());
        } finally {
            pedidoBLL.dispose();
        }
    }

    @Override
    public boolean keepOpenOnPositive() {
        // Without an alert, its response or the spinner wrapper, this returns false at once and
        // writes nothing.
        if (getAlert() == null || pedidoSpinnerAdapter == null || getAlert().getResponse() == null)
            return false;

        // With no selected item the response status is left unchanged.
        if (pedidoSpinnerAdapter.getSelectedItem() != null) {
            Pedido selectedPedido = pedidoSpinnerAdapter.getSelectedItem();

            // The -1 number marks the blank entry; the ERP number, order id and payment plan code
            // are copied as they are, even for that entry.
            getAlert().getResponse().getExtras().putBoolean("NENHUM", selectedPedido.getNumero() == -1L);
            getAlert().getResponse().getExtras().putLong("NUMEROTV1", selectedPedido.getNumeroERP());
            getAlert().getResponse().getExtras().putString("PEDIDOIDTV1", selectedPedido.getPedidoID());
            getAlert().getResponse().getExtras().putSerializable("CODPLPAGTV1", selectedPedido.getCodPlanoPagamentoTV1());

            getAlert().getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
        }

        return super.keepOpenOnPositive();
    }

    public Message getAlert() {
        // Null until onCreate creates the view model.
        return viewModel != null ? viewModel.getState() : null;
    }
}

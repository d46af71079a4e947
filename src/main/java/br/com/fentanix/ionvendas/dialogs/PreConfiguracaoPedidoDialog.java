/*
 * Fills two dependent drop-downs on worker threads and posts every view update to the main
 * handler. onCreate creates both spinners and calls loadFiliais, which reads the order from
 * PrintServiceProvider, shows its branches and starts loadTiposVenda for the first one. Each later
 * branch pick calls loadTiposVenda again, and a shared counter lets only the newest of those loads
 * replace the sale-type list. The codes of the two selected items are read at the positive button.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.os.Bundle;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.bll.TipoVendaService;
import br.com.fentanix.ionvendas.bll.ConfigurationBll;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesFilial;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Dialog that asks for a branch and a sale type before an order is configured, and stores the
 * choice in the callback's response extras.
 */
public class PreConfiguracaoPedidoDialog extends PedidoDialogBase {

    private SpinnerWrapper<Filial> filialSpinner;
    private SpinnerWrapper<TipoVenda> tipoVendaSpinner;
    private Message callback;
    /**
     * Incremented by each loadTiposVenda call; a finished load updates the spinner only if the
     * counter still holds the value it took at the start.
     */
    private final AtomicInteger tiposVendaRequest = new AtomicInteger();

    public static PreConfiguracaoPedidoDialog newInstance (Message callback,
                                                           ResultReceiverIon resultReceiver) {

        PreConfiguracaoPedidoDialog f = new PreConfiguracaoPedidoDialog();
        // Not cancelable, so back presses and touches outside do not dismiss it.
        f.setCancelable(false);

        Bundle args = new Bundle();
        f.setArguments(args);

        f.getArguments().putParcelable("result_receiver_key", resultReceiver);

        // Kept in a field rather than the arguments Bundle; keepOpenOnPositive writes into its
        // response.
        f.setCallback(callback);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.tag = "PreConfiguracaoPedidoDialogFragment";

        this.dialogWrapper = new DialogWrapper(getActivity(),
                R.layout.dialog_pre_configuracao_pedido,
                getString(R.string.configuracao_pedido),
                null,
                getString(R.string.continuar),
                getString(R.string.cancelar),
                ThemeHelper.isDarkTheme());

        filialSpinner = new SpinnerWrapper<>((Spinner) dialogWrapper.findContentView(R.id.spinnerFilial));
        tipoVendaSpinner = new SpinnerWrapper<>((Spinner) dialogWrapper.findContentView(R.id.spinnerTipoVenda));

        // Called after both spinners exist, since the posted showFiliais and showTiposVenda use
        // them.
        loadFiliais();
    }

    @Override
    public boolean keepOpenOnPositive() {
        // If either spinner has no selection, for instance after a failed or empty load, nothing
        // is written and the superclass handling still runs.
        if (filialSpinner != null && tipoVendaSpinner != null &&
                filialSpinner.getSelectedItem() != null && tipoVendaSpinner.getSelectedItem() != null) {
            getCallback().getResponse().getExtras()
                    .putString("PRECONFIGURACAO_CODFILIAL", filialSpinner.getSelectedItem().getCodFilial());
            getCallback().getResponse().getExtras()
                    .putInt("PRECONFIGURACAO_CODTIPOVENDA", tipoVendaSpinner.getSelectedItem().getCondVenda());
        }
        return super.keepOpenOnPositive();
    }

    public Message getCallback() {
        return callback;
    }

    /**
     * The order is read on a background thread. showFiliais is posted to the main handler because
     * it touches views. Sale types for the first branch load right away, unless the order has no
     * available branches.
     */
    void loadFiliais() {
        new Thread(() -> {
            final Pedido pedido = PrintServiceProvider.getInstance().getPedido();

            // Posted before the empty check, so an empty branch list is still shown, just with no
            // sale-type load after it.
            IonApplication.getInstance().getMainHandler().post(() -> showFiliais(pedido.getFiliaisDisponiveis()));

            if (pedido.getFiliaisDisponiveis().isEmpty())
                return;

            final Filial filial = pedido.getFiliaisDisponiveis().get(0);
            loadTiposVenda(filial);
        }).start();
    }

    /**
     * Each call starts a new thread, so rapid branch changes can finish out of order; only the
     * result of the latest call is shown.
     */
    void loadTiposVenda (final Filial filial) {
        // Taken on the calling thread before the worker starts, so a later call always holds a
        // higher number.
        final int request = tiposVendaRequest.incrementAndGet();
        new Thread(() -> {
            Pedido pedido = PrintServiceProvider.getInstance().getPedido();

            List<TipoVenda> result = new ArrayList<>();

            TipoVendaService service = new TipoVendaService();
            ConfigurationBll configurationBll = new ConfigurationBll();

            try {
                // Locking the branch object means concurrent loads for the same branch build and
                // store its configuration once; later calls find it set and skip the load.
                synchronized (filial) {
                    if (filial.getConfiguracoes() == null) {
                        ConfigAttributesFilial configuracoes = new ConfigAttributesFilial();
                        configurationBll.loadAttribute("IONV_FIL_BROKER",
                                configuracoes.IONV_FIL_BROKER, filial.getCodFilial());
                        filial.setConfiguracoes(configuracoes);
                    }
                }
                result = service.listTiposVenda(
                        filial.getConfiguracoes().IONV_FIL_BROKER.getValue(),
                        pedido.getCliente().getParamsComl());
            } catch (Exception e) {
                // On failure the error is logged, a toast is shown only while the fragment still
                // has a context, and the empty result list is still posted below.
                ErrorLogger.logException(e);
                IonApplication.getInstance().getMainHandler().post(() -> {
                    if (getContext() != null)
                        Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                });
            } finally {
                // Both services are disposed whether the listing succeeded or threw.
                service.dispose();
                configurationBll.dispose();
            }

            List<TipoVenda> finalResult = result;
            IonApplication.getInstance().getMainHandler().post(() -> {
                if (request == tiposVendaRequest.get())
                    showTiposVenda(finalResult);
            });
        }).start();
    }

    public void setCallback(Message callback) {
        this.callback = callback;
    }

    void showFiliais (List<Filial> list) {
        SimpleDropDownAdapter<Filial> arrayAdapter = new SimpleDropDownAdapter<>(getContext(), list);
        filialSpinner.setAdapter(arrayAdapter);

        // Every branch pick through this listener starts a new sale-type load for that branch.
        filialSpinner.setListener((position, item) -> loadTiposVenda(item));
    }

    void showTiposVenda (List<TipoVenda> list) {
        // The previous choice is re-selected on the new adapter when one existed, so a sale type
        // stays chosen across branch changes wherever selectItem finds it.
        TipoVenda prev = tipoVendaSpinner.getSelectedItem();

        SimpleDropDownAdapter<TipoVenda> arrayAdapter = new SimpleDropDownAdapter<>(getContext(), list);
        tipoVendaSpinner.setAdapter(arrayAdapter);

        if (prev != null)
            tipoVendaSpinner.selectItem(prev);
    }
}

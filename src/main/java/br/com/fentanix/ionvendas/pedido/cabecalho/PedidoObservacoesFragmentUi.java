/*
 * Binds the observations screen to its layout and moves the save off the main thread. onCreate
 * installs this instance's notifier and registers the fragment, and onViewCreated fires the
 * notifier. onViewChanged then looks up all eleven view fields before applyThemeColor, so the base
 * class's listeners and configuration code find them set. onDestroyView nulls the same fields, and
 * PedidoObservacoesFragmentBuilder hands out instances with their arguments.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Concrete observations fragment: inflates the layout, binds the views and runs
 * refreshPresentation through org.androidannotations.api.BackgroundExecutor.execute.
 */
public final class PedidoObservacoesFragmentUi extends PedidoObservacoesFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Inflated root, valid between onCreateView and onDestroyView; view lookups return null
     * outside that span.
     */
    private View rootView;

    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public PedidoObservacoesFragmentUi() {
        new HashMap<>();
    }

    public static PedidoObservacoesFragmentBuilder newBuilder() {
        return new PedidoObservacoesFragmentBuilder();
    }

    /**
     * The base class's focus-loss and state-selection handlers call this, so they return at once
     * while the status check and save run off the main thread. The base method already catches
     * Exception, so only other Throwables reach the handler below.
     */
    @Override
    void refreshPresentation() {
        {
            // The refresh runs inside a BackgroundExecutor.Task task; a Throwable goes to the default uncaught
            // handler.
            org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
                @Override
                public void execute() {
                    try {
                        PedidoObservacoesFragmentUi.super.refreshPresentation();
                    } catch (Throwable ex) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's helper only while super.onCreate runs, then puts the old one back.
        OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        // Registration goes to the notifier installed just above, so this call must stay between
        // the two replaceNotifier calls.
        injectHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_pedido_observacoes is inflated only when the base class returns no view, and it
        // is not attached to the container here.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pedido_observacoes, container, false);
        }
        return rootView;
    }

    private void injectHelper(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        // All bound views are cleared so listeners and fields do not hold the destroyed view; they
        // are bound again in onViewChanged.
        super.onDestroyView();
        rootView = null;
        editTextPedidoEntrega = null;
        editTextNumPedidoCliente = null;
        editTextPedidoCadastro = null;
        cardDadosRespRetirada = null;
        editTextNomeRespRetirada = null;
        editTextCpfRespRetirada = null;
        editTextPlacaVeiculo = null;
        editTextModeloVeiculo = null;
        cardDadosEmbarque = null;
        spinnerEstado = null;
        editTextLocalEmbarque = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the helper after super.onViewCreated leads to onViewChanged, which binds the
        // fields.
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // Every id must exist in the layout, because the base class uses these fields without null
        // checks; a missing id leaves its field null.
        editTextPedidoEntrega = finder.internalFindViewById(R.id.editTextPedidoEntrega);
        editTextNumPedidoCliente = finder.internalFindViewById(R.id.editTextNumPedidoCliente);
        editTextPedidoCadastro = finder.internalFindViewById(R.id.editTextPedidoCadastro);
        cardDadosRespRetirada = finder.internalFindViewById(R.id.cardDadosRespRetirada);
        editTextNomeRespRetirada = finder.internalFindViewById(R.id.editTextNomeRespRetirada);
        editTextCpfRespRetirada = finder.internalFindViewById(R.id.editTextCpfRespRetirada);
        editTextPlacaVeiculo = finder.internalFindViewById(R.id.editTextPlacaVeiculo);
        editTextModeloVeiculo = finder.internalFindViewById(R.id.editTextModeloVeiculo);
        cardDadosEmbarque = finder.internalFindViewById(R.id.cardDadosEmbarque);
        spinnerEstado = finder.internalFindViewById(R.id.spinnerEstado);
        editTextLocalEmbarque = finder.internalFindViewById(R.id.editTextLocalEmbarque);
        // Called after every field is assigned, so anything it sets off can use them.
        applyThemeColor();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    /**
     * Typed to the base PedidoObservacoesFragment; build returns the Ui subclass, so view binding
     * and the background refresh are always in place.
     */
    public static class PedidoObservacoesFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<PedidoObservacoesFragmentBuilder, PedidoObservacoesFragment> {

        public PedidoObservacoesFragment build() {
            PedidoObservacoesFragment fragment = new PedidoObservacoesFragmentUi();
            fragment.setArguments(args);
            return fragment;
        }
    }
}

/*
 * Binds ClienteFinanceiroFragment's view fields to the layout and moves its work onto the right
 * threads with AndroidAnnotations helpers. During onCreate it installs its own
 * OnViewChangedNotifier and registers itself on it. After onViewCreated, that notifier calls
 * onViewChanged, which looks up each view, wires the request button and starts loadFinancialInfo.
 * getValidations is posted to the UI thread, loadLastRequest runs on a background executor, and
 * onDestroyView clears every view reference.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClienteFinanceiroPagerFragment extends ClienteFinanceiroFragment implements HasViews, OnViewChangedListener {
    private View rootView;

    /**
     * Notifier holding this fragment as its listener. It is the current notifier only inside
     * onCreate, so the registration in injectDependencies lands on it.
     */
    private final OnViewChangedNotifier eventBusHelper = new OnViewChangedNotifier();

    public ClienteFinanceiroPagerFragment() {
        new HashMap<>();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Registers with whichever notifier is current; onCreate makes that eventBusHelper first.
     */
    private void injectDependencies(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Posts the base fill to the UI thread with no delay, so callers on any thread are safe. The
     * explicit super call avoids recursing into this override.
     */
    @Override
    public void getValidations() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteFinanceiroPagerFragment.super.getValidations();
            }
        }, 0L);
    }

    /**
     * Runs the preference read on a background executor, while the base method posts its UI work
     * back. Throwables go to the default uncaught-exception handler, so they surface as on an
     * ordinary thread.
     */
    @Override
    void loadLastRequest() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClienteFinanceiroPagerFragment.super.loadLastRequest();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: swap in this notifier, register, run the base onCreate, then restore the
        // previous notifier so other components keep theirs.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(eventBusHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Uses the base class's view when it returns one; otherwise the financial layout is
        // inflated. Either way it is kept in rootView for internalFindViewById.
        rootView = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_cliente_detalhes_informacoes_financeiras_pager, viewGroup, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops rootView and every view field, so no references to the destroyed hierarchy remain.
        // A fresh set is bound on the next onViewChanged.
        super.onDestroyView();
        rootView = null;

        limiteCredito = null;
        creditoSazonal = null;
        labelVencimentoCreditoSazonal = null;
        vencimentoCreditoSazonal = null;
        creditoDisponivel = null;
        creditoCliente = null;
        planoPagamento = null;
        planoPagamentoEtico = null;
        planoPagamentoGenerico = null;
        prazoAdicional = null;
        cobranca = null;
        emailCobranca = null;
        obsCredito = null;
        solicitarLimiteButton = null;
        linhaLimiteCredito = null;
        linhaCreditoDisponivel = null;
        linhaCreditoSazonal = null;
        linhaCreditoCliente = null;
        linhaObsCredito = null;
        linhaPlanoPagamento = null;
        linhaPlanoPagamentoEtico = null;
        linhaPlanoPagamentoGenerico = null;
        contentStatusUltimaSolicitacao = null;
        imgUltimaSolicitacao = null;
        txtUltimaSolicitacaoTitle = null;
        txtUltimaSolicitacaoMessage = null;

    }

    @Override
    public void onViewChanged(HasViews finder) {
        // All views are bound before the click listener and loadFinancialInfo, because the fill
        // dereferences them.
        this.limiteCredito = finder.internalFindViewById(R.id.textViewLimiteCredito);
        this.creditoSazonal = finder.internalFindViewById(R.id.textViewCreditoSazonal);
        this.labelVencimentoCreditoSazonal = finder.internalFindViewById(R.id.labelVencimentoCreditoSazonal);
        this.vencimentoCreditoSazonal = finder.internalFindViewById(R.id.textViewVencimentoCreditoSazonal);
        this.creditoDisponivel = finder.internalFindViewById(R.id.textViewCreditoDisponivel);
        this.creditoCliente = finder.internalFindViewById(R.id.textViewCreditoCliente);
        this.planoPagamento = finder.internalFindViewById(R.id.textViewPlanoPagamento);
        this.planoPagamentoEtico = finder.internalFindViewById(R.id.textViewPlanoPagamentoEtico);
        this.planoPagamentoGenerico = finder.internalFindViewById(R.id.textViewPlanoPagamentoGenerico);
        this.prazoAdicional = finder.internalFindViewById(R.id.textViewPrazoAdicional);
        this.cobranca = finder.internalFindViewById(R.id.textViewCobranca);
        this.emailCobranca = finder.internalFindViewById(R.id.textViewEmailCobranca);
        this.obsCredito = finder.internalFindViewById(R.id.textViewObsCredito);
        this.solicitarLimiteButton = finder.internalFindViewById(R.id.buttonSolicitarLimite);
        this.linhaLimiteCredito = finder.internalFindViewById(R.id.linhaLimiteCredito);
        this.linhaCreditoDisponivel = finder.internalFindViewById(R.id.linhaCreditoDisponivel);
        this.linhaCreditoSazonal = finder.internalFindViewById(R.id.linhaCreditoSazonal);
        this.linhaCreditoCliente = finder.internalFindViewById(R.id.linhaCreditoCliente);
        this.linhaObsCredito = finder.internalFindViewById(R.id.linhaObsCredito);
        this.linhaPlanoPagamento = finder.internalFindViewById(R.id.linhaPlanoPagamento);
        this.linhaPlanoPagamentoEtico = finder.internalFindViewById(R.id.linhaPlanoPagamentoEtico);
        this.linhaPlanoPagamentoGenerico = finder.internalFindViewById(R.id.linhaPlanoPagamentoGenerico);
        this.contentStatusUltimaSolicitacao = finder.internalFindViewById(R.id.contentStatusUltimaSolicitacao);
        this.imgUltimaSolicitacao = finder.internalFindViewById(R.id.imgUltimaSolicitacao);
        this.txtUltimaSolicitacaoTitle = finder.internalFindViewById(R.id.txtUltimaSolicitacaoTitle);
        this.txtUltimaSolicitacaoMessage = finder.internalFindViewById(R.id.txtUltimaSolicitacaoMessage);
        Button button = this.solicitarLimiteButton;
        if (button != null) {
            // Opens the request screen. getValidations may later replace this listener with the
            // blocked dialog.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    ClienteFinanceiroPagerFragment.this.openSolicitarLimite();
                }
            });
        }
        loadFinancialInfo();
    }

    @Override
    public <T extends View> T internalFindViewById(int index) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then leave the
        // fields null.
        View view = rootView;
        return view == null ? null : view.findViewById(index);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after rootView has been set by onCreateView.
        this.eventBusHelper.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, ClienteFinanceiroFragment> {
        /**
         * Creates the pager fragment and hands it the arguments collected by FragmentBuilder.
         */
        public ClienteFinanceiroFragment build() {
            ClienteFinanceiroPagerFragment clienteFinanceiroPagerFragment = new ClienteFinanceiroPagerFragment();
            clienteFinanceiroPagerFragment.setArguments(args);

            return clienteFinanceiroPagerFragment;
        }
    }
}

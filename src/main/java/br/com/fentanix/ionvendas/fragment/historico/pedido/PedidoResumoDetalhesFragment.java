package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.RangeEscalaCor;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that finds the views of the order summary page, wires its click handlers and moves the
 * inherited callbacks onto the background thread or the UI thread.
 */
public final class PedidoResumoDetalhesFragment extends PedidoHistoricoDetalheFragment
        implements HasViews, OnViewChangedListener {

    /**
     * View returned from onCreateView; internalFindViewById searches only inside it and returns
     * null while it is unset.
     */
    private View rootView;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoResumoDetalhesFragment() {
        // Builds an unused map and keeps no reference to it.
        new HashMap<>();
    }

    /**
     * Registers this fragment with whichever notifier is current, so it must run while onCreate
     * has installed the own injector.
     */
    private void injectDependencies(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static PedidoResumoDetalhesFragmentBuilder factory() {
        return new PedidoResumoDetalhesFragmentBuilder();
    }

    public static class PedidoResumoDetalhesFragmentBuilder
            extends FragmentBuilder<PedidoResumoDetalhesFragmentBuilder, PedidoHistoricoDetalheFragment> {
        public PedidoHistoricoDetalheFragment build() {
            PedidoResumoDetalhesFragment fragment = new PedidoResumoDetalhesFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Runs the inherited setLoading3 on a background thread; anything it throws goes to the
     * default uncaught exception handler instead of being lost in the executor.
     */
    @Override
    void setLoading3(final boolean loading) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoResumoDetalhesFragment.super.setLoading3(loading);
                } catch (final Throwable e1) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
                }
            }
        });
    }

    /**
     * Posts the inherited onListLoaded to the UI thread, so the list and error are handled there
     * whatever thread reports them.
     */
    @Override
    void onListLoaded(final List<RangeEscalaCor> list, final Exception error) {
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        PedidoResumoDetalhesFragment.super.onListLoaded(list, error);
                    }
                }, 0
        );
    }

    /**
     * The inherited onRequestStarted runs on a background thread, with the same uncaught exception
     * forwarding as setLoading3.
     */
    @Override
    void onRequestStarted() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoResumoDetalhesFragment.super.onRequestStarted();
                } catch (final Throwable e1) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
                }
            }
        });
    }

    /**
     * Errors are passed to the inherited handler on the UI thread.
     */
    @Override
    void onLoadError(final Exception error) {
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        PedidoResumoDetalhesFragment.super.onLoadError(error);
                    }
                }, 0
        );
    }

    /**
     * Processing of a loaded order runs off the UI thread; code that it reaches must not touch
     * views directly.
     */
    @Override
    void onPedidoLoaded(final Pedido pedido) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoResumoDetalhesFragment.super.onPedidoLoaded(pedido);
                } catch (final Throwable e1) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
                }
            }
        });
    }

    /**
     * The end of loading is reported on the UI thread.
     */
    @Override
    void onLoadFinished() {
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        PedidoResumoDetalhesFragment.super.onLoadFinished();
                    }
                }, 0
        );
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Swaps in this fragment's notifier for the duration of injection and super.onCreate, then
        // puts the previous one back so other fragments register with their own.
        OnViewChangedNotifier prev = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(prev);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // A layout from the superclass takes priority; the summary pager layout is inflated only
        // when it returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(
                    br.com.fentanix.ionvendas.R.layout.fragment_historico_pedido_resumo_detalhes_pager, container,
                    false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears every view reference after the view is destroyed so the fragment does not keep a
        // dead view tree alive while it sits on the back stack.
        super.onDestroyView();
        rootView = null;
        imageStatus = null;
        descriptionStatus = null;
        buttonCompartilhar = null;
        buttonEnviarEmail = null;
        numero = null;
        data = null;
        hora = null;
        celulaHora = null;
        dataPrevisaoEntrega = null;
        dataEntrega = null;
        dataCanhoto = null;
        dataLiberacao = null;
        codCli = null;
        obsCadastro = null;
        obsEntrega = null;
        cliente = null;
        tipoVenda = null;
        planoPagamento = null;
        cobranca = null;
        representante = null;
        precoVenda = null;
        precoTabela = null;
        pesoTotal = null;
        descontoPerc = null;
        desconto = null;
        cancelarPedido = null;
        abatimentoPerc = null;
        abatimento = null;
        carregamento = null;
        notaFiscal = null;
        motorista = null;
        transportadora = null;
        switchLiberarEnvio = null;
        reenviarPedido = null;
        titleStatusCard = null;
        motivoStatus = null;
        chaveNFe = null;
        percentualComissao = null;
        valorComissao = null;
        celulaComissao = null;
        linearLayoutPesoTotal = null;
        emissaoNotaFiscal = null;
        viewDetalhesCancelamento = null;
        motivoCancelamento = null;
        dataCancelamento = null;
        planoPagamentoEtico = null;
        planoPagamentoGenerico = null;
        linearLayoutViewGroupTelefones = null;
        linearLayoutTelefones = null;
        precoKg = null;
        linearLayoutPrecoKg = null;
        celulaPlPag = null;
        separatorEticoGenerico = null;
        celulaPlPagEtico = null;
        celulaPlPagGenerico = null;
        buttonCopiarNotaFiscal = null;
        buttonCopiarChaveNFe = null;
        buttonConsultarNFe = null;
        termometroView = null;
        valorLucratividade = null;
        lucratividade = null;
        lucratividadePerc = null;
        contentLucratividade = null;
        contentLucratividadeValor = null;
        seguimento = null;
        tabelaVenda = null;
        celulaSegmento = null;
        celulaTabelaVenda = null;
        valorImpostos = null;
    }

    /**
     * Runs after onViewCreated; every lookup goes through internalFindViewById, so any id missing
     * from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(final HasViews vf) {
        imageStatus = (android.widget.ImageView) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.imageStatus);
        descriptionStatus = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDescriptionStatus);
        buttonCompartilhar = (br.com.fentanix.ionvendas.view.ImageButtonIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.imageButtonCompartilhar);
        buttonEnviarEmail = (br.com.fentanix.ionvendas.view.ImageButtonIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.imageButtonEnviarEmail);
        numero = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewNumero);
        data = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewData);
        hora = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewHora);
        celulaHora = vf.internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaHora);
        dataPrevisaoEntrega = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDataPrevisaoEntrega);
        dataEntrega = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDataEntrega);
        dataCanhoto = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDataCanhoto);
        dataLiberacao = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDataLiberacao);
        codCli = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewCodCli);
        obsCadastro = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewObsCadastro);
        obsEntrega = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewObsEntrega);
        cliente = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewCliente);
        tipoVenda = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewTipoVenda);
        planoPagamento = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPlanoPagamento);
        cobranca = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewCobranca);
        representante = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewRepresentante);
        precoVenda = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPrecoVenda);
        precoTabela = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPrecoTabela);
        pesoTotal = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPesoTotal);
        descontoPerc = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDescontoPerc);
        desconto = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDesconto);
        cancelarPedido = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewCancelarPedido);
        abatimentoPerc = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewAbatimentoPerc);
        abatimento = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewAbatimento);
        carregamento = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewCarregamento);
        notaFiscal = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewNotaFiscal);
        motorista = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewMotorista);
        transportadora = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewTransportadora);
        switchLiberarEnvio = (SwitchCompat) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.switchLiberarEnvio);
        reenviarPedido = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewReenviarPedido);
        titleStatusCard = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.txtTitleStatusCard);
        motivoStatus = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewMotivoStatus);
        chaveNFe = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewChaveNFe);
        percentualComissao = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPercentualComissao);
        valorComissao = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewValorComissao);
        celulaComissao = (br.com.fentanix.ionvendas.view.LinearLayoutIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaComissao);
        linearLayoutPesoTotal = (br.com.fentanix.ionvendas.view.LinearLayoutIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.linearLayoutPesoTotal);
        emissaoNotaFiscal = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewEmissaoNotaFiscal);
        viewDetalhesCancelamento = vf.internalFindViewById(br.com.fentanix.ionvendas.R.id.viewDetalhesCancelamento);
        motivoCancelamento = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textMotivoCancelamento);
        dataCancelamento = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textDataCancelamento);
        planoPagamentoEtico = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPlanoPagamentoEtico);
        planoPagamentoGenerico = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPlanoPagamentoGenerico);
        linearLayoutViewGroupTelefones = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.linearLayoutViewGroupTelefones);
        linearLayoutTelefones = (android.widget.LinearLayout) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.linearLayoutTelefones);
        precoKg = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPrecoKg);
        linearLayoutPrecoKg = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.linearLayoutPrecoKg);
        celulaPlPag = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaPlPag);
        separatorEticoGenerico = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.separatorEticoGenerico);
        celulaPlPagEtico = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaPlPagEtico);
        celulaPlPagGenerico = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaPlPagGenerico);
        buttonCopiarNotaFiscal = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonCopiarNotaFiscal);
        buttonCopiarChaveNFe = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonCopiarChaveNFe);
        buttonConsultarNFe = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonConsultarNFe);
        termometroView = (br.com.fentanix.ionvendas.view.TermometroView) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.termometroView);
        valorLucratividade = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewValorLucratividade);
        lucratividade = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewLucratividade);
        lucratividadePerc = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewLucratividadePerc);
        contentLucratividade = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.contentLucratividade);
        contentLucratividadeValor = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.contentLucratividadeValor);
        seguimento = (android.widget.TextView) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewSeguimento);
        tabelaVenda = (android.widget.TextView) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewTabelaVenda);
        celulaSegmento = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaSegmento);
        celulaTabelaVenda = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaTabelaVenda);
        valorImpostos = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewValorImpostos);
        // Looked up and cast here, but the result is never stored or used afterwards.
        final LinearLayoutIon celulaValorImpostos = (LinearLayoutIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaValorImpostos);
        final View btnInfoCli = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonInfoCliente);
        final View btnInfoLucr = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonInfoLucratividade);
        // Listeners are attached only to views that exist, because a view missing from the layout
        // comes back null.
        if (this.reenviarPedido != null) {
            this.reenviarPedido.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            PedidoResumoDetalhesFragment.this.onReenviarPedidoClick();
                        }
                    });
        }
        if (this.cancelarPedido != null) {
            this.cancelarPedido.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            PedidoResumoDetalhesFragment.this.onCancelarPedidoClick();
                        }
                    });
        }
        if (btnInfoCli != null) {
            btnInfoCli.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            PedidoResumoDetalhesFragment.this.showInfoCliente();
                        }
                    });
        }
        if (btnInfoLucr != null) {
            btnInfoLucr.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            PedidoResumoDetalhesFragment.this.showInfoLucratividade();
                        }
                    });
        }
        // Called last so that setupViews sees every field already bound and every click handler in
        // place.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(final int viewId) {
        // Returns null instead of throwing when the lookup happens before onCreateView or after
        // onDestroyView.
        return rootView == null ? null : rootView.findViewById(viewId);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier here binds the views as soon as the view hierarchy exists.
        injector.notifyViewChanged(this);
    }
}

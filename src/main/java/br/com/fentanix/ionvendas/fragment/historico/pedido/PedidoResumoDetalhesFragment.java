/*
 * Shows the summary details of one order from history and routes the parent's work between
 * threads. onCreate registers this fragment with its own OnViewChangedNotifier, and onViewCreated
 * fires it so onViewChanged binds every detail view, attaches click handlers and calls bindPedido.
 * persistEnvio, loadEscalasCor and sendCancelRequest run the parent's code on background tasks,
 * while applyLucratividade, onCancelRequestResult and refreshParentScreen run it on the UI thread.
 * onDestroyView clears the root view and each bound view field, and onViewChanged fills them again
 * whenever a new view is created.
 */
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
 * The builder returns this type in place of PedidoHistoricoDetalheFragment; its overrides wrap the
 * parent's methods with threading or supply view binding and the layout.
 */
public final class PedidoResumoDetalhesFragment extends PedidoHistoricoDetalheFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The inflated root; every id lookup in this class goes through it, and it is null outside the
     * span from onCreateView to onDestroyView.
     */
    private View rootView;

    /**
     * Private to this instance; receives the registration made in onCreate and fires onViewChanged
     * from onViewCreated.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoResumoDetalhesFragment() {
        new HashMap<>();
    }

    private void injectDependencies(final Bundle savedInstanceState) {
        // Registers with whatever notifier is current; it reaches injector only because onCreate
        // has swapped it in before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Returns a builder whose build() sets the accumulated arguments on a new instance, so
     * arguments must be set on the builder before build().
     */
    public static PedidoResumoDetalhesFragmentBuilder factory() {
        return new PedidoResumoDetalhesFragmentBuilder();
    }

    public static class PedidoResumoDetalhesFragmentBuilder
            extends FragmentBuilder<PedidoResumoDetalhesFragmentBuilder, PedidoHistoricoDetalheFragment> {
        /**
         * Declared to return the parent type, so callers hold a PedidoHistoricoDetalheFragment
         * while the instance carries the bindings and threading of this class.
         */
        public PedidoHistoricoDetalheFragment build() {
            PedidoResumoDetalhesFragment fragment = new PedidoResumoDetalhesFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Runs the inherited persistEnvio on a background thread; anything it throws goes to the
     * default uncaught exception handler instead of being lost in the executor.
     */
    @Override
    void persistEnvio(final boolean loading) {
        // Each call starts its own background task; the parameter is captured as final for use
        // inside it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call runs the parent's implementation, not this
                    // override, so the work is not scheduled a second time.
                    PedidoResumoDetalhesFragment.super.persistEnvio(loading);
                } catch (final Throwable e1) {
                    // The failure is reported against the worker thread on which it was thrown.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
                }
            }
        });
    }

    /**
     * Posts the inherited applyLucratividade to the UI thread, so the list and error are handled there
     * whatever thread reports them.
     */
    @Override
    void applyLucratividade(final List<RangeEscalaCor> list, final Exception error) {
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        // Calls the parent's implementation explicitly; calling applyLucratividade
                        // here would post this override again and loop.
                        PedidoResumoDetalhesFragment.super.applyLucratividade(list, error);
                    }
                }, 0
        );
    }

    /**
     * The inherited loadEscalasCor runs on a background thread, with the same uncaught exception
     * forwarding as persistEnvio.
     */
    @Override
    void loadEscalasCor() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoResumoDetalhesFragment.super.loadEscalasCor();
                } catch (final Throwable e1) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
                }
            }
        });
    }

    /**
     * Posts the parent's handling of the cancel outcome to the UI thread, so it can be called from
     * any thread, including a background task.
     */
    @Override
    void onCancelRequestResult(final Exception error) {
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        PedidoResumoDetalhesFragment.super.onCancelRequestResult(error);
                    }
                }, 0
        );
    }

    /**
     * The cancel request runs off the UI thread; code that it reaches must not touch
     * views directly.
     */
    @Override
    void sendCancelRequest(final Pedido pedido) {
        // pedido is captured by the task and read when the task runs, after this method has
        // returned.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoResumoDetalhesFragment.super.sendCancelRequest(pedido);
                } catch (final Throwable e1) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
                }
            }
        });
    }

    /**
     * The parent screen is refreshed on the UI thread.
     */
    @Override
    void refreshParentScreen() {
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        PedidoResumoDetalhesFragment.super.refreshParentScreen();
                    }
                }, 0
        );
    }

    /**
     * Between the two replaceNotifier calls this fragment's notifier is current, so the static
     * registration in injectDependencies attaches to it; restoring the previous notifier
     * afterwards keeps later registrations elsewhere out of this fragment.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        OnViewChangedNotifier prev = OnViewChangedNotifier.replaceNotifier(injector);
        // Runs before super.onCreate, so the registration is in place before the parent's
        // onCreate.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(prev);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // The parent may supply its own view; the pager detail layout is inflated only when it
        // returns null, with attachToRoot false because the fragment manager attaches the view
        // itself.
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
        // Each view field bound in onViewChanged is cleared here, in the same order, so the
        // fragment holds no reference into a destroyed hierarchy and any use before rebinding sees
        // null; a new view field needs a line in both methods.
        super.onDestroyView();
        // Cleared first among the fields, so internalFindViewById returns null from here on.
        rootView = null;
        imageStatus = null;
        textStatusDescricao = null;
        buttonSharePdf = null;
        buttonSendEmail = null;
        textNumero = null;
        textData = null;
        textHora = null;
        viewHora = null;
        textPrevisaoEntrega = null;
        textDataEntrega = null;
        textCanhoto = null;
        textLiberacao = null;
        textCodigoCliente = null;
        textObsCadastro = null;
        textObsEntrega = null;
        textRazaoSocial = null;
        textTipoVenda = null;
        textComum = null;
        textCobranca = null;
        textVendedor = null;
        textPrecoVenda = null;
        textPrecoTabela = null;
        textPesoTotal = null;
        textPercentualDesconto = null;
        textDesconto = null;
        textCancelarPedido = null;
        textFrete = null;
        textOutro = null;
        textNumCarga = null;
        textNumNota = null;
        textMotorista = null;
        textFornecedor = null;
        switchLiberarEnvio = null;
        textAbortado = null;
        textTipoDocumento = null;
        textStatusMotivo = null;
        textChaveNFe = null;
        textComissaoPercentual = null;
        textComissaoValor = null;
        layoutComissao = null;
        layoutPeso = null;
        textDataEmissaoNF = null;
        viewCancelamento = null;
        textMotivoCancelamento = null;
        textDataCancelamento = null;
        textEtico = null;
        textGenerico = null;
        viewTelefoneMotorista = null;
        layoutTelefones = null;
        textPrecoKg = null;
        viewPrecoKg = null;
        viewPlanoHeader = null;
        viewComumRow = null;
        viewEticoRow = null;
        viewGenericoRow = null;
        viewCopyNumeroNota = null;
        viewCopyChave = null;
        viewChaveNFeRow = null;
        termometro = null;
        textLucroSegundo = null;
        textLucratividade = null;
        textLucroPrimeiro = null;
        viewTermometroRow = null;
        viewLucroRow = null;
        textSegmento = null;
        textTabelaVenda = null;
        viewSegmentoRow = null;
        viewTabelaVendaRow = null;
        // Last field cleared, matching the last field stored in onViewChanged.
        textValorImpostos = null;
    }

    /**
     * Lookups go through vf, which here is this fragment, so they search rootView; an id missing
     * from the layout gives null, and each cast assumes the layout declares that view type,
     * otherwise a ClassCastException ends the callback before bindPedido runs.
     */
    @Override
    public void onViewChanged(final HasViews vf) {
        imageStatus = (android.widget.ImageView) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.imageStatus);
        textStatusDescricao = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDescriptionStatus);
        buttonSharePdf = (br.com.fentanix.ionvendas.view.ImageButtonIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.imageButtonCompartilhar);
        buttonSendEmail = (br.com.fentanix.ionvendas.view.ImageButtonIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.imageButtonEnviarEmail);
        textNumero = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewNumero);
        textData = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewData);
        textHora = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewHora);
        // Assigned without a cast: the generic lookup infers the field's type.
        viewHora = vf.internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaHora);
        textPrevisaoEntrega = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDataPrevisaoEntrega);
        textDataEntrega = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDataEntrega);
        textCanhoto = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDataCanhoto);
        textLiberacao = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDataLiberacao);
        textCodigoCliente = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewCodCli);
        textObsCadastro = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewObsCadastro);
        textObsEntrega = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewObsEntrega);
        textRazaoSocial = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewCliente);
        textTipoVenda = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewTipoVenda);
        textComum = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPlanoPagamento);
        textCobranca = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewCobranca);
        textVendedor = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewRepresentante);
        textPrecoVenda = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPrecoVenda);
        textPrecoTabela = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPrecoTabela);
        textPesoTotal = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPesoTotal);
        textPercentualDesconto = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDescontoPerc);
        textDesconto = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewDesconto);
        textCancelarPedido = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewCancelarPedido);
        textFrete = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewAbatimentoPerc);
        textOutro = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewAbatimento);
        textNumCarga = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewCarregamento);
        textNumNota = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewNotaFiscal);
        textMotorista = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewMotorista);
        textFornecedor = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewTransportadora);
        // Cast to the AndroidX SwitchCompat; a view of another type at this id in the layout would
        // fail the cast.
        switchLiberarEnvio = (SwitchCompat) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.switchLiberarEnvio);
        textAbortado = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewReenviarPedido);
        textTipoDocumento = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.txtTitleStatusCard);
        textStatusMotivo = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewMotivoStatus);
        textChaveNFe = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewChaveNFe);
        textComissaoPercentual = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPercentualComissao);
        textComissaoValor = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewValorComissao);
        // Commission and weight containers are cast to LinearLayoutIon, so the layout must declare
        // that type at these ids.
        layoutComissao = (br.com.fentanix.ionvendas.view.LinearLayoutIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaComissao);
        layoutPeso = (br.com.fentanix.ionvendas.view.LinearLayoutIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.linearLayoutPesoTotal);
        textDataEmissaoNF = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewEmissaoNotaFiscal);
        // The cancellation block is bound as a generic view; its text fields follow.
        viewCancelamento = vf.internalFindViewById(br.com.fentanix.ionvendas.R.id.viewDetalhesCancelamento);
        textMotivoCancelamento = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textMotivoCancelamento);
        textDataCancelamento = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textDataCancelamento);
        textEtico = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPlanoPagamentoEtico);
        textGenerico = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPlanoPagamentoGenerico);
        // Bound as a plain view, while the phone list beside it is cast to LinearLayout.
        viewTelefoneMotorista = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.linearLayoutViewGroupTelefones);
        layoutTelefones = (android.widget.LinearLayout) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.linearLayoutTelefones);
        textPrecoKg = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewPrecoKg);
        viewPrecoKg = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.linearLayoutPrecoKg);
        // Row and header containers are bound as plain views; only the View API is available on
        // them without a cast.
        viewPlanoHeader = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaPlPag);
        viewComumRow = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.separatorEticoGenerico);
        viewEticoRow = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaPlPagEtico);
        viewGenericoRow = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaPlPagGenerico);
        // The copy and consult buttons are stored as fields, but this method attaches no click
        // handler to them.
        viewCopyNumeroNota = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonCopiarNotaFiscal);
        viewCopyChave = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonCopiarChaveNFe);
        viewChaveNFeRow = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonConsultarNFe);
        // TermometroView from the app's view package; the layout must declare that type at this
        // id.
        termometro = (br.com.fentanix.ionvendas.view.TermometroView) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.termometroView);
        textLucroSegundo = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewValorLucratividade);
        textLucratividade = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewLucratividade);
        textLucroPrimeiro = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewLucratividadePerc);
        viewTermometroRow = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.contentLucratividade);
        viewLucroRow = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.contentLucratividadeValor);
        // Plain TextView casts: these two accept any TextView, not only TextViewIon.
        textSegmento = (android.widget.TextView) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewSeguimento);
        textTabelaVenda = (android.widget.TextView) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewTabelaVenda);
        viewSegmentoRow = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaSegmento);
        viewTabelaVendaRow = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaTabelaVenda);
        // Last lookup stored in a field; the three that follow go to locals.
        textValorImpostos = (br.com.fentanix.libraries.ionviews.TextViewIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.textViewValorImpostos);
        final LinearLayoutIon celulaValorImpostos = (LinearLayoutIon) vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.celulaValorImpostos);
        // The two info buttons are kept only in locals because they are needed just to attach the
        // click handlers below, so onDestroyView has nothing to clear for them.
        final View btnInfoCli = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonInfoCliente);
        final View btnInfoLucr = vf
                .internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonInfoLucratividade);
        // Each handler is attached only when its view exists in the layout, so a layout without
        // one of these ids still binds; the handlers call methods inherited from the parent.
        if (this.textAbortado != null) {
            this.textAbortado.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            PedidoResumoDetalhesFragment.this.buttonLiberarEnvio();
                        }
                    });
        }
        if (this.textCancelarPedido != null) {
            this.textCancelarPedido.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // textCancelarPedido() here is the inherited method; the field of the
                            // same name holds the view being clicked.
                            PedidoResumoDetalhesFragment.this.textCancelarPedido();
                        }
                    });
        }
        if (btnInfoCli != null) {
            btnInfoCli.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // openClienteDetalhes is inherited; the button itself is not kept
                            // after this method returns.
                            PedidoResumoDetalhesFragment.this.openClienteDetalhes();
                        }
                    });
        }
        if (btnInfoLucr != null) {
            btnInfoLucr.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // viewLucroRow here is the inherited method, not the View field of the
                            // same name; Java resolves the call form to the method.
                            PedidoResumoDetalhesFragment.this.viewLucroRow();
                        }
                    });
        }
        // Called last so that bindPedido sees every field already bound and every click handler in
        // place.
        bindPedido();
    }

    /**
     * A null rootView means no view exists yet or it was destroyed; every lookup then returns
     * null.
     */
    @Override
    public <T extends View> T internalFindViewById(final int viewId) {
        return rootView == null ? null : rootView.findViewById(viewId);
    }

    /**
     * super first, then the notifier, so the parent's onViewCreated completes before onViewChanged
     * binds fields and bindPedido runs; this repeats for every new view.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }
}

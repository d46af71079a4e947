/*
 * Subclass of the order-header page fragment that decides which thread each call runs on and binds
 * the fragment's views. The change and load methods run their superclass bodies on a
 * BackgroundExecutor pool thread, and the fill and error methods post their superclass bodies to
 * the main thread, so callers on any thread get the right one. View binding follows the fragment
 * lifecycle. onCreate registers this object with a private notifier and restores two saved flags,
 * onCreateView keeps the root view, and onViewCreated fires the notifier. onViewChanged then looks
 * up every widget, attaches click handlers and fills the header, and onDestroyView drops those
 * references again.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.ModoProcessamento;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.view.EditTextCalculator;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.customer_resource.CustomerResourceCardView;
import br.com.fentanix.libraries.ionviews.CheckBoxIon;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Each override keeps the base signature and only changes the thread, wrapping the base call in a
 * task. Callers therefore get no return value and no exception back from the change methods;
 * results and failures arrive later, on the thread the task runs on.
 */
public final class PedidoCabecalhoFragment extends PedidoCabecalhoPageFragment implements HasViews, OnViewChangedListener {
    /**
     * Root of the inflated layout. It is set in onCreateView and cleared in onDestroyView, and
     * outside that window it is null, which makes internalFindViewById return null for every id.
     */
    private View rootView;

    public PedidoCabecalhoFragment() {
        new HashMap<>();
    }

    /**
     * Entry point for callers: the returned builder's build() creates this subclass with the
     * builder's arguments, so the fragment gets the thread dispatch and view binding defined here.
     */
    public static Builder newInstance() {
        return new Builder();
    }

    @Override
    void carregarTiposDocumento() {
        // Queues the base loader on a pool thread and returns at once, so document types are not
        // yet loaded when this method returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call selects the base implementation; calling
                    // carregarTiposDocumento() plainly would re-enter this override and queue a
                    // new task on every run.
                    PedidoCabecalhoFragment.super.carregarTiposDocumento();
                } catch (final Throwable exception) {
                    // A Throwable from the base method goes to the process-wide default uncaught
                    // handler, so a failure on the pool thread is handled like any other uncaught
                    // exception in the app.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void carregarModosProcessamento() {
        // Same pattern as carregarTiposDocumento: the base loader for processing modes runs on a
        // pool thread, and this call returns before it finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.carregarModosProcessamento();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void preencherTiposDocumento(final List<Pedido.TipoDocumento> tiposDocumento) {
        // Posts the base method to the main thread, where Android view updates must run, so a
        // background loader can pass its list here directly.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // There is no try/catch here, unlike the background tasks, so an exception from
                // the base method is thrown on the main thread itself.
                PedidoCabecalhoFragment.super.preencherTiposDocumento(tiposDocumento);
            }
        }, 0L);
    }

    @Override
    void preencherModosProcessamento(final List<ModoProcessamento> modos) {
        // Main-thread counterpart for processing modes, dispatched the same way as
        // preencherTiposDocumento.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PedidoCabecalhoFragment.super.preencherModosProcessamento(modos);
            }
        }, 0L);
    }

    @Override
    void alterarVendaExportacaoIndireta(final boolean exportacaoIndireta) {
        // The flag is captured as a final parameter, so the base method receives the value passed
        // at call time even if the checkbox changes before the task runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarVendaExportacaoIndireta(exportacaoIndireta);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void exibirErro(final Exception exception) {
        // Lets pool-thread code report a failure: the exception is handed to the base method on
        // the main thread, after the calling thread has already moved on.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                PedidoCabecalhoFragment.super.exibirErro(exception);
            }
        }, 0L);
    }

    @Override
    void aplicarDescontoCabecalho(final double descontoCabecalho, final boolean atualizar) {
        // Both arguments travel in one task, so the discount and the atualizar flag always reach
        // the base method together, as passed in this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.aplicarDescontoCabecalho(descontoCabecalho, atualizar);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void atualizarSessao() {
        // Runs the base session update off the main thread, and this call returns before it
        // completes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.atualizarSessao();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * The chosen sale type is handed to the base method on a pool thread; any later view refresh
     * has to go through a main-thread method such as the fill methods above.
     */
    @Override
    void alterarTipoVenda(final TipoVenda tipoVenda) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarTipoVenda(tipoVenda);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarSegmento(final Segmento segmento) {
        // Segment changes follow the same background dispatch as every other change method here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarSegmento(segmento);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarTabelaVenda(final TabelaVenda tabelaVenda) {
        // Sales-table change, run on a pool thread with errors sent to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarTabelaVenda(tabelaVenda);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarPrioridadeEntrega(final Pedido.PrioridadeEntrega prioridadeEntrega) {
        // Delivery-priority change, dispatched in the background like the other change methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarPrioridadeEntrega(prioridadeEntrega);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarTipoDocumento(final Pedido.TipoDocumento tipoDocumento) {
        // Document-type change runs on a pool thread; the list it chooses from is filled through
        // preencherTiposDocumento on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarTipoDocumento(tipoDocumento);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarFilial(final Filial filial) {
        // Branch change, run off the main thread with its argument captured at call time.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarFilial(filial);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarFilialNF(final Filial filialNf) {
        // Same dispatch as alterarFilial, for the invoice branch passed as filialNf.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarFilialNF(filialNf);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarPlanoPagamento(final Plpag plpag, final PaymentPlanHelper.PaymentPlanKind kind) {
        // The plan and its kind are captured together, so the base method never pairs a plan with
        // the kind from a different call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarPlanoPagamento(plpag, kind);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarModoProcessamento(final ModoProcessamento modoProcessamento) {
        // Processing-mode change, run in the background; the modes themselves are loaded by
        // carregarModosProcessamento.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarModoProcessamento(modoProcessamento);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarFilialRetira(final Filial filialRetira) {
        // Same dispatch as alterarFilial, for the pickup branch passed as filialRetira.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarFilialRetira(filialRetira);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarTransportadora(final Fornecedor transportadoraDespacho, final Fornecedor transportadoraRedespacho) {
        // The dispatch and re-dispatch carriers are passed as one pair in a single task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarTransportadora(transportadoraDespacho, transportadoraRedespacho);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarCobranca(final Cobranca cobranca) {
        // Billing change, run on a pool thread with failures sent to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarCobranca(cobranca);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarEnderecoEntrega(final ClienteEndereco enderecoEntrega) {
        // Delivery-address change, dispatched in the background like the other change methods.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarEnderecoEntrega(enderecoEntrega);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void processarApresentacao() {
        // Runs the base presentation step on a pool thread and returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.processarApresentacao();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarDebitarCCSupervisor(final boolean debitarCCSupervisor) {
        // The checkbox value is captured at call time and applied by the base method on a pool
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarDebitarCCSupervisor(debitarCCSupervisor);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void alterarFreteDespacho(final String tipoFrete) {
        // The freight type string is handed to the base method off the main thread, as passed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoCabecalhoFragment.super.alterarFreteDespacho(tipoFrete);
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    /**
     * Builder that collects fragment arguments in FragmentBuilder's args bundle. build() declares
     * the base page type as its result but creates this subclass, so callers keep the threading
     * and binding behaviour.
     */
    public static class Builder extends FragmentBuilder<Builder, PedidoCabecalhoPageFragment> {

        public PedidoCabecalhoPageFragment build() {
            PedidoCabecalhoFragment fragment_ = new PedidoCabecalhoFragment();
            // Arguments are attached right after construction, before the fragment is added to any
            // manager, which Android requires of setArguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's own notifier, so the registration inside internalInit lands on
        // lifecycleHelper and not on whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        // Runs before super.onCreate, so the restored flags are already set when the base onCreate
        // executes.
        internalInit(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back, so registrations made elsewhere afterwards do not reach
        // this fragment's helper.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the base class wins; the default pager layout is inflated only when
        // super returns null.
        View resultView = super.onCreateView(inflater, container, savedInstanceState);
        if (resultView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            resultView = inflater.inflate(R.layout.fragment_pedido_cabecalho_pager, container, false);
        }
        // Stored before returning, so onViewCreated, which runs next, can resolve ids through
        // internalFindViewById.
        rootView = resultView;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Base teardown runs first, while the widget fields still point at their views.
        super.onDestroyView();
        // Clearing every view reference lets the destroyed hierarchy be freed while the fragment
        // object lives on, for example on the back stack. The next onViewChanged binds the fields
        // to the new views, and any code that reads them in between sees null.
        rootView = null;
        textNumeroPedido = null;
        textTituloDev = null;
        textData = null;
        textCodigoCliente = null;
        textRazaoCliente = null;
        textLimiteCredito = null;
        textSaldoDisponivelReal = null;
        textSaldoDisponivel = null;
        textValorCredito = null;
        textModoProcessamento = null;
        textSaldoConta = null;
        textDataVencimentoLimite = null;
        textRegiaoCliente = null;
        calcDescontoCabecalho = null;
        calcValorEntrada = null;
        layoutDescontoCabecalho = null;
        layoutModoProcessamento = null;
        layoutTabelaPreco = null;
        layoutFilialNF = null;
        layoutFilialRetira = null;
        layoutSpinnerModoProcessamento = null;
        layoutPrioridadeEntrega = null;
        layoutContaCorrente = null;
        layoutAgendamentoEntrega = null;
        layoutDataPrevisao = null;
        layoutPlanoGenerico = null;
        layoutEticoGenerico = null;
        layoutGenerico = null;
        layoutConfigPrazos = null;
        buttonTransportadoraDespacho = null;
        buttonTransportadoraRedespacho = null;
        buttonCobranca = null;
        buttonPlanoPagamento = null;
        buttonPlanoEtico = null;
        buttonPlanoGenerico = null;
        buttonAgendamentoEntrega = null;
        textPraca = null;
        layoutEmbalagemMaster = null;
        checkUtilizaEmbalagemMaster = null;
        layoutDebitarCCSupervisor = null;
        checkDebitarCCSupervisor = null;
        layoutExportacaoIndireta = null;
        checkExportacaoIndireta = null;
        layoutClienteTV8 = null;
        buttonClienteTV8 = null;
        layoutClienteNF = null;
        layoutSegmento = null;
        layoutRegiao = null;
        layoutTabelaVenda = null;
        editPrevisaoFaturamento = null;
        layoutPrevisaoFaturamento = null;
        buttonClienteNF = null;
        buttonLimparClienteNF = null;
        checkContaOrdem = null;
        buttonConfigPrazos = null;
        cardRecursoCliente = null;
        checkFilialPadrao = null;
        layoutTipoDocumento = null;
        checkPermiteAntecipacao = null;
        textDescontoCadastro = null;
        layoutDescontoCadastro = null;
        layoutDescontoCadastroExtra = null;
        textPrazoAdicional = null;
        layoutPrazoAdicional = null;
        layoutPrazoAdicionalExtra = null;
        buttonEnderecoEntrega = null;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each widget is cast to the type its field expects. An id missing from the inflated
        // layout leaves its field null, and the checks below keep listeners off such views.
        textNumeroPedido = ((TextViewIon) finder.internalFindViewById(R.id.textViewNumeroPedido));
        textTituloDev = ((TextViewIon) finder.internalFindViewById(R.id.textViewDadosDoPedido));
        textData = ((TextViewIon) finder.internalFindViewById(R.id.textViewDataPedido));
        textCodigoCliente = ((TextViewIon) finder.internalFindViewById(R.id.textViewCodCli));
        textRazaoCliente = ((TextViewIon) finder.internalFindViewById(R.id.textViewNomeFantasia));
        textLimiteCredito = ((TextViewIon) finder.internalFindViewById(R.id.textViewClienteLimite));
        textSaldoDisponivelReal = ((TextViewIon) finder.internalFindViewById(R.id.textViewClienteSaldoDisponivelReal));
        textSaldoDisponivel = ((TextViewIon) finder.internalFindViewById(R.id.textViewClienteSaldoDisponivel));
        textValorCredito = ((TextViewIon) finder.internalFindViewById(R.id.textViewCreditoCliente));
        textModoProcessamento = ((TextViewIon) finder.internalFindViewById(R.id.textViewModoProcessamento));
        textSaldoConta = ((TextViewIon) finder.internalFindViewById(R.id.textViewRCASaldoCC));
        textDataVencimentoLimite = ((TextViewIon) finder.internalFindViewById(R.id.textViewClienteDtVencLimCred));
        textRegiaoCliente = ((TextView) finder.internalFindViewById(R.id.textRegiaoPedido));
        calcDescontoCabecalho = ((EditTextCalculator) finder.internalFindViewById(R.id.editTextIonDescontoCabecalho));
        calcValorEntrada = ((EditTextCalculator) finder.internalFindViewById(R.id.editTextIonValorEntrada));
        layoutDescontoCabecalho = ((View) finder.internalFindViewById(R.id.cardDescontoCabecalho));
        layoutModoProcessamento = ((View) finder.internalFindViewById(R.id.celulaModoProcessamento));
        layoutTabelaPreco = ((View) finder.internalFindViewById(R.id.linhaDadosFilial));
        layoutFilialNF = ((View) finder.internalFindViewById(R.id.linhaDadosFilialNF));
        layoutFilialRetira = ((View) finder.internalFindViewById(R.id.linhaDadosFilialRetira));
        layoutSpinnerModoProcessamento = ((View) finder.internalFindViewById(R.id.linhaModoProcessamento));
        layoutPrioridadeEntrega = ((View) finder.internalFindViewById(R.id.linearPrioridade));
        layoutContaCorrente = ((View) finder.internalFindViewById(R.id.celulaRCASaldoCC));
        layoutAgendamentoEntrega = ((View) finder.internalFindViewById(R.id.linhaAgendamentoEntrega));
        layoutDataPrevisao = ((View) finder.internalFindViewById(R.id.linhaPrevisaoFaturamento));
        layoutGenerico = ((View) finder.internalFindViewById(R.id.linhaDadosPlanoPagamento));
        layoutEticoGenerico = ((View) finder.internalFindViewById(R.id.linhaDadosPlanoPagamentoEtico));
        layoutPlanoGenerico = ((View) finder.internalFindViewById(R.id.linhaDadosPlanoPagamentoGenerico));
        layoutConfigPrazos = ((LinearLayoutIon) finder.internalFindViewById(R.id.valorEntradaContainer));
        buttonTransportadoraDespacho = ((Button) finder.internalFindViewById(R.id.buttonTransportadoraDespacho));
        buttonTransportadoraRedespacho = ((Button) finder.internalFindViewById(R.id.buttonTransportadoraRedespacho));
        buttonCobranca = ((Button) finder.internalFindViewById(R.id.buttonSelecionarCobranca));
        buttonPlanoPagamento = ((Button) finder.internalFindViewById(R.id.buttonSelecionarPlPag));
        buttonPlanoEtico = ((Button) finder.internalFindViewById(R.id.buttonSelecionarPlPagEtico));
        buttonPlanoGenerico = ((Button) finder.internalFindViewById(R.id.buttonSelecionarPlPagGenerico));
        buttonAgendamentoEntrega = ((Button) finder.internalFindViewById(R.id.buttonSelecionarDataEntrega));
        textPraca = ((TextViewIon) finder.internalFindViewById(R.id.textViewCodPraca));
        layoutEmbalagemMaster = ((LinearLayoutIon) finder.internalFindViewById(R.id.linhaUtilizaEmbalagemMasterNota));
        checkUtilizaEmbalagemMaster = ((CheckBox) finder.internalFindViewById(R.id.checkUtilizaEmbalagemMasterNota));
        layoutDebitarCCSupervisor = ((LinearLayoutIon) finder.internalFindViewById(R.id.linhaDebitarCCSupervisor));
        checkDebitarCCSupervisor = ((CheckBox) finder.internalFindViewById(R.id.checkDebitarCCSupervisor));
        layoutExportacaoIndireta = ((LinearLayoutIon) finder.internalFindViewById(R.id.linhaExportacaoIndireta));
        checkExportacaoIndireta = ((CheckBox) finder.internalFindViewById(R.id.checkExportacaoIndireta));
        layoutClienteTV8 = ((View) finder.internalFindViewById(R.id.linhaDadosClienteTV8));
        buttonClienteTV8 = ((Button) finder.internalFindViewById(R.id.buttonSelecionarClienteTV8));
        layoutClienteNF = ((View) finder.internalFindViewById(R.id.linhaClienteNF));
        layoutSegmento = ((View) finder.internalFindViewById(R.id.linhaDadosTabelaVenda));
        layoutRegiao = ((View) finder.internalFindViewById(R.id.linhaRegiao));
        layoutTabelaVenda = ((View) finder.internalFindViewById(R.id.linhaDadosSegmento));
        editPrevisaoFaturamento = ((EditTextDateTimePicker) finder.internalFindViewById(R.id.editextDatePrevisaoFaturamento));
        layoutPrevisaoFaturamento = ((View) finder.internalFindViewById(R.id.cardViewFaturamento));
        buttonClienteNF = ((Button) finder.internalFindViewById(R.id.buttonSelecionarClienteNF));
        buttonLimparClienteNF = ((ImageButtonIon) finder.internalFindViewById(R.id.buttonRemoverClienteNF));
        checkContaOrdem = ((CheckBox) finder.internalFindViewById(R.id.checkVendaContaOrdem));
        buttonConfigPrazos = ((ImageButton) finder.internalFindViewById(R.id.imageButtonConfiguracoesPlanoPagamento));
        cardRecursoCliente = ((CustomerResourceCardView) finder.internalFindViewById(R.id.customerResourceCardView));
        checkFilialPadrao = ((CheckBox) finder.internalFindViewById(R.id.checkFilialPadrao));
        layoutTipoDocumento = ((View) finder.internalFindViewById(R.id.linhaDadosTipoDocumento));
        checkPermiteAntecipacao = ((CheckBoxIon) finder.internalFindViewById(R.id.checkPodeSerAntecipado));
        textDescontoCadastro = ((TextViewIon) finder.internalFindViewById(R.id.textViewClienteDesconto));
        layoutDescontoCadastro = ((View) finder.internalFindViewById(R.id.linhaDadosClienteDesconto));
        layoutDescontoCadastroExtra = ((View) finder.internalFindViewById(R.id.separadorDadosClienteDesconto));
        textPrazoAdicional = ((TextViewIon) finder.internalFindViewById(R.id.textViewClientePrazoAdicional));
        layoutPrazoAdicional = ((View) finder.internalFindViewById(R.id.linhaDadosClientePrazoAdicional));
        layoutPrazoAdicionalExtra = ((View) finder.internalFindViewById(R.id.separadorDadosClientePrazoAdicional));
        buttonEnderecoEntrega = ((Button) finder.internalFindViewById(R.id.buttonSelecionarEnderecoEntrega));
        // These two views are needed only to attach click handlers, so they are kept as locals
        // rather than fields and are not cleared in onDestroyView.
        View viewInfoCliente = ((View) finder.internalFindViewById(R.id.buttonInfoCliente));
        View viewTipDescCabecalho = ((View) finder.internalFindViewById(R.id.imageButtonTipDescCabecalho));
        {
            // Each block copies the field into a local and sets a listener only when the view
            // exists in this layout.
            Button button = buttonClienteTV8;
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Click handlers run on the main thread and call straight into the base
                        // class; the base method decides what the selection does.
                        PedidoCabecalhoFragment.this.selecionarClienteTV8();
                    }
                });
            }
        }
        {
            Button button = buttonClienteNF;
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PedidoCabecalhoFragment.this.selecionarClienteNF();
                    }
                });
            }
        }
        {
            // Same guarded binding for the image button that clears the NF customer.
            ImageButton button = buttonLimparClienteNF;
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PedidoCabecalhoFragment.this.limparClienteNF();
                    }
                });
            }
        }
        // The client-info view is bound by the same null check as the field-backed buttons.
        if (viewInfoCliente != null) {
            viewInfoCliente.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PedidoCabecalhoFragment.this.abrirDetalhesCliente();
                }
            });
        }
        {
            // The payment-term settings button uses the same guarded binding.
            ImageButton button = buttonConfigPrazos;
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PedidoCabecalhoFragment.this.abrirConfiguracaoPrazos();
                    }
                });
            }
        }
        // Same guard for the header-discount help view.
        if (viewTipDescCabecalho != null) {
            viewTipDescCabecalho.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PedidoCabecalhoFragment.this.exibirAjudaDescontoCabecalho();
                }
            });
        }
        // Theming and header filling run last, after every field is bound and every listener
        // attached, so both can use any widget this layout provides.
        applyThemeColor();
        preencherCabecalho();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Base state is written first; the two flags are added to the same bundle.
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in loadInstanceState; if either side is renamed,
        // getBoolean restores false.
        outState.putBoolean("mCanUpdate", alteracaoPendente);
        outState.putBoolean("mMensagemCircularShown", mensagemCircularExibida);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base setup runs before the notifier fires, so it cannot yet rely on the bound widget
        // fields.
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged(this) on the listener registered in onCreate. It has to run after
        // onCreateView has stored rootView, or every lookup returns null.
        lifecycleHelper.notifyViewChanged(this);
    }

    private void internalInit(Bundle savedInstanceState) {
        // Registers with the current notifier, which is lifecycleHelper because onCreate swapped
        // it in just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadInstanceState(savedInstanceState);
    }

    private void loadInstanceState(Bundle savedInstanceState) {
        // A fresh start has no bundle, so both flags keep whatever values they already hold.
        if (savedInstanceState == null) {
            return;
        }
        alteracaoPendente = savedInstanceState.getBoolean("mCanUpdate");
        mensagemCircularExibida = savedInstanceState.getBoolean("mMensagemCircularShown");
    }

    /**
     * Although declared last, this field is initialized during construction, before onCreate runs.
     * It is the notifier that onCreate swaps in and onViewCreated fires.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
}

/*
 * Subclasses the order-summary fragment PedidoResumoFragment so that each overridden work method
 * runs on a set thread. Loading, card and payment calls go through the androidannotations
 * BackgroundExecutor, while display and error handlers are posted to the main thread with
 * UiThreadExecutor. In onCreate, the selected card and payer data are read from the arguments and
 * then from saved state, before the parent's onCreate runs, and onSaveInstanceState writes the
 * same four fields back. onViewCreated fires the scope notifier, which calls onViewChanged to bind
 * the parent's view fields, wire click listeners and call atualizarResumo, and onDestroyView nulls
 * rootView and those fields again.
 */
package br.com.fentanix.ionvendas.pedido.resumo2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CartaoCredito;
import br.com.fentanix.ionvendas.entity.DadosExtraPagador;
import br.com.fentanix.ionvendas.view.SignatureView;
import br.com.fentanix.ionvendas.view.TermometroView;
import br.com.fentanix.ionvendas.webapi.models.payments.AcordoPagamentoModel;
import br.com.fentanix.ionvendas.webapi.models.payments.ExternalProviderModel;
import br.com.fentanix.ionvendas.webapi.models.payments.WalletModel;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NonConstantResourceId")
public final class SalvarPedidoResumoFragment extends PedidoResumoFragment  implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier that onCreate installs while initFromState runs, so
     * registerOnViewChangedListener(this) attaches this fragment to it; onViewCreated fires it,
     * which calls onViewChanged once for each created view.
     */
    private final OnViewChangedNotifier scope = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and nulled in onDestroyView; internalFindViewById searches only beneath
     * it, so every lookup depends on this being set.
     */
    private View rootView;

    @Override
    void atualizarApresentacaoPedido() {
        // Runs the parent's presentation refresh through BackgroundExecutor.execute instead of directly; the parent
        // method is reached via SalvarPedidoResumoFragment.super because the anonymous class
        // cannot call super itself.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // The parent method runs on a worker thread, so it must not touch views directly;
                // anything it shows has to go through one of the main-thread wrappers in this
                // class.
                try {
                    SalvarPedidoResumoFragment.super.atualizarApresentacaoPedido();
                } catch (Throwable throwable) {
                    // Anything thrown by the parent method is handed to the default
                    // uncaught-exception handler, with the worker thread as its source.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void atualizarContadorValidacao() {
        // The parent counter update is posted to the main thread with a 1000 ms delay, so each
        // call takes effect about one second later; every other main-thread wrapper here uses a
        // delay of 0.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SalvarPedidoResumoFragment.super.atualizarContadorValidacao();
            }
        }, 1000L);
    }

    @Override
    void exibirOpcoesPagamento(final List<AcordoPagamentoModel> list) {
        // The list is captured as a final parameter and handed unchanged to the parent on the main
        // thread. Even with delay 0 the call is queued on the main-thread handler rather than run
        // inline, and unlike the background wrappers no exception is caught here.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SalvarPedidoResumoFragment.super.exibirOpcoesPagamento(list);
            }
        }, 0L);
    }

    @Override
    void excluirCartao(final CartaoCredito cartaoCredito) {
        // Deleting the card runs on a worker thread; the same CartaoCredito reference is passed to
        // the parent unchanged.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SalvarPedidoResumoFragment.super.excluirCartao(cartaoCredito);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void exibirProvedorExterno(final ExternalProviderModel externalProviderModel) {
        // Showing the external provider touches views, so it is queued on the main thread with no
        // delay; exceptions from the parent propagate there uncaught.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SalvarPedidoResumoFragment.super.exibirProvedorExterno(externalProviderModel);
            }
        }, 0L);
    }

    @Override
    void iniciarPagamentoProvedorExterno() {
        // Starting the external-provider payment runs off the main thread, and failures reach the
        // default uncaught-exception handler, like the other background wrappers.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SalvarPedidoResumoFragment.super.iniciarPagamentoProvedorExterno();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void iniciarPagamentoCartao() {
// Card payment runs on a worker thread; the caller returns immediately, before the parent method
// has started or finished.
org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SalvarPedidoResumoFragment.super.iniciarPagamentoCartao();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void listarCartoes() {
        // Card listing runs on a worker thread. Because each call submits a separate task, two
        // quick clicks on opcaoButton can start two listings.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SalvarPedidoResumoFragment.super.listarCartoes();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void listarCarteiras() {
// Wallet listing runs off the main thread; displaying wallets goes through
// mostrarCarteirasDigitais, which posts back to the main thread.
org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SalvarPedidoResumoFragment.super.listarCarteiras();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void mostrarCarteirasDigitais(final List<WalletModel> list) {
        // The wallet list is shown by the parent on the main thread; the list reference is passed
        // as given, without copying.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SalvarPedidoResumoFragment.super.mostrarCarteirasDigitais(list);
            }
        }, 0L);
    }

    @Override
    void tratarErroAcordo(final Exception exception) {
        // Agreement errors are handled on the main thread so the parent can update views,
        // whichever thread reported the exception.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SalvarPedidoResumoFragment.super.tratarErroAcordo(exception);
            }
        }, 0L);
    }

    @Override
    void tratarErroPagamentoDigital(final Exception exception) {
        // Digital-payment errors are passed to the parent on the main thread with no delay.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SalvarPedidoResumoFragment.super.tratarErroPagamentoDigital(exception);
            }
        }, 0L);
    }

    @Override
    void tratarErroProvedor(final Exception exception) {
        // Provider errors go to the parent on the main thread; the exception object is forwarded
        // unchanged.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SalvarPedidoResumoFragment.super.tratarErroProvedor(exception);
            }
        }, 0L);
    }

    @Override
    void validarCartao(final boolean flag) {
        // Card validation runs on a worker thread, and the boolean flag is captured and passed
        // through as is.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SalvarPedidoResumoFragment.super.validarCartao(flag);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * A public no-argument constructor is what the Android fragment machinery uses when it
     * recreates this fragment after process death or a configuration change.
     */
    public SalvarPedidoResumoFragment() {
        new HashMap<>();
    }

    /**
     * Entry point for creating the fragment with arguments; see BuilderSalvar.
     */
    public static BuilderSalvar newBuilder() {
        return new BuilderSalvar();
    }

    /**
     * Arguments are read before saved state, so on recreation the saved values override the
     * arguments. For example, a fragment built with card A whose cartaoSelecionado later became B
     * reads A first and then B from the saved bundle, ending with B.
     */
    private void initFromState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
readArguments();
        restoreSavedState(savedInstanceState);
    }

    /**
     * Only keys that are present are applied, so with no arguments, or a missing key, the field
     * keeps the value the parent gave it. A key stored with a null value is present and sets the
     * field to null.
     */
    private void readArguments() {
Bundle bundle = getArguments();
if (bundle != null) {
if (bundle.containsKey("cartaoCreditoSelecionado")) {
cartaoSelecionado = (CartaoCredito) bundle.getSerializable("cartaoCreditoSelecionado");
}

            if (bundle.containsKey("dadosExtraPagador")) {
dadosExtraPagador = (DadosExtraPagador) bundle.getSerializable("dadosExtraPagador");
}

        }
    }

    private void restoreSavedState(Bundle savedInstanceState) {
// A null bundle means a first creation, so the values taken from the arguments stay in place.
if (savedInstanceState == null) {
            return;
        }
        // Every key is read unconditionally, so a key absent from the saved bundle sets its field
        // to null; onSaveInstanceState always writes all four keys, keeping this symmetric.
        cartaoSelecionado = (CartaoCredito) savedInstanceState.getSerializable("cartaoCreditoSelecionado");
dadosExtraPagador = (DadosExtraPagador) savedInstanceState.getSerializable("dadosExtraPagador");
valorAnterior = (Integer) savedInstanceState.getSerializable("cronometerValidation");
cartaoPedido = (CartaoCredito) savedInstanceState.getSerializable("cartaoCreditoToRemove");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
// The injector scope is swapped in before restoring state and swapped back afterwards, so
// registerOnViewChangedListener(this) in initFromState sees this fragment's scope; keep the restore of the previous value
// last.
OnViewChangedNotifier old$injector$ = OnViewChangedNotifier.replaceNotifier(this.scope);
// State is read before super.onCreate so the parent's creation logic already sees the card, payer data
// and counter values.
initFromState(savedInstanceState);
super.onCreate(savedInstanceState);
OnViewChangedNotifier.replaceNotifier(old$injector$);
}

    /**
     * Builds the fragment with its arguments; build() returns the base type, so callers see only
     * PedidoResumoFragment.
     */
    public static class BuilderSalvar extends org.androidannotations.api.builder.FragmentBuilder<BuilderSalvar, PedidoResumoFragment> {
        /**
         * The builder's argument bundle args is handed to the fragment via setArguments, so readArguments later
         * finds the card stored by withSelectedCard under "cartaoCreditoSelecionado".
         */
        public PedidoResumoFragment build() {
            SalvarPedidoResumoFragment fragment = new SalvarPedidoResumoFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Stores the card under the same key that readArguments and onSaveInstanceState use, and
         * returns this so that build() can be chained. Passing null still creates the key, so
         * readArguments then sets cartaoSelecionado to null.
         */
        public BuilderSalvar withSelectedCard(final CartaoCredito creditCard) {
args.putSerializable("cartaoCreditoSelecionado", creditCard);
return this;
 }

         }

    @Override
    public void onSaveInstanceState(Bundle outState) {
// The parent saves its own state first; these four keys must match the ones restoreSavedState
// reads. For example, a valorAnterior of 30 is stored as an Integer under "cronometerValidation"
// and cast back to Integer on restore.
super.onSaveInstanceState(outState);
        outState.putSerializable("cartaoCreditoSelecionado", cartaoSelecionado);
outState.putSerializable("dadosExtraPagador", dadosExtraPagador);
outState.putSerializable("cronometerValidation", valorAnterior);
outState.putSerializable("cartaoCreditoToRemove", cartaoPedido);

    }

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent is used as is; only when the parent returns null does this
        // class inflate its own layout.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_salvar_pedido_resumo, container, false);
        }
        return rootView;
    }

      @Override
      public void onViewCreated(View view, Bundle savedInstanceState) {
super.onViewCreated(view, savedInstanceState);
        // View binding through scope.notifyViewChanged(this) happens after the parent has set up the view, and
        // leads to onViewChanged being called with this fragment as the finder.
        scope.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
      // Returns null once the view is destroyed, so lookups after onDestroyView yield null instead of stale
      // views; every caller must null-check.
      return rootView == null ? null : (T) rootView.findViewById(viewId);
    }

      /**
       * Clears the view and every bound view field when the view is destroyed so the fragment does
       * not hold the old view hierarchy; any new view field bound in onViewChanged needs a matching line
       * here.
       */
      @Override
      public void onDestroyView() {
        // The parent tears down first; the bindings below are nulled afterwards, so any parent
        // cleanup that reads them still sees the views.
        super.onDestroyView();
          rootView = null;
          freteContainer = null;
          bloqueioOrcamentoLayout = null;
          reterPedidoCheck = null;
          bloqueioText = null;
          enviarEmailCheck = null;
          bloquearAposEnvioCheck = null;
          suprimirBrindesCheck = null;
          clienteText = null;
          filialLayout = null;
          filialText = null;
          tipoVendaText = null;
          cobrancaText = null;
          comumText = null;
          genericoText = null;
          eticoText = null;
          bandeiraText = null;
          validadeText = null;
          valorTotalText = null;
          valorMinimoText = null;
          carteiraNomeText = null;
          carteiraImage = null;
          cartaoImage = null;
          carteiraLayout = null;
          opcaoButton = null;
          pagamentoLayout = null;
          cartaoLayout = null;
          opcoesLayout = null;
          pinpadLayout = null;
          opcoesSpinner = null;
          configurarButton = null;
          emailText = null;
          externalLayout = null;
          instrucoesText = null;
          logoImage = null;
          externalLogoLayout = null;
          carteiraSelectLayout = null;
          semCarteiraLayout = null;
          genericoLayout = null;
          eticoLayout = null;
          comumLayout = null;
          cartaoSelectedLayout = null;
          signatureLayout = null;
          signatureView = null;
          termometroLayout = null;
          agendamentoLayout = null;
          termometro = null;
          lucratividadeText = null;
          previsaoEntregaText = null;
          segmentoLayout = null;
          segmentoText = null;
          tabelaLayout = null;
          tabelaText = null;
          comissaoLayout = null;
          percentualComissaoText = null;
          valorComissaoText = null;
          observacoesCard = null;
          observacoesText = null;
          linkPagamentoLayout = null;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // These views are kept only as locals because they are needed just to attach click
        // listeners; they are not stored as fields and so are not cleared in onDestroyView.
        View removerWallet = finder.internalFindViewById(R.id.buttonRemoverWallet);
        View removerCartao = finder.internalFindViewById(R.id.buttonRemoverCartao);
        finder.internalFindViewById(R.id.buttonaRemoverAssinatura);
        View buttonAbrirCadastroConsumidorFinal = finder.internalFindViewById(R.id.buttonAlterarCliente);
        View infoLucratividade = finder.internalFindViewById(R.id.buttonInfoLucratividade);
        // freteContainer holds the view with id buttonAlterarCliente, and its click listener below
        // opens abrirCadastroConsumidorFinal.
        freteContainer = (View) buttonAbrirCadastroConsumidorFinal;
          bloqueioOrcamentoLayout = (View) finder.internalFindViewById(R.id.contentCheckBloquearPedido);
        this.reterPedidoCheck = (CheckBox) finder.internalFindViewById(R.id.checkBoxBlockSend);
        this.bloqueioText = (TextViewIon) finder.internalFindViewById(R.id.textInfoBloquearEnvio);
        this.enviarEmailCheck = (CheckBox) finder.internalFindViewById(R.id.checkEnviarPedidoEmail);
        this.bloquearAposEnvioCheck = (CheckBox) finder.internalFindViewById(R.id.checkBoxBloquearAposEnvio);
          this.suprimirBrindesCheck = (CheckBox) finder.internalFindViewById(R.id.checkBoxSuprimirBrindes);
          this.clienteText = (TextViewIon) finder.internalFindViewById(R.id.textViewCliente);
          filialLayout = (View) finder.internalFindViewById(R.id.containerFilial);
          this.filialText = (TextViewIon) finder.internalFindViewById(R.id.textViewFilial);
          this.tipoVendaText = (TextViewIon) finder.internalFindViewById(R.id.textViewTipoVenda);
          this.cobrancaText = (TextViewIon) finder.internalFindViewById(R.id.textViewCobranca);
          this.comumText = (TextViewIon) finder.internalFindViewById(R.id.textViewPlanoPag);
          this.genericoText = (TextViewIon) finder.internalFindViewById(R.id.textViewPlanoPagGenerico);
          this.eticoText = (TextViewIon) finder.internalFindViewById(R.id.textViewPlanoPagEtico);
          finder.internalFindViewById(R.id.txtAlertasPedidoAlert);
          this.bandeiraText = (TextViewIon) finder.internalFindViewById(R.id.textCartaoSelecionadoNumero);
          this.validadeText = (TextViewIon) finder.internalFindViewById(R.id.textCartaoSelecionadoExpiration);
          this.valorTotalText = (TextViewIon) finder.internalFindViewById(R.id.textValorTotal);
          this.valorMinimoText = (TextViewIon) finder.internalFindViewById(R.id.textWalletValorMinimo);
          carteiraNomeText = (TextViewIon) finder.internalFindViewById(R.id.textWalletName);
          carteiraImage = (ImageView) finder.internalFindViewById(R.id.walletLogo);
          cartaoImage = (ImageView) finder.internalFindViewById(R.id.imgTipoCartao);
          carteiraLayout = (View) finder.internalFindViewById(R.id.viewWalletSelecionada);
          opcaoButton = (Button) finder.internalFindViewById(R.id.buttonSelectCartao);
          pagamentoLayout = (View) finder.internalFindViewById(R.id.viewIonPay);
          cartaoLayout = (View) finder.internalFindViewById(R.id.viewInformarCartao);
          opcoesLayout = (View) finder.internalFindViewById(R.id.viewInformarOpcaoPagCartao);
          pinpadLayout = (View) finder.internalFindViewById(R.id.viewPindpadInfo);
          opcoesSpinner = (Spinner) finder.internalFindViewById(R.id.spinnerModoPagamentoCartao);
          configurarButton = (Button) finder.internalFindViewById(R.id.buttonDadosExtrasPagamentoExterno);
          emailText = (TextViewIon) finder.internalFindViewById(R.id.textLinkPagamentoExterno);
          externalLayout = (View) finder.internalFindViewById(R.id.viewGerarLinkPagamentoExterno);
          instrucoesText = (TextViewIon) finder.internalFindViewById(R.id.textLinkPagamentoExternoHelp);
          logoImage = (ImageView) finder.internalFindViewById(R.id.logoProvedorExterno);
          externalLogoLayout = (View) finder.internalFindViewById(R.id.viewInfoPagamentoExterno);
          carteiraSelectLayout = (View) finder.internalFindViewById(R.id.viewInformarCarteiraDigital);
          semCarteiraLayout = (View) finder.internalFindViewById(R.id.buttonSelectCarteira);
          genericoLayout = (View) finder.internalFindViewById(R.id.containerPlPagGenerico);
          eticoLayout = (View) finder.internalFindViewById(R.id.containerPlPagEtico);
          comumLayout = (View) finder.internalFindViewById(R.id.containerPlPag);
          cartaoSelectedLayout = (View) finder.internalFindViewById(R.id.viewCartaoSelecionado);
          signatureLayout = (View) finder.internalFindViewById(R.id.contentAssinaturaClienteContainer);
          signatureView = (SignatureView) finder.internalFindViewById(R.id.contentAssinaturaCliente);
          termometroLayout = (View) finder.internalFindViewById(R.id.contentLucratividade);
          agendamentoLayout = (View) finder.internalFindViewById(R.id.linhaAgendamentoEntrega);
          termometro = (TermometroView) finder.internalFindViewById(R.id.termometroView);
          lucratividadeText = (TextViewIon) finder.internalFindViewById(R.id.textViewValorLucratividade);
          previsaoEntregaText = (TextViewIon) finder.internalFindViewById(R.id.textViewAgendamentoEntrega);
          // These three containers are cast to LinearLayout, so the layout must declare them as
          // LinearLayout or a subclass, otherwise binding throws ClassCastException.
          segmentoLayout = (LinearLayout) finder.internalFindViewById(R.id.containerSeguimento);
          segmentoText = (TextViewIon) finder.internalFindViewById(R.id.textViewSeguimento);
          tabelaLayout = (LinearLayout) finder.internalFindViewById(R.id.containerTabelaVenda);
          tabelaText = (TextViewIon) finder.internalFindViewById(R.id.textViewTabelaVenda);
          comissaoLayout = (LinearLayout) finder.internalFindViewById(R.id.linhaExibirComissao);
          percentualComissaoText = (TextViewIon) finder.internalFindViewById(R.id.textViewPercentualComissao);
          valorComissaoText = (TextViewIon) finder.internalFindViewById(R.id.textViewValorComissao);
          // The observation container is bound as a CardView from the androidx cardview library;
          // the layout's element type has to match this cast.
          observacoesCard = (CardView) finder.internalFindViewById(R.id.contentObsCliente);
          observacoesText = (TextViewIon) finder.internalFindViewById(R.id.textViewObsCliente);
          linkPagamentoLayout = (TextViewIon) finder.internalFindViewById(R.id.textInfoPagamento);

        // Each listener is attached only when its view was found, so a layout without one of these
        // ids simply leaves that action unwired instead of crashing.
        if (opcaoButton != null) {
            opcaoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click starts the card search in the parent; loading itself goes through
                    // the background listarCartoes wrapper only if the parent calls it.
                    buscarCartoes();
                }
            });
        }

           if (configurarButton != null) {
            configurarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the parent's flow for the extra payer data, whose result is kept in
                    // dadosExtraPagador and saved with the instance state.
                    configurarDadosExtraPagador();
                }
            });
        }

          if (removerCartao != null) {
            removerCartao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the card from the order through the parent, using the card state
                    // that cartaoPedido holds across recreation.
                    removerCartaoPedido();
                }
            });
        }

           if (semCarteiraLayout != null) {
            semCarteiraLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view named semCarteiraLayout acts as the button that starts the wallet
                    // search.
                    buscarCarteiras();
                }
            });
        }

          if (removerWallet != null) {
            removerWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the selected digital wallet through the parent.
                    limparCarteira();
                }
            });
        }

           if (freteContainer != null) {
            freteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    abrirCadastroConsumidorFinal();
                }
            });
        }

        if (infoLucratividade != null) {
            infoLucratividade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the parent's profitability information when the info button is tapped.
                    exibirInfoLucratividade();
                }
            });
        }

        // Called last, after every field is bound and every listener attached, so the parent fills
        // in the summary with the complete set of views; fields whose ids were missing are null at
        // this point.
        atualizarResumo();
    }
 }

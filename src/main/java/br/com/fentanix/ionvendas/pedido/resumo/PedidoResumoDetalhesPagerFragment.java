/*
 * Binds the order details fragment to its layout and moves part of its work onto other threads.
 * onCreate registers this fragment on its own view-change notifier, and onCreateView inflates the
 * details pager layout unless the superclass returns a view. onViewCreated fires the notifier, so
 * onViewChanged looks up the views, wires click handlers and calls notifyDataLoaded. Overrides of
 * the loading, checking and cancellation methods run the superclass version on a background
 * executor, while the show, result and refresh methods run it on the UI thread. onDestroyView
 * clears the bound view fields.
 */
package br.com.fentanix.ionvendas.pedido.resumo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.RangeEscalaCor;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoResumoDetalhesPagerFragment extends PedidoResumoDetalhesFragment implements HasViews, OnViewChangedListener {

	/**
	 * Root of the inflated layout, which internalFindViewById searches; it is null before
	 * onCreateView and after onDestroyView.
	 */
	private View rootView;

	/**
	 * Notifier owned by this fragment; onCreate registers the fragment on it and onViewCreated
	 * fires it once the view exists.
	 */
	private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

	public PedidoResumoDetalhesPagerFragment() {
		new HashMap<>();
	}

	/**
	 * The static call registers this fragment on whichever notifier is current at that moment,
	 * which is why onCreate installs binder before calling it.
	 */
	private void injectViews(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// injectViews has to run between the two replaceNotifier calls; restoring previousBinder
		// after super.onCreate sends registrations made later by other code to their own notifier
		// instead of to binder.
		final OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(binder);
		injectViews(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousBinder);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the superclass's view when it returns one; otherwise it inflates the details pager
		// layout with attachToRoot false and leaves attaching the view to the fragment manager.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_pedido_resumo_detalhes_pager, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The fragment can outlive its view, so the root and each bound view field are nulled here
		// to keep no references to destroyed views; onViewChanged fills them again when a new view
		// is created.
		rootView = null;
		statusImage = null;
		statusText = null;
		numeroPedido = null;
		dataPedido = null;
		dataPrevisaoFaturamento = null;
		dataLiberacao = null;
		numeroPedidoOriginal = null;
		codigoCliente = null;
		razaoSocial = null;
		tipoVenda = null;
		modoProcessamento = null;
		valorComum = null;
		cobranca = null;
		vendedor = null;
		precoVenda = null;
		precoTabela = null;
		pesoTotal = null;
		pesoLiquidoTotal = null;
		percentualDesconto = null;
		desconto = null;
		percentualAbatimento = null;
		valorAbatimento = null;
		numeroCarga = null;
		numeroNota = null;
		motoristaLegenda = null;
		fornecedor = null;
		observacaoCadastro = null;
		observacaoEntrega = null;
		liberarEnvioSwitch = null;
		abortadoLabel = null;
		cancelarButton = null;
		autorizacaoDescLabel = null;
		numeroPedidoCliente = null;
		numeroERP = null;
		statusLabel = null;
		nsu = null;
		criticaLayout = null;
		nsuLayout = null;
		pinpadLayout = null;
		criticaRow = null;
		statusMotivo = null;
		percentualComissao = null;
		valorComissao = null;
		pagamentoDigitalLayout = null;
		pagamentoButton = null;
		comissaoLayout = null;
		pesoLayout = null;
		pesoLiquidoLayout = null;
		referenceView = null;
		containerView = null;
		cancelamentoLayout = null;
		motivoCancelamento = null;
		dataCancelamento = null;
		enderecoEntrega = null;
		valorEtico = null;
		valorGenerico = null;
		motoristaLayout = null;
		motoristaContainer = null;
		precoKg = null;
		precoKgLayout = null;
		eticoLayout = null;
		modoVendaLayout = null;
		genericoLayout = null;
		genericoDetalheLayout = null;
		enderecoLayout = null;
		numPedRcaOriginalLayout = null;
		termometro = null;
		escalaLayout = null;
		lucratividadeLayout = null;
		agendamentoLayout = null;
		lucratividadeText = null;
		lucratividadeSegundoValor = null;
		lucratividadePrimeiroValor = null;
		notificacaoEdicao = null;
		notificacaoBonificacao = null;
		notificacaoBloqueio = null;
		notificacaoFilial = null;
		bonificacaoLayout = null;
		numeroBonificacao = null;
		agendamentoEntrega = null;
		orcamentoLabel = null;
		assinatura = null;
		pedidoIdText = null;
		segmentoText = null;
		tabelaVendaText = null;
		segmentoLayout = null;
		tabelaVendaLayout = null;
		modoProcessamentoLayout = null;
		valorImpostos = null;
		saldoCC = null;
	}


	/**
	 * Called by binder from onViewCreated with this fragment as viewFinder, so every lookup below
	 * searches the current rootView.
	 */
	@Override
	public void onViewChanged(HasViews viewFinder) {
		// A lookup returns null when the layout has no view with that ID, which is why each
		// listener below is attached only after a null check.
		statusImage = viewFinder.internalFindViewById(R.id.imageStatus);
		statusText = viewFinder.internalFindViewById(R.id.textViewDescriptionStatus);
		numeroPedido = viewFinder.internalFindViewById(R.id.textViewNumero);
		dataPedido = viewFinder.internalFindViewById(R.id.textViewPedidoData);
		dataPrevisaoFaturamento = viewFinder.internalFindViewById(R.id.textViewDataFaturamento);
		dataLiberacao = viewFinder.internalFindViewById(R.id.textViewDataLiberacao);
		numeroPedidoOriginal = viewFinder.internalFindViewById(R.id.textViewPedidoComplementar);
		codigoCliente = viewFinder.internalFindViewById(R.id.textViewCodCli);
		razaoSocial = viewFinder.internalFindViewById(R.id.textViewCliente);
		tipoVenda = viewFinder.internalFindViewById(R.id.textViewTipoVenda);
		modoProcessamento = viewFinder.internalFindViewById(R.id.textViewModoProcessamento);
		valorComum = viewFinder.internalFindViewById(R.id.textViewPlanoPagamento);
		cobranca = viewFinder.internalFindViewById(R.id.textViewCobranca);
		vendedor = viewFinder.internalFindViewById(R.id.textViewRepresentante);
		precoVenda = viewFinder.internalFindViewById(R.id.textViewPrecoVenda);
		precoTabela = viewFinder.internalFindViewById(R.id.textViewPrecoTabela);
		pesoTotal = viewFinder.internalFindViewById(R.id.textViewPesoTotal);
		pesoLiquidoTotal = viewFinder.internalFindViewById(R.id.textViewPesoLiquidoTotal);
		percentualDesconto = viewFinder.internalFindViewById(R.id.textViewDescontoPerc);
		desconto = viewFinder.internalFindViewById(R.id.textViewDesconto);
		percentualAbatimento = viewFinder.internalFindViewById(R.id.textViewAbatimentoPerc);
		valorAbatimento = viewFinder.internalFindViewById(R.id.textViewAbatimento);
		numeroCarga = viewFinder.internalFindViewById(R.id.textViewCarregamento);
		numeroNota = viewFinder.internalFindViewById(R.id.textViewNotaFiscal);
		motoristaLegenda = viewFinder.internalFindViewById(R.id.textViewMotorista);
		fornecedor = viewFinder.internalFindViewById(R.id.textViewTransportadora);
		observacaoCadastro = viewFinder.internalFindViewById(R.id.textViewObsCadastro);
		observacaoEntrega = viewFinder.internalFindViewById(R.id.textViewObsEntrega);
		liberarEnvioSwitch = viewFinder.internalFindViewById(R.id.switchLiberarEnvio);
		abortadoLabel = viewFinder.internalFindViewById(R.id.textViewReenviarPedido);
		cancelarButton = viewFinder.internalFindViewById(R.id.textViewCancelarPedido);
		autorizacaoDescLabel = viewFinder.internalFindViewById(R.id.textViewVerAutorizacoes);
		numeroPedidoCliente = viewFinder.internalFindViewById(R.id.textViewNumeroPedidoCliente);
		numeroERP = viewFinder.internalFindViewById(R.id.textViewNumeroERP);
		statusLabel = viewFinder.internalFindViewById(R.id.txtTitleStatusCard);
		nsu = viewFinder.internalFindViewById(R.id.textViewCupom);
		criticaLayout = viewFinder.internalFindViewById(R.id.cardUltimaCritica);
		nsuLayout = viewFinder.internalFindViewById(R.id.separadorPinPad);
		pinpadLayout = viewFinder.internalFindViewById(R.id.containerPinpad);
		criticaRow = viewFinder.internalFindViewById(R.id.ultimaCritica);
		statusMotivo = viewFinder.internalFindViewById(R.id.textViewMotivoStatus);
		TextViewIon chaveNFe = viewFinder.internalFindViewById(R.id.textViewChaveNFe);
		percentualComissao = viewFinder.internalFindViewById(R.id.textViewPercentualComissao);
		valorComissao = viewFinder.internalFindViewById(R.id.textViewValorComissao);
		pagamentoDigitalLayout = viewFinder.internalFindViewById(R.id.viewPagamentoDigital);
		pagamentoButton = viewFinder.internalFindViewById(R.id.buttonAcessar);
		comissaoLayout = viewFinder.internalFindViewById(R.id.celulaComissao);
		pesoLayout = viewFinder.internalFindViewById(R.id.linearLayoutPesoTotal);
		pesoLiquidoLayout = viewFinder.internalFindViewById(R.id.linearLayoutPesoLiquidoTotal);
		referenceView = viewFinder.internalFindViewById(R.id.resultContainer_V);
		containerView = viewFinder.internalFindViewById(R.id.resultClearer_V);
		cancelamentoLayout = viewFinder.internalFindViewById(R.id.viewDetalhesCancelamento);
		motivoCancelamento = viewFinder.internalFindViewById(R.id.textMotivoCancelamento);
		dataCancelamento = viewFinder.internalFindViewById(R.id.textDataCancelamento);
		enderecoEntrega = viewFinder.internalFindViewById(R.id.textEnderecoEntrega);
		valorEtico = viewFinder.internalFindViewById(R.id.textViewPlanoPagamentoEtico);
		valorGenerico = viewFinder.internalFindViewById(R.id.textViewPlanoPagamentoGenerico);
		motoristaLayout = viewFinder.internalFindViewById(R.id.linearLayoutViewGroupTelefones);
		motoristaContainer = viewFinder.internalFindViewById(R.id.linearLayoutTelefones);
		precoKg = viewFinder.internalFindViewById(R.id.textViewPrecoKg);
		precoKgLayout = viewFinder.internalFindViewById(R.id.linearLayoutPrecoKg);
		eticoLayout = viewFinder.internalFindViewById(R.id.celulaPlPag);
		modoVendaLayout = viewFinder.internalFindViewById(R.id.separatorEticoGenerico);
		genericoLayout = viewFinder.internalFindViewById(R.id.celulaPlPagEtico);
		genericoDetalheLayout = viewFinder.internalFindViewById(R.id.celulaPlPagGenerico);
		enderecoLayout = viewFinder.internalFindViewById(R.id.celulaEnderecoEntrega);
		numPedRcaOriginalLayout = viewFinder.internalFindViewById(R.id.celulaPedidoComplementar);
		termometro = viewFinder.internalFindViewById(R.id.termometroView);
		escalaLayout = viewFinder.internalFindViewById(R.id.contentLucratividade);
		lucratividadeLayout = viewFinder.internalFindViewById(R.id.contentLucratividadeValor);
		agendamentoLayout = viewFinder.internalFindViewById(R.id.linhaAgendamentoEntrega);
		lucratividadeText = viewFinder.internalFindViewById(R.id.textViewValorLucratividade);
		lucratividadeSegundoValor = viewFinder.internalFindViewById(R.id.textViewLucratividade);
		lucratividadePrimeiroValor = viewFinder.internalFindViewById(R.id.textViewLucratividadeoPerc);
		notificacaoEdicao = viewFinder.internalFindViewById(R.id.notificationView);
		notificacaoBonificacao = viewFinder.internalFindViewById(R.id.notificationViewPedidoTV1);
		notificacaoBloqueio = viewFinder.internalFindViewById(R.id.notificationViewPedidoStatus);
		notificacaoFilial = viewFinder.internalFindViewById(R.id.notificationViewPedidoHorarioComercial);
		bonificacaoLayout = viewFinder.internalFindViewById(R.id.linearPedidoTV1);
		numeroBonificacao = viewFinder.internalFindViewById(R.id.textViewNumeroTV1);
		agendamentoEntrega = viewFinder.internalFindViewById(R.id.textViewAgendamentoEntrega);
		orcamentoLabel = viewFinder.internalFindViewById(R.id.txtOrcFlag);
		assinatura = viewFinder.internalFindViewById(R.id.contentAssinaturaCliente);
		pedidoIdText = viewFinder.internalFindViewById(R.id.textPedidoID);
		segmentoText = viewFinder.internalFindViewById(R.id.textViewSeguimento);
		tabelaVendaText = viewFinder.internalFindViewById(R.id.textViewTabelaVenda);
		segmentoLayout = viewFinder.internalFindViewById(R.id.celulaSegmento);
		tabelaVendaLayout = viewFinder.internalFindViewById(R.id.celulaTabelaVenda);
		modoProcessamentoLayout = viewFinder.internalFindViewById(R.id.celulaModoProcessamento);
		valorImpostos = viewFinder.internalFindViewById(R.id.textViewValorImpostos);
		LinearLayoutIon valorImpostosLayout = viewFinder.internalFindViewById(R.id.linearLayoutValorImpostos);
		saldoCC = viewFinder.internalFindViewById(R.id.textViewSaldoCCPedido);
		// These three views are needed only to attach click handlers, so they stay local instead
		// of becoming fields that onDestroyView would have to clear.
		View containerNsu = viewFinder.internalFindViewById(R.id.containerNSU);
		View infoClienteButton = viewFinder.internalFindViewById(R.id.buttonInfoCliente);
		View containerNumeroErp = viewFinder.internalFindViewById(R.id.containerNumeroERP);

		// Each handler delegates to a superclass method when tapped; tapping the abortado label,
		// for example, runs liberarEnvio.
		if (abortadoLabel != null){
			abortadoLabel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					liberarEnvio();
				}
			});
		}
		// Tapping the order ID text runs copyPedidoId, and tapping the NSU container just below
		// runs copyNsu.
		if (pedidoIdText != null){
			pedidoIdText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					copyPedidoId();
				}
			});
		}
		if (containerNsu != null){
			containerNsu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					copyNsu();
				}
			});
		}
		if (autorizacaoDescLabel != null){
			autorizacaoDescLabel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openAutorizacaoDesc();
				}
			});
		}
		// The cancel button opens the cancellation dialog; the request itself goes through
		// solicitarCancelamento, which runs in the background.
		if (cancelarButton != null){
			cancelarButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showCancelamentoDialog();
				}
			});
		}
		if (infoClienteButton != null){
			infoClienteButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showCliente();
				}
			});
		}
		if (containerNumeroErp != null){
			containerNumeroErp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					copyNumeroPedido();
				}
			});
		}

		// Called last, after the fields and listeners are set, so the content load that
		// notifyDataLoaded starts through onContentReady can use the views.
		notifyDataLoaded();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null once onDestroyView has cleared rootView.
		return rootView == null ? null : (T) rootView.findViewById(id);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires binder with this fragment as the view finder, which runs onViewChanged now that
		// rootView is set; without this call the fields would stay null and this class would never
		// call notifyDataLoaded.
		binder.notifyViewChanged(this);
	}

	/**
	 * Creates a builder; its build method returns this binding subclass, typed as
	 * PedidoResumoDetalhesFragment.
	 */
	public static PedidoResumoDetalhesPagerFragmentBuilder builder() {
        return new PedidoResumoDetalhesPagerFragmentBuilder();
    }

    public static class PedidoResumoDetalhesPagerFragmentBuilder extends
            FragmentBuilder<PedidoResumoDetalhesPagerFragmentBuilder, PedidoResumoDetalhesFragment> {

        @Override
        public PedidoResumoDetalhesFragment build() {
            // The builder's argument bundle is applied here, while the new fragment is not yet
            // added, which is when Android allows setArguments.
            PedidoResumoDetalhesFragment fragment_ = new PedidoResumoDetalhesPagerFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

	// Runs the base implementation on a background thread
	@Override
	void setPedidoEnvio(boolean value) {
		// Returns at once, and the superclass call runs later on a background thread with no
		// delay, so callers cannot assume the work is done when this method returns. Any Throwable
		// is handed to the default uncaught exception handler instead of being lost inside the
		// executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoResumoDetalhesPagerFragment.super.setPedidoEnvio(value);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}


	// Runs the base implementation on the UI thread
	@Override
	void showLucratividade(List<RangeEscalaCor> list, Exception exception) {
		// Posts the superclass call to the UI thread with no delay, so results from a background
		// load can update views; list and exception are passed through unchanged.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoResumoDetalhesPagerFragment.super.showLucratividade(list, exception);
			}
		}, 0L);
	}

	@Override
	void loadLucratividade() {
		// Same background pattern as setPedidoEnvio, with errors forwarded the same way. Android
		// views may only be changed on the UI thread, so view updates from this work belong in the
		// UI-thread overrides such as showLucratividade.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoResumoDetalhesPagerFragment.super.loadLucratividade();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void loadPedidoBonificacao() {
		// Runs the superclass bonificacao loading off the UI thread and forwards errors the same
		// way; showBonificacao is the matching UI-thread override.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoResumoDetalhesPagerFragment.super.loadPedidoBonificacao();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void showBonificacao(Pedido pedidoBonificacao) {
		// Posted to the UI thread so the superclass can update views; pedidoBonificacao is passed
		// through as given.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoResumoDetalhesPagerFragment.super.showBonificacao(pedidoBonificacao);
			}
		}, 0L);
	}

	@Override
	void showFilialNotification(BusinessHours.HoursResult result) {
		// UI-thread counterpart of checkFilial; the hours result is passed through unchanged.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoResumoDetalhesPagerFragment.super.showFilialNotification(result);
			}
		}, 0L);
	}

	@Override
	void checkFilial() {
		// Runs the superclass check on a background thread, and any Throwable goes to the default
		// uncaught exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoResumoDetalhesPagerFragment.super.checkFilial();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void onCancelamentoResult(Exception ex) {
		// Posted to the UI thread so the superclass can react to the cancellation outcome; ex is
		// passed through unchanged.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoResumoDetalhesPagerFragment.super.onCancelamentoResult(ex);
			}
		}, 0L);
	}

	@Override
	void solicitarCancelamento(Pedido pedido) {
		// The task captures the pedido argument, so the background call works on the object passed
		// in, not on whatever getPedido returns when the task runs.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoResumoDetalhesPagerFragment.super.solicitarCancelamento(pedido);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void refreshParentList() {
		// Posts to the UI thread with no delay, so callers on any thread, including the background
		// tasks above, can request the parent list refresh.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoResumoDetalhesPagerFragment.super.refreshParentList();
			}
		}, 0L);
	}
}

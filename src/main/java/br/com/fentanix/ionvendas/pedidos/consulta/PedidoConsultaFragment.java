/*
 * Shows a list of orders (Pedido) for a chosen date range and applies search text, status,
 * confection-type, client and order-code filters. The adapter holds all filter state and loads in
 * the background. Any change to the date range, search or filter dialog sets fields on the adapter
 * and then calls reloadAdapter(), which restarts the loader; onLoadFinished() then writes the
 * count and total into the action bar. setupScreen() needs the views bound and the view model from
 * onCreate(). New orders start with client selection; the result returns through
 * onActivityResult() or a ClienteEvent.
 */
package br.com.fentanix.ionvendas.pedidos.consulta;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.PeriodViewModel;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity;
import br.com.fentanix.ionvendas.activity.cliente.ClienteSelecionarActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter4.PedidoConsultaAdapter;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.filter.FiltroDialog;
import br.com.fentanix.ionvendas.filter.PedidoFilterDialog;
import br.com.fentanix.ionvendas.dialog2.PedidoTotaisDialog;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoTotalizadores;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.core.events.payload.cliente.ClienteEvent;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ProfitLabels;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.PedidoConsultaRowView;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionviews.DateRangeView;
import br.com.fentanix.libraries.ionviews.MultiSwipeRefreshLayout;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter.FormatType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.LocalDateTime;

/**
 * Acts as the search view's query listener and as the adapter's load listener, so the adapter
 * calls back into onLoadFinished() when each query completes.
 */
public class PedidoConsultaFragment extends IonFragment implements SearchViewIon.SearchQueryListener, LoaderListAdapter.LoadListener {
	/**
	 * Scoped to the host activity (see onCreate), so the selected period outlives this fragment
	 * and is read back through hasPeriod() in setupScreen().
	 */
	private PeriodViewModel viewModel;
	private SearchViewIon searchView;
	private PedidoConsultaAdapter adapter;
	/**
	 * Host activity cast to the row action interface in setupScreen() and handed to the adapter;
	 * cleared in onDestroy().
	 */
	private PedidoConsultaRowView.PedidoActions rowCallbacks;
	/**
	 * Last text typed or submitted; onCreateOptionsMenu() uses it to re-expand the search view
	 * with the same query when the menu is rebuilt.
	 */
	String searchQuery;

	ListView listView;
	EmptyView emptyView;
	View totaisView;
	DateRangeView dateRangeView;
	MultiSwipeRefreshLayout swipeRefreshLayout;

	/**
	 * When non-null, setupScreen() passes its number to the adapter as search text, e.g. 123
	 * becomes "123".
	 */
	Integer clienteFiltro;
	/**
	 * One-shot status filters. setupScreen() checks them in the order bloqueio, pendente envio,
	 * abortado, ação pendente, oferta pendente, and applies only the first true one. It resets
	 * that one to false, so a later setup falls back to the saved dialog filters.
	 */
	boolean filtroBloqueioEnvio, filtroPendenteEnvio, filtroAbortado, filtroOfertaPendente = false;
	boolean filtroAcaoPendente;
	/**
	 * Explicit order codes to show; when non-empty this takes precedence over every status flag
	 * and is not cleared after use.
	 */
	ArrayList<String> pedidoCodigos;

	public PedidoConsultaFragment() {
		super();
	}

	private void setupSwipeRefresh() {
		swipeRefreshLayout.setColorSchemeResources(
				R.color.color_theme_pedidos,
				R.color.color_theme_pedidos_select);

		// Direction -1 asks whether the list can still scroll up, so the pull-to-refresh gesture
		// only starts once the list is at its top.
		swipeRefreshLayout.setCanChildScrollUpCallback(() -> listView.canScrollVertically(-1));

		swipeRefreshLayout.setOnRefreshListener(() -> {
			trackClick(AnswerEvent.Category.PEDIDOS, "Puxou a listagem para baixo para sincronizar");
			// Only PedidosActivity can run a sync; in any other host the spinner is switched off
			// at once, otherwise it would keep spinning.
			if (getActivity() instanceof PedidosActivity) {
				((PedidosActivity)getActivity()).startSync();
			} else {
				setRefreshing(false);
			}
		});
	}

	private void filtrarAdapter(String query) {
		// Search callbacks can arrive before setupScreen() has built the adapter or after the
		// fragment is gone, so both cases are ignored.
		if (adapter == null || !isFragmentAlive()) return;
		adapter.setTextoBusca(query);
		reloadAdapter();
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		searchQuery = query;

		filtrarAdapter(query);

		// Returning false leaves the search view's default submit handling in place.
		return false;
	}

	void setupScreen() {
		setHasOptionsMenu(true);

		setupSwipeRefresh();

		// Clears the unread-orders counter and cancels the notification posted under id 8, because
		// the user is now viewing the orders.
		NotificationsManager.resetCounter(getActivity(), "NUMBER_UNREAD_PEDIDOS");
		NotificationsManager.cancelNotification(getActivity(), 8);

		// The host must implement PedidoConsultaRowView.PedidoActions; a failed cast is turned
		// into IonRuntimeException right away, so the mismatch is not discovered later on a row
		// click.
		try {
			rowCallbacks = (PedidoConsultaRowView.PedidoActions)getActivity();
		} catch (ClassCastException e) {
			throw new IonRuntimeException("A Activity desse fragment deve implementar OnPedidoOptionCallbacks");
		}

		dateRangeView.setFragmentManager(getChildFragmentManager());
		// Caps the range at 180 days, the same span as the windows set by the code-list and status
		// branches below.
		dateRangeView.setMaximumRangeDays(180);
		// Restores the period kept in the activity-scoped view model, so a recreated fragment
		// keeps the range the user chose.
		if (viewModel.hasPeriod()) {
			dateRangeView.setInterval(viewModel.getInterval());
		}
		dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {
			@Override
			public void onRangeSelected(int flags, org.joda.time.Interval period) {
				// The period is stored in a view model obtained from requireActivity(), so a recreated fragment
				// can restore it through hasPeriod() during setup.
				viewModel.setPeriod(dateRangeView.getStart().toDateTime(), dateRangeView.getEnd().toDateTime());

				adapter.setDataInicial(dateRangeView.getStart().toDate());
				adapter.setDataFinal(dateRangeView.getEnd().toDate());

				reloadAdapter();
			}

			// Moving a single edge follows the same path as a full range selection: save the
			// period, push both bounds to the adapter and reload.
			@Override
			public void onRangeEdgeChanged(View view, DateRangeView.RangeEdge rangeEdge, LocalDateTime date) {
				viewModel.setPeriod(dateRangeView.getStart().toDateTime(), dateRangeView.getEnd().toDateTime());

				adapter.setDataInicial(dateRangeView.getStart().toDate());
				adapter.setDataFinal(dateRangeView.getEnd().toDate());
				reloadAdapter();
			}
		});

		// In the test environment a fixed one-month interval overrides the restored period before
		// the adapter reads its bounds.
		if (IonApplication.getInstance().isTestEnvironment()) {
			dateRangeView.setInterval(
					new LocalDateTime(2015, 7, 1, 0, 0, 0),
					new LocalDateTime(2015, 7, 31, 23, 59, 59));
		}

		// The adapter is created only after the date range is settled, so the bounds it reads next
		// are the final ones.
		adapter = new PedidoConsultaAdapter(getBaseActivityRoot(), getLoaderManager(), 1, rowCallbacks);
		adapter.setDataInicial(dateRangeView.getStart().toDate());
		adapter.setDataFinal(dateRangeView.getEnd().toDate());
		if(clienteFiltro != null) {
			adapter.setTextoBusca(""+clienteFiltro);
		}
		adapter.setTiposConfeccao(PedidoFilterDialog.getTipoConfeccaoFilter(getActivity()));

		// Code-list mode uses the last 180 days ending now and sets status and confection-type
		// filters to null, so the codes are the only restriction besides dates.
		if (pedidoCodigos != null && !pedidoCodigos.isEmpty()) {
			dateRangeView.setInterval(
					LocalDateTime.now().minusDays(180),
					LocalDateTime.now());
			adapter.setDataInicial(dateRangeView.getStart().toDate());
			adapter.setDataFinal(dateRangeView.getEnd().toDate());
			adapter.setStatusPedido(null);
			adapter.setTiposConfeccao(null);
			adapter.setCodigosFiltro(pedidoCodigos);
		} else if(filtroBloqueioEnvio) {
			dateRangeView.setInterval(
					LocalDateTime.now().minusDays(180),
					LocalDateTime.now());

			filtroBloqueioEnvio = false;
			List<Pedido.StatusPedido> statusEnvioFiltro = new ArrayList<>();
			statusEnvioFiltro.add(Pedido.StatusPedido.BLOQUEIO_ENVIO);
			adapter.setDataInicial(dateRangeView.getStart().toDate());
			adapter.setDataFinal(dateRangeView.getEnd().toDate());
			adapter.setStatusPedido(statusEnvioFiltro);
		} else if(filtroPendenteEnvio) {
			dateRangeView.setInterval(
					LocalDateTime.now().minusDays(180),
					LocalDateTime.now());

			filtroPendenteEnvio = false;
			List<Pedido.StatusPedido> statusEnvioFiltro = new ArrayList<>();
			statusEnvioFiltro.add(Pedido.StatusPedido.PENDENTE_ENVIO);
			adapter.setDataInicial(dateRangeView.getStart().toDate());
			adapter.setDataFinal(dateRangeView.getEnd().toDate());
			adapter.setStatusPedido(statusEnvioFiltro);
		} else if (filtroAbortado) {
			dateRangeView.setInterval(
					LocalDateTime.now().minusDays(180),
					LocalDateTime.now());

			filtroAbortado = false;
			List<Pedido.StatusPedido> statusEnvioFiltro = new ArrayList<>();
			statusEnvioFiltro.add(Pedido.StatusPedido.ABORTADO);
			adapter.setDataInicial(dateRangeView.getStart().toDate());
			adapter.setDataFinal(dateRangeView.getEnd().toDate());
			adapter.setStatusPedido(statusEnvioFiltro);
		} else if (filtroAcaoPendente) {
			dateRangeView.setInterval(
					LocalDateTime.now().minusDays(180),
					LocalDateTime.now());

			filtroAcaoPendente = false;
			List<Pedido.StatusPedido> statusEnvioFiltro = new ArrayList<>();
			statusEnvioFiltro.add(Pedido.StatusPedido.ACAO_PENDENTE);
			adapter.setDataInicial(dateRangeView.getStart().toDate());
			adapter.setDataFinal(dateRangeView.getEnd().toDate());
			adapter.setStatusPedido(statusEnvioFiltro);
			// Only the ação-pendente branch also limits the list to open orders.
			adapter.setApenasAbertos(true);
		} else if (filtroOfertaPendente) {
			dateRangeView.setInterval(
					LocalDateTime.now().minusDays(180),
					LocalDateTime.now());

			filtroOfertaPendente = false;
			List<Pedido.StatusPedido> statusEnvioFiltro = new ArrayList<>();
			statusEnvioFiltro.add(Pedido.StatusPedido.OFERTA_PENDENTE);
			adapter.setDataInicial(dateRangeView.getStart().toDate());
			adapter.setDataFinal(dateRangeView.getEnd().toDate());
			adapter.setStatusPedido(statusEnvioFiltro);
		} else {
			// Default path: the status filter is the one saved by PedidoFilterDialog.
			adapter.setStatusPedido(PedidoFilterDialog.getStatusFilter(getActivity()));
		}

		adapter.setLoadListener(this);

		// The loading state is set before the loader starts and cleared in onLoadFinished().
		setLoading(true);
		adapter.initLoader();

		listView.setAdapter(adapter);

		// The ListView shows the empty view whenever the adapter has no rows.
		listView.setEmptyView(emptyView);
		emptyView.setImage(R.drawable.ic_not_found);
		emptyView.setText(R.string.nenhum_registro_encontrado);

		// The totals entry is visible only when the ORDER_201 permission is granted.
		totaisView.setVisibility(PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_201)?View.VISIBLE:View.GONE);
	}

	void abrirNovoPedido() {
		recordEvent(new AnswerEvent(AnswerEvent.Category.HOME_PED_CART_PED, AnswerEvent.Action.CLICK_MENU));
		trackClick(AnswerEvent.Category.CLIENTES, "PEDIDOS_NOVO_PEDIDO_CONSULTA");

		// Request code 9999 and tag "novo_pedido" are what onActivityResult() and
		// onClienteSelecionadoEvent() check before starting a new order for the chosen client.
		ClienteSelecionarActivity_
				.intent(this)
					.roteiroAtivado(GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO))
					.tag("novo_pedido")
					.novoPedido(true)
				.startForResult(9999);
	}

	public PedidoTotalizadores getTotalizadores() {
		// Delegates to the adapter; montarTotais() treats a null result as nothing to show.
		return adapter.getTotalizadores();
	}

	public void refreshList() {
		if (adapter == null || !isFragmentAlive()) return;
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean canNavigateBack() {
		// Back is consumed only when the search view collapses; otherwise normal back navigation
		// proceeds.
		return searchView != null && searchView.collapseIfUnfocused();
	}

	public void reloadAdapter() {
		if (adapter == null || !isFragmentAlive()) return;
		// Restarts the loader, which re-queries with whatever dates, text and filters the adapter
		// currently holds.
		adapter.startLoader();
	}

	public void showFiltroDialog() {
		if (!isFragmentAlive()) return;

		final PedidoFilterDialog dialog = PedidoFilterDialog.newInstance();
		// On save, the confection-type and status filters are both re-read from the dialog's
		// stored values; dates and search text are kept.
		dialog.setListener(new FiltroDialog.Listener() {
			@Override
			public void onFilterSaved(androidx.fragment.app.DialogFragment whichDialog) {
				adapter.setTiposConfeccao(PedidoFilterDialog.getTipoConfeccaoFilter(getActivity()));
				adapter.setStatusPedido(PedidoFilterDialog.getStatusFilter(getActivity()));
				reloadAdapter();
			}

			@Override
			public void onFilterLoaded(androidx.fragment.app.DialogFragment whichDialog) {}
		});
		// showNow() adds the dialog immediately instead of queuing the transaction.
		dialog.showNow(getChildFragmentManager(), "filtro_pedido");
	}

	void montarTotais() {
		// With no totals the progress started by exibirTotais() is dismissed and no dialog is
		// shown.
		if (getTotalizadores() == null) {
			hideProgressDialog();
			return;
		}


		// Each enabled UiConfig flag appends one row, so the dialog shows rows in the order of
		// these checks.
		ArrayList<MergeItem> statsItens = new ArrayList<>();

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_TOTAL)) {
			statsItens.add(new MergeItem(
					R.string.valor_total,
					androidx.core.util.Pair.create(getTotalizadores().getPrecoVenda(), br.com.fentanix.libraries.ionviews.widgets.TextFormatter.FormatType.Currency)));
		}

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_TABELA)) {
			statsItens.add(new MergeItem(
					R.string.valor_tabela,
					androidx.core.util.Pair.create(getTotalizadores().getPrecoTabela(), br.com.fentanix.libraries.ionviews.widgets.TextFormatter.FormatType.Currency)));
		}

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_DESCONTO)) {
			// A negative discount is shown as a surcharge with both numbers made positive. For
			// example, a discount of -50 with a percentage of -0.05 gives an "acréscimo" row of 5%
			// and 50.
			boolean isEncargo = getTotalizadores().getDesconto() < 0;
			double mult = isEncargo? -1 : 1;

			statsItens.add(new MergeItem(
					isEncargo ? R.string.acrescimo : R.string.desconto,
					androidx.core.util.Pair.create((getTotalizadores().getPercentualDesconto() * 100d)*mult, FormatType.Percent),
					androidx.core.util.Pair.create(getTotalizadores().getDesconto()*mult, FormatType.Currency)
			));
		}

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_IMPOSTOS)) {
			statsItens.add(new MergeItem(
					R.string.valor_sem_impostos,
					androidx.core.util.Pair.create(getTotalizadores().getValorSemImpostos(), br.com.fentanix.libraries.ionviews.widgets.TextFormatter.FormatType.Currency)
			));
		}

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_IMPOSTOS)) {
			statsItens.add(new MergeItem(
					R.string.impostos,
					androidx.core.util.Pair.create(getTotalizadores().getValorImpostos(), FormatType.Currency)
			));
		}

		// The RCA balance row needs both the order configuration and the UI flag. It is computed
		// for the logged-in seller, and a negative balance is shown as its absolute value marked
		// red (for example, -200 shows 200 in red). On failure the exception is logged and the row
		// is left out, and the BLL is disposed of in every case.
		if (
				ConfigurationManager.getInstance()
						.getPedidoConfigurations().IONV_PED_USA_CONTA_CORRENTE_RCA.getValue() &&
				UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_SALDO_CC_RCA)
		) {
			double saldo;
			PedidoBLL bll = new PedidoBLL();
			try {
				saldo = bll.calcSaldoRca(SessionManager.getInstance().getVendedor().getCodvendedor());
				MergeItem item = new MergeItem<>(
						R.string.saldo_cc_rca_previsto,
						androidx.core.util.Pair.create(saldo < 0 ? saldo * -1d:saldo, FormatType.Currency));
				item.setMarkedRed(saldo < 0);
				statsItens.add(item);
			} catch (Exception e) {
				ErrorLogger.logException(e);
			} finally {
				bll.dispose();
			}
		}

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_ST)) {
			statsItens.add(new MergeItem(
					R.string.valor_st,
					androidx.core.util.Pair.create(getTotalizadores().getPercentualValorST(), FormatType.Percent),
					androidx.core.util.Pair.create(getTotalizadores().getValorST(), FormatType.Currency)
			));
		}

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_IPI)) {
			statsItens.add(new MergeItem(
					R.string.valor_ipi,
					androidx.core.util.Pair.create(getTotalizadores().getPercentualValorIPI(), FormatType.Percent),
					androidx.core.util.Pair.create(getTotalizadores().getValorIPI(), FormatType.Currency)
			));
		}

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_LUCRATIVIDADES)) {
			statsItens.add(new MergeItem(
					ProfitLabels.getProfitLabelRes(),
					androidx.core.util.Pair.create(getTotalizadores().getPercentualLucratividadeApresentacao(), FormatType.Percent),
					androidx.core.util.Pair.create(getTotalizadores().getLucratividade(), FormatType.Currency)
			));
		}

		// The commission setting is a mode string: "Y" shows percentage and value, "P" shows only
		// the percentage, "V" shows only the value, and any other value adds no row.
		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO).equals("Y")) {
			statsItens.add(new MergeItem(
					R.string.comissao,
					androidx.core.util.Pair.create(
							getTotalizadores().getPercentualComissao(
									ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_COMISSAO_RCA.getValue()
							),
							FormatType.Percent),
					androidx.core.util.Pair.create(getTotalizadores().getValorComissao(), FormatType.Currency)
			));
		} else if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO).equals("P")) {
			statsItens.add(new MergeItem(
					R.string.perc_comissao,
					androidx.core.util.Pair.create(
							getTotalizadores().getPercentualComissao(
									ConfigurationManager.getInstance().getPedidoConfigurations().IONV_PED_MODO_COMISSAO_RCA.getValue()
							),
							FormatType.Percent)
			));
		} else if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO).equals("V")) {
			statsItens.add(new MergeItem(
					R.string.valor_comissao,
					androidx.core.util.Pair.create(getTotalizadores().getValorComissao(), FormatType.Currency)
			));
		}

		// Price per unit of weight, precoVenda / pesoTotal, with 0 used when the weight is zero to
		// avoid dividing by it; for example, 1000 / 250 gives 4.
		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_MVA)) {
			statsItens.add(new MergeItem(
					R.string.pedido_produto_mva,
					androidx.core.util.Pair.create(getTotalizadores().getPesoTotal()!=0.0? getTotalizadores().getPrecoVenda()/getTotalizadores().getPesoTotal():0d, FormatType.Currency)
			));
		}

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_PESO)) {
			statsItens.add(new MergeItem(
					R.string.pedido_produto_peso,
					androidx.core.util.Pair.create(getTotalizadores().getPesoTotal(), FormatType.CurrencyNoSymbol)
			));
		}

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_PESO_LIQUIDO)) {
			statsItens.add(new MergeItem(
					R.string.pedido_produto_peso_liquido,
					androidx.core.util.Pair.create(getTotalizadores().getPesoLiquidoTotal(), FormatType.CurrencyNoSymbol)
			));
		}

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_ITENS)) {
			statsItens.add(new MergeItem(
					R.string.volumes,
					androidx.core.util.Pair.create(getTotalizadores().getVolumes(), FormatType.Decimal)));
		}

		if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VOLUME)) {
			// Volume is pre-formatted to six decimals in the default locale and passed as plain
			// text, e.g. 0.5 becomes "0.500000" (with a comma separator in some locales).
			statsItens.add(new MergeItem(
					R.string.volume,
					androidx.core.util.Pair.create(String.format(Locale.getDefault(), "%1$.6f", getTotalizadores().getVolume()), FormatType.NormalText)));
		}

		showTotaisFragment(statsItens);
	}

	public void setRefreshing(boolean refreshing)  {
		if (!isFragmentAlive()) return;

		swipeRefreshLayout.setRefreshing(refreshing);
	}

	/**
	 * The position argument is not used; the whole list is redrawn.
	 */
	public void updateItem(int position) {
		if (adapter == null || !isFragmentAlive()) return;
		adapter.notifyDataSetChanged();
	}

	public void exibirTotais() {
		// Any totals dialog still open under the same tag is removed first, so only one is shown.
		removeFragment("totais_frag");

		showProgress();
		montarTotais();
	}

	void showTotaisFragment(ArrayList<MergeItem> dados) {
		hideProgressDialog();
		PedidoTotaisDialog.newInstance(dados)
				.showNow(getChildFragmentManager(), "totais_frag");
	}

	//region Overrides/Implementations

	@Override
	public void onLoadFinished() {
		if (!isFragmentAlive()) return;

		setLoading(false);
		// The subtitle shows the count and the formatted sales total, singular for one order and
		// plural above one; an empty list clears it.
		if (adapter.getCount() == 1) {
			getActionBar().setSubtitle(
					"1 "
							+ getString(R.string.pedido).toLowerCase(Locale.getDefault())
							+ " - "
							+ TextFormatter.format(getActivity(), FormatType.Currency, adapter.getPrecoVendaTotal())
			);
		} else if (adapter.getCount() > 1) {
			getActionBar().setSubtitle(
					adapter.getCount()
							+ " "
							+ getString(R.string.pedidos).toLowerCase(Locale.getDefault())
							+ " - "
							+ TextFormatter.format(getActivity(), FormatType.Currency, adapter.getPrecoVendaTotal())
			);
		} else {
			getActionBar().setSubtitle("");
		}
	}

	@Override
	public void onLoadStarted() {
	}

	public void onLoadReset() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Acts only on a confirmed client selection while PedidosActivity hosts this fragment, and
		// ignores results whose tag is not "novo_pedido".
		if (ClienteSelecionarActivity.isClienteSelecionado(requestCode, resultCode)
				&& isFragmentAlive() && getActivity() instanceof PedidosActivity) {
			Bundle args = data.getExtras();

			if (!args.getString("tag").equals("novo_pedido")) {
				return;
			}

			((PedidosActivity)getActivity()).getNovoPedidoHandler().iniciarPedido(ClienteSelecionarActivity.getCliente(data).getCodcli());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is paired with the unregister in onDestroy(); without it, events would reach a destroyed
		// fragment.
		EventBus.getDefault().register(this);

		// Obtained from requireActivity(), so every fragment in the same activity shares one
		// period.
		viewModel = new ViewModelProvider(requireActivity())
				.get(PeriodViewModel.class);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (!isFragmentAlive()) return;

		inflater.inflate(R.menu.fragment_consulta_pedidos, menu);

		menu.findItem(R.id.action_historico)
				.setVisible(PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_220));

		// The search view is recreated each time the menu is inflated, so its listeners and hint
		// are set again here.
		searchView = SearchViewIon.fromMenuItem(menu.findItem(R.id.action_search));
		searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_pedidos");
		searchView.setOnActionExpandListener(new androidx.core.view.MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Collapsing the search reports loading as true to a drawer host, and expanding
				// reports false.
				if (getActivity() instanceof BaseDrawerActivity) {
					((BaseDrawerActivity)getActivity()).onLoadingChanged(true);
				}
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				if (getActivity() instanceof BaseDrawerActivity) {
					((BaseDrawerActivity)getActivity()).onLoadingChanged(false);
				}
				return true;
			}
		});
		searchView.setQueryHint(getString(R.string.pesquisar));
		searchView.setOnQueryTextListener(this);

		// Restores a previous query after menu recreation and clears focus so the search view
		// isn't left focused.
		if (!TextUtils.isEmpty(searchQuery)) {
			searchView.expandSearch();
			searchView.setQuery(searchQuery);
			searchView.clearFocus();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		rowCallbacks = null;

		// Stops event delivery once the fragment is destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		searchQuery = newText;

		filtrarAdapter(newText);

		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// This is paired with the lock in onResume(), using the same id 1.
		NotificationsManager.getInstance().unlockNotification(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Holds notification lock 1 while the screen is visible; onPause() releases it.
		NotificationsManager.getInstance().lockNotification(1);
	}

	//endregion

	//region Event Handlers

	@Subscribe
	public void onClienteSelecionadoEvent(ClienteEvent event) {
		// Second path for starting a new order, used when the client choice arrives as an event
		// instead of an activity result; it applies the same host and tag checks.
		if (!isFragmentAlive() || !(getActivity() instanceof PedidosActivity)
				|| !event.getText().equals("novo_pedido")) return;

		((PedidosActivity)getActivity()).getNovoPedidoHandler().iniciarPedido(event.getCliente().getCodcli());
	}

	//endregion
}

/*
 * Searches registered clients for the current order and lets the user pick one, which is then
 * saved through the service from ConfigServiceProvider. setupViews prepares the adapter and the
 * tip and runs a first search with a null query. After that, each query typed into the menu's
 * SearchViewIon runs search again. The service is registered in onResume and unregistered in
 * onPause and onDestroy. Its events arrive on the main thread and, depending on the event, end
 * loading, show an error or finish the activity with RESULT_OK.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.service.ConfigServiceProvider;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.pedido.PedidoClienteConsumidorFinalManager;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryInputError;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryMessageFailure;
import br.com.fentanix.ionvendas.app.service.exception.secondary.SecondaryWrappedFailure;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.adapter3.ClienteConsumidorFinalAdapter;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.ClienteConsumidorFinalRowView;
import br.com.fentanix.ionvendas.webapi.models.clients.ClientRegistred;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import androidx.core.view.MenuItemCompat;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsumidorFinalSearchFragment extends IonFragment implements SearchViewIon.SearchQueryListener {

	SearchViewIon searchView;

	ListView resultsList;

	EmptyView emptyView;

	View tipView;

	TextViewIon messageText;

	/**
	 * Starts empty and is overwritten by every search. A non-empty value reopens the search box
	 * with that query when the menu is created.
	 */
	String lastQuery = "";

	/**
	 * Created in setupViews. showResults replaces its items in place instead of creating a new
	 * adapter.
	 */
	ClienteConsumidorFinalAdapter consumerAdapter;

	protected void setupViews() {
		// Define o titulo
		getActivity().setTitle(R.string.pesquisar_consumidor_final);
		emptyView.setVisibility(View.VISIBLE);
		consumerAdapter = new ClienteConsumidorFinalAdapter(getContext());
		consumerAdapter.setListener(new ClienteConsumidorFinalRowView.ConsumidorFinalCallbacks() {
			@Override
			public void onSelect(Cliente pessoaContato) {
				onConsumerSelected(pessoaContato);
			}
		});
		resultsList.setAdapter(consumerAdapter);
		// The tip is shown until hideTip stores true under this key. The default of false means a
		// first run shows it.
		if (!Prefs.getBoolean("dica_cliente_consumidor_final", false)) {
			this.tipView.setVisibility(View.VISIBLE);
		}
		// A null query lists registered clients, unless the order is an immediate pickup; in that
		// case only a copy of the order's own client is offered.
		search(null);
	}

	void onConsumerSelected(Cliente pessoaContato) {
		try {
			// Exceptions from the save go to showError, so a cancelled alert produces a toast
			// instead of the error dialog.
			getClienteService().save(pessoaContato);
		} catch (Exception e) {
			showError(e);
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		logUiEvent("onQueryTextSubmit: " + query);
		search(query);
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		logUiEvent("onQueryTextSubmit: " + newText);
		// Every text change starts a new search, so the results follow the typing.
		search(newText);
		return false;
	}

	public void onSearchClosed() {}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SecondaryMessageFailure event) {
		// On this event loading stops and the activity finishes with RESULT_OK.
		setLoading(false);
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	void showResults(List<Cliente> results) {
		// A null list leaves the previous results and message unchanged.
		if (results == null) {
			return;
		}

		// Empty results show the hint to use the search; otherwise the hint to tap a row is shown.
		messageText.setText(
				getString(results.isEmpty() ?
						R.string.utilize_pesquisa_localizar_cliente :
						R.string.clique_para_selecionar_cliente));
		emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
		// The items are replaced inside the adapter's own list and then notified, so the adapter
		// bound to resultsList stays the same instance.
		consumerAdapter.getItems().clear();
		consumerAdapter.getItems().addAll(results);
		consumerAdapter.notifyDataSetChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final SecondaryInputError error) {
		// This event turns loading on; the other two event handlers turn it off.
		setLoading(true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final SecondaryWrappedFailure error) {
		setLoading(false);
		// The wrapped cause goes through showError, which first dismisses the progress dialog.
		Exception e = error.getCause();
		showError(e);
	}

	public void showError(Exception e) {
		hideProgressDialog();
		// Both the checked and the runtime form of the aborted-alerts exception count as a
		// cancellation.
		if (e instanceof IonAlertsAbortedException
				|| e instanceof IonAlertsAbortedRuntimeException) {
			// A cancelled operation shows a toast instead of the error dialog.
			Toast.makeText(getActivity(), R.string.operacao_cancelada_title, Toast.LENGTH_SHORT).show();
		} else {
			ErrorDialog.showException(getBaseActivityRoot(), e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Informando que o fragmento possui um menu
		this.setHasOptionsMenu(true);
		// Caso exista
		if (savedInstanceState != null)
			getClienteService().restoreState(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getClienteService().unregister(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home is always reported as handled, whether or not canNavigateBack collapses the
				// search box.
				canNavigateBack();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean canNavigateBack() {
		// True only when a search box exists and collapseIfUnfocused reports that it collapsed.
		return this.searchView != null && this.searchView.collapseIfUnfocused();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with register in onResume, so events are delivered only while the fragment is
		// resumed.
		getClienteService().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		getClienteService().register(this);
	}

	private Pedido getCurrentPedido() {
		// The order comes from the print-service singleton. search reads it for the pickup check,
		// for the client to skip and for the client to clone.
		return PrintServiceProvider.getInstance().getPedido();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_cliente_consumidor_final_pesquisa, menu);

		MenuItem menuItem = menu.findItem(R.id.action_search);
		searchView = SearchViewIon.fromMenuItem(menuItem);

		// Both callbacks return true, so expanding and collapsing the action view are always
		// allowed.
		searchView.setOnActionExpandListener(new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				return true;
			}
		});

		// Configurado o SharedPreference do campo
		searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_clientes_consumidor_final");

		// Definido a dica do campo
		searchView.setQueryHint(getString(R.string.pesquisar));
		searchView.setOnQueryTextListener(this);
		// Only a non-empty saved query reopens the box. clearFocus leaves the box expanded but
		// unfocused.
		if (lastQuery != null && lastQuery.length() > 0) {
			searchView.expandSearch();
			searchView.setQuery(lastQuery);
			searchView.clearFocus();
		}
	}

	void updateLoading(boolean loading) {
		setLoading(loading);
	}

	void search(final String query) {
		// Loading is switched on here and off in the finally block, so it ends even when the
		// search fails.
		this.updateLoading(true);
		// The query is stored before the search runs, so onSaveInstanceState keeps it even if the
		// search fails.
		lastQuery = query;
		List<Cliente> clientes = new ArrayList<>();

		// try-with-resources closes the PedidoBLL however the block exits.
		try (PedidoBLL pedidoBLL = new PedidoBLL()) {

			// Example: the query "ana" always uses the registered-client search. A null or empty
			// query uses it only when isRetiraImediata is false; otherwise the else branch lists
			// just the order's client.
			if ((query != null && !query.isEmpty()) || !pedidoBLL.isRetiraImediata(getCurrentPedido())) {
				List<ClientRegistred> resultados = ClienteUtil.searchClientesRegistered(query,
						SessionManager.getInstance().getVendedor().getCodvendedor());
				for (ClientRegistred clienteRegistrado : resultados) {
					// Evita trazer o próprio consumidor final como opção
					if (clienteRegistrado.getId() == getCurrentPedido().getCliente().getCodcli()) {
						continue;
					}
					Cliente cliente = new Cliente(clienteRegistrado);
					// Search results are tagged ERP and the cloned order client CONSUMIDOR, so
					// each row carries its origin.
					cliente.setTipoOrigem(Cliente.TipoOrigem.ERP);
					clientes.add(cliente);
				}
			} else {
				ObjectCloner clonador = new ObjectCloner();
				// A deep clone is listed instead of the order's own client object.
				Cliente consumidor = clonador.deepClone(getCurrentPedido().getCliente());
				consumidor.setTipoOrigem(Cliente.TipoOrigem.CONSUMIDOR);
				clientes.add(consumidor);
			}

			showResults(clientes);
		} catch (Exception e) {
			ErrorLogger.logException(e);
			Logger.debug(logTag, e.getMessage(), e.getCause());
			// Without an internet connection a short toast replaces the error dialog. With a
			// connection, the exception goes to showError.
			if (!ConnectivityHelper.getInstance().hasInternetConnection()) {
				showNoConnectionMessage();
			} else {
				this.showError(e);
			}
		} finally {
			this.updateLoading(false);
		}
	}

	void showNoConnectionMessage() {
		Toast.makeText(getActivity(), "Sem conexão com a internet", Toast.LENGTH_SHORT).show();
	}

	void hideTip() {
		// Stores the dismissal so that setupViews no longer shows the tip.
		Prefs.putBoolean("dica_cliente_consumidor_final", true);
		tipView.setVisibility(View.GONE);
	}

	public PedidoClienteConsumidorFinalManager getClienteService() {
		// Returns the ConfigServiceProvider singleton. Every save, register, unregister and
		// restore in this class goes through it.
		return ConfigServiceProvider.getInstance();
	}

}

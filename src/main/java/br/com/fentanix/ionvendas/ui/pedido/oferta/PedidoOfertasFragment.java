/*
 * Lists the offers available for the current order, lets the user filter them by text, opens one
 * offer's detail with its grouped items, and opens dialogs about that offer. reloadOfertas runs on
 * resume, after a child fragment detaches and on PromotionKindFilter events. It sets the loading
 * state, fetches the offers through OfertaBll and hands them to setOfertas, which replaces the
 * adapter's data and clears loading. Selecting a row stores selectedOferta and switches from the
 * list container to the detail container, which has a header row and an OfertaGrupoItemLoader that
 * takes this fragment as its filter source. onRemove switches back to the list. The view fields
 * are never assigned here; PedidoOfertasAcompanhamentoFragment fills them before it calls
 * initViews.
 */
package br.com.fentanix.ionvendas.ui.pedido.oferta;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaAcompanhamentoAdapter;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaGrupoItemLoader;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.bll.OfertaBll;
import br.com.fentanix.ionvendas.dialog3.OfertaConcessoesDialog;
import br.com.fentanix.ionvendas.dialog3.OfertaFaixasDialog;
import br.com.fentanix.ionvendas.dialog3.OfertaResumoDialog;
import br.com.fentanix.ionvendas.dialog3.OfertaRestricoesDialog;
import br.com.fentanix.ionvendas.dialog3.OfertaResumoDialog2;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.OfertaFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.sales.subscribers.PromotionKindFilter;
import br.com.fentanix.ionvendas.pedido.base.PedidoBaseFragment;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.FilterManagerView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.ionvendas.view.row.OfertaAcompanhamentoRowHolder;
import br.com.fentanix.ionvendas.view.row.OfertaAcompanhamentoRowView;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import app.query.FilterSet;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PedidoOfertasFragment extends PedidoBaseFragment implements 
				FilterSet.FilterSetHolder, EntityListAdapter.RefreshListener, OfertaAcompanhamentoRowView.OfertaActionListener,
				FilterManagerView.FilterManagerListener, SearchViewIon.SearchQueryListener {

	/**
	 * Created lazily in configureViews and set to null in onDestroy, so most callers check it for
	 * null first.
	 */
	OfertaAcompanhamentoAdapter offersAdapter;
	/**
	 * Created on the first detail view and reused for later selections; OfertaScrollListener also
	 * reads it.
	 */
	OfertaGrupoItemLoader detailAdapter;

	ListView listView;
	ListView detailListView;
	EmptyView emptyView;
	ImageView loadingImage;
	FilterManagerView filterManagerView;
	View offersListContainer;
	View offerDetailContainer;
	LinearLayout offerHeaderContainer;

	SearchViewIon searchView;

	/**
	 * Latest search text; onCreateOptionsMenu puts a non-empty value back into the search view.
	 */
	String currentQuery;

	/**
	 * Null while the list is shown; when set, getFilterSet adds its id, which limits the detail
	 * query to this offer.
	 */
	Oferta selectedOferta;

	void showConcessoesDialog(final Oferta oferta) {
		
		// The dialog is posted to the UI thread, so this method can be called from any thread.
		getBaseActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				OfertaConcessoesDialog f = OfertaConcessoesDialog.newInstance(oferta);
				f.show(getChildFragmentManager(), "ofertaConcessoesDialogFragment");
			}
			
		});
		
	}

	void showFaixasDialog(final Oferta oferta) {

		// Shown directly on the calling thread and given only the offer id; the subclass override
		// posts this call to the UI thread.
		OfertaFaixasDialog f = OfertaFaixasDialog.newInstance(oferta.getId());
		f.show(getChildFragmentManager(), "ofertaFaixasDialogFragment");
	}

	void showFaixasDetailDialog(final Oferta oferta) {

		getBaseActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				OfertaRestricoesDialog f = OfertaRestricoesDialog.newInstance(oferta);
				// Uses the same fragment tag as showFaixasDialog, although the dialog class
				// differs.
				f.show(getChildFragmentManager(), "ofertaFaixasDialogFragment");
			}

		});

	}

	private void showOfertaResumoDialog(final Oferta oferta) {

		getBaseActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {

                DialogFragment dialog;

                // SKU and QUANTIDADE offers open OfertaResumoDialog2, and every other type opens
                // OfertaResumoDialog; both receive only the offer id.
                switch (oferta.getTipoOferta()) {
                    case SKU:
                    case QUANTIDADE:
                        dialog = OfertaResumoDialog2.novaInstancia(oferta.getId());
                        break;
                    default:
                        dialog = OfertaResumoDialog.newInstance(oferta.getId());
                }

				dialog.show(getChildFragmentManager(), "ofertaResumoDialogFragment");

			}

		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches the offers each time the fragment returns to the foreground.
		reloadOfertas();
	}

	@Override
	public void onChildDetached(final PedidoBaseFragment child) {
		super.onChildDetached(child);
		// Also refetches after a child fragment detaches.
		reloadOfertas();
	}

	private void configureViews() {
		GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(loadingImage);
		// Animates the loading image from a raw resource through Glide.
		com.bumptech.glide.Glide.with(getContext()).load(R.raw.search_offers).into(imageViewTarget);

		listView.setEmptyView(emptyView);
		filterManagerView.setOnFilterManagerListener(this);
		// The filter bar stays hidden until an offer's detail is shown.
		filterManagerView.setVisibility(View.GONE);
		filterManagerView.setEditVisible(View.GONE);

		// The adapter needs a non-null getActivity() to be built; without one, listView gets whatever
		// offersAdapter holds, possibly null.
		if (getActivity() != null) {
			if (this.offersAdapter == null)
				this.offersAdapter = new OfertaAcompanhamentoAdapter(this.getActivity());

			this.offersAdapter.setFilterListener(this);
		}

		this.listView.setAdapter(offersAdapter);

	}

	public void initViews() {
		configureViews();
	}

	void loadOfertas() {
		List<Oferta> ofertas = new ArrayList<>();
		// Try-with-resources closes OfertaBll. On any exception the error is logged and the empty
		// list is kept, so setOfertas still runs and the loading state is cleared.
		try (OfertaBll ofertaBll = new OfertaBll()) {

			ofertas = ofertaBll.getOfertas(this.getPedido());

		} catch (Exception e) {
			LogManager.error(e, "Erro ao carregar ofertas no pedido");
		}

		setOfertas(ofertas);
	}

	void setOfertas(final List<Oferta> ofertas) {

		if (offersAdapter != null)
			offersAdapter.replaceOfertas(ofertas);

		// The loading state is cleared even when no adapter exists yet.
		setLoading(false);

	}

	void showOfertaDetail(final Oferta oferta) {

		// Set before the UI work is posted, so getFilterSet already includes this offer's id when
		// the detail loader queries.
		selectedOferta = oferta;
		runOnUi(new Runnable() {

			@Override
			public void run() {

				filterManagerView.setVisibility(View.VISIBLE);

				offersListContainer.setVisibility(View.GONE);
				offerDetailContainer.setVisibility(View.VISIBLE);

				// A fresh header row is built on each selection and bound at position 0 with the
				// flag set to true; the fragment receives its clicks.
				OfertaAcompanhamentoRowView row = OfertaAcompanhamentoRowHolder.createRow(getBaseActivity(), oferta);
				row.setOnFilterOferta(PedidoOfertasFragment.this);
				row.bind(oferta, 0, true);

				row.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT
				));

				// The previous header is removed, so the container holds exactly one row.
				offerHeaderContainer.removeAllViews();
				offerHeaderContainer.addView(row);
				offerHeaderContainer.requestLayout();
				offerHeaderContainer.invalidate();

				// The first selection creates the loader with this fragment's LoaderManager,
				// connects the filter and refresh listeners and the scroll listener, and loads
				// silently; later selections swap the offer and call a normal reload.
				if (detailAdapter == null) {
					detailAdapter = new OfertaGrupoItemLoader(
							getBaseActivity(),
							androidx.loader.app.LoaderManager.getInstance(PedidoOfertasFragment.this), 
							PedidoOfertasFragment.this.getBaseActivity().isOnlineAndLandscape());

					detailAdapter.setOferta(oferta);
					detailAdapter.setFilterConfig(PedidoOfertasFragment.this);
					detailAdapter.setRefreshListener(PedidoOfertasFragment.this);
					detailListView.setAdapter(detailAdapter);
					detailListView.setOnScrollListener(new OfertaScrollListener(PedidoOfertasFragment.this));

					detailAdapter.reloadSilently();

				} else {
					detailAdapter.setOferta(oferta);
					detailAdapter.reload();
				}

			}

		});


	}

	void reloadOfertas() {
		// Sets loading before the fetch; here loadOfertas runs on the calling thread, while the
		// subclass moves it to the background.
		setLoading(true);
		loadOfertas();
	}

	//<editor-fold desc="Fragment Callbacks">
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Balanced by the unregister in onDestroy; PromotionKindFilter events reach onEvent only while
		// registered.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// No menu is inflated once the fragment is no longer alive.
		if (!isFragmentAlive()) return;

		inflater.inflate(R.menu.fragment_pedido_ofertas, menu);

		MenuItem searchItem = menu.findItem(R.id.action_search);

		searchView = SearchViewIon.fromMenuItem(searchItem);

		// Collapsing the search view reports true to PedidoActivity.onLoadingChanged and expanding
		// it reports false; returning true lets the collapse or expand proceed.
		searchView.setOnActionExpandListener(new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				if (getActivity() instanceof PedidoActivity) {
					((PedidoActivity) getActivity()).onLoadingChanged(true);
				}
				return true; // Return true to collapse action view
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				if (getActivity() instanceof PedidoActivity) {
					((PedidoActivity) getActivity()).onLoadingChanged(false);
				}
				return true; // Return true to expand action view
			}
		});

		searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_ofertas");

		searchView.setQueryHint(getString(R.string.pesquisar));

		searchView.setOnQueryTextListener(this);

		// Restores a non-empty saved query by expanding the search view, setting the text and then
		// clearing focus.
		if (currentQuery != null && currentQuery.length() > 0) {

			searchView.expandSearch();

			searchView.setQuery(currentQuery);

			searchView.clearFocus();

		}

	}

	@Override
	public void onDestroy() {
		// The adapter is dropped and detached from the list before super.onDestroy.
		this.offersAdapter = null;
		if (listView != null)
			listView.setAdapter(null);

		super.onDestroy();

		// The check skips unregistering when registration never happened.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}
	//</editor-fold>

	//<editor-fold desc="SearchQueryListener">
	@Override
	public boolean onQueryTextSubmit(String query) {

		logUiEvent("onQueryTextSubmit: " + query);

		this.currentQuery = query;

		// While a load is in progress, the query is stored but not applied to the list.
		if (isLoading())
			return false;

		filterOfertas(currentQuery);
		return false;
	}

	@Override
	public boolean onQueryTextChange(String query) {

		logUiEvent("onQueryTextChange: " + query);

		this.currentQuery = query;

		if (isLoading())
			return false;

		filterOfertas(currentQuery);
		return false;
	}
	//</editor-fold>

	//<editor-fold desc="PedidoBaseFragment">
	@Override
	protected String getEventTag() {
		return "ofertas";
	}
	//</editor-fold>

	//<editor-fold desc="RefreshListener">
	@Override
	public void onDataLoaded() {
	}

	@Override
	public void onReloadRequested() {

	}
	//</editor-fold>

	//<editor-fold desc="OfertaActionListener">
	public void filterOfertas(String query) {

		// Filtering is delegated to the adapter's filtrar; the call does nothing before the
		// adapter exists.
		if (this.offersAdapter != null)
			this.offersAdapter.filtrar(query);

	}

	@Override
	public void onSelect(Oferta oferta) {

		showOfertaDetail(oferta);
	}

	@Override
	public void onCloseClick(Oferta oferta) {

	}

	@Override
	public void onItemClick(Oferta oferta) {

		showConcessoesDialog(oferta);

	}

	@Override
	public void onRestricaoClick(Oferta oferta) {

		showFaixasDetailDialog(oferta);

	}

	@Override
	public void onFaixaClick(Oferta oferta) {

		showFaixasDialog(oferta);
	}

	@Override
	public void onMetodologiaClick(Oferta oferta) {
		showOfertaResumoDialog(oferta);
	}

	//</editor-fold>

	//<editor-fold desc="FilterManagerListener">
	@Override
	public void onRemove() {

		// Clearing selectedOferta removes the offer id from later getFilterSet results before the
		// list view is shown again.
		selectedOferta = null;

		offersAdapter.atualizar();

		filterManagerView.setVisibility(View.GONE);

		offersListContainer.setVisibility(View.VISIBLE);
		offerDetailContainer.setVisibility(View.GONE);

	}

	@Override
	public void onTyping() {

	}

	@Override
	public void onEdit() {
	}
	//</editor-fold>

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final PromotionKindFilter e) {
		// Delivered on the main thread; ignored once the fragment is no longer alive.
		if (!isFragmentAlive())
			return;
		reloadOfertas();
	}

	@Override
	public FilterSet getFilterSet() {

		// Returns an empty set when the fragment is not alive. Otherwise it adds six order-scoped
		// filters, so the set holds 7 filters when an offer is selected and 6 when none is.
		final FilterSet filter = new FilterSet();

		if (!isFragmentAlive())
			return filter;

		if (selectedOferta != null)
			filter.addFilter(OfertaFilter.OFERTA_ID(selectedOferta.getId()));

		final Pedido pedido = this.getPedido();

		// Company, customer and user ids come from the order's user; getPedido() must return an
		// order whose user, client and configuration are present.
		filter.addFilter(PedidoItemFilter.COMPANY_ID(pedido.getUsuario().getCompanyID()));
		filter.addFilter(PedidoItemFilter.CUSTOMER_ID(pedido.getUsuario().getCustomerID()));
		filter.addFilter(PedidoItemFilter.USER_ID(pedido.getUsuario().getUserID()));
		filter.addFilter(PedidoItemFilter.NUMERO(pedido.getNumero()));
		filter.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
		filter.addFilter(OfertaFilter.GRUPO_OBRIGA_MIN_MAX(pedido.getConfiguracoes().ION_OFERTA_GRUPO_OBRIGA_MIN_MAX.getValue()));

		return filter;
	}

}

/*
 * Shows a sectioned list of titles with a total value and a count. The filters are read from
 * shared preferences, and the search box sets the adapter's search text. Each filter change or
 * search change restarts the adapter's loader. The load callbacks hide the totals while loading
 * and show them again when the load ends. The last total and count are kept in fields so a
 * recreated view can show them before the next load ends.
 */
package br.com.fentanix.ionvendas.consulta.filtro;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter.consulta.TituloAdapter;
import br.com.fentanix.ionvendas.filter.FiltroDialog;
import br.com.fentanix.ionvendas.filter.TitulosFilterDialogFragment;
import br.com.fentanix.ionvendas.ui.helper.MaskLegendDialog;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.SearchViewIon;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.joda.time.LocalDateTime;

import java.util.Locale;

public class TitulosFragment extends IonFragment implements LoaderListAdapter.LoadListener {
	TextViewIon valorTotalView;
	TextViewIon countItemsView;
	PinnedSectionListView listView;
	EmptyView emptyView;
	private SearchViewIon searchView;
	/**
	 * The latest search text. It is kept so the search box can be filled in again when the menu is
	 * rebuilt.
	 */
	String currentQuery = "";

	/**
	 * Hold the last non-empty load result. They stay null until a load finishes with at least one
	 * title.
	 */
	Double valorTotal = null;
	Integer countItems = null;
	private TituloAdapter adapter;

	/**
	 * Copies every stored filter into the adapter, and it must run before the loader starts or
	 * restarts for the filters to apply. With no stored dates, the range defaults to the 1st and
	 * the last day of the current month, both at the current time of day. For example, on the 15th
	 * of a 30-day month it runs from the 1st to the 30th.
	 */
	private void loadFilters() {

		SharedPreferences prefs = TitulosFilterDialogFragment.getPreferences(getActivity());
		adapter.setSomenteAbertos(TitulosFilterDialogFragment.getPreferenceBoolean(getActivity(), "filtrar_data"));

		adapter.setDiasAtraso(prefs.getInt("tipo_data", 0));

		adapter.setDataInicio(new LocalDateTime(prefs.getLong("filtro_titulos_data_inicio", LocalDateTime.now().withDayOfMonth(1).toDateTime().getMillis())).toDate());
		adapter.setDataFim(new LocalDateTime(prefs.getLong("filtro_titulos_data_fim", LocalDateTime.now().dayOfMonth().withMaximumValue().toDateTime().getMillis())).toDate());
		adapter.setPeriodo(prefs.getLong("filtrar_mask_titulos", 0));

		// When the global setting is true, setApenasVencidos is forced to true whatever the
		// "meus_titulos" preference holds.
		if(GlobalConfig.getInstance().getValue(GlobalConfig.ION_CLIENTES_TITULOS_APENAS_MEU_VENDEDOR).booleanValue()){
			adapter.setApenasVencidos(true);
		}
		else {
			adapter.setApenasVencidos(TitulosFilterDialogFragment.getPreferenceBoolean(getActivity(), "meus_titulos"));
		}
	}

	/**
	 * Removes any fragment under the "filtro" tag before showing a new one under that tag. Saving
	 * reloads the filters into the adapter first and only then restarts the loader.
	 */
	public void showFilterDialog() {
		if (!isFragmentAlive()) {
			return;
		}
		removeFragment("filtro");
		TitulosFilterDialogFragment cd = new TitulosFilterDialogFragment();
		cd.setListener(new FiltroDialog.Listener() {
			@Override
			public void onFilterSaved(androidx.fragment.app.DialogFragment dialog) {
				loadFilters();
				refreshAdapter();
			}

			@Override
			public void onFilterLoaded(androidx.fragment.app.DialogFragment dialog) {

			}
		});
		cd.showNow(getChildFragmentManager(), "filtro");
	}

	public void refreshAdapter() {
		// Skips the restart while there is no adapter or the check isAdded() fails, which happens
		// before the views are set up.
		if (adapter != null && isAdded()) {
			adapter.startLoader();
		}
	}

	/**
	 * Hands back handling to the search view. Before the menu has been built, searchView is null
	 * and this returns false.
	 */
	@Override
	public boolean canNavigateBack() {
		return searchView != null && searchView.collapseIfUnfocused();
	}

	/**
	 * Enables the options menu so the search and legend actions appear. Totals kept from earlier
	 * are shown right away, but only when both values are non-null. loadFilters runs after the
	 * adapter exists and before initLoader, so the first load already uses the stored filters.
	 */
	void setupAdapter() {
		setHasOptionsMenu(true);
		adapter = new TituloAdapter(getBaseActivityRoot(), getLoaderManager(), 1118481);
		adapter.setLoadListener(this);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);

		// Restores the totals kept from a previous instance state
		if(valorTotal != null && countItems != null){
			valorTotalView.setValue(valorTotal);
			countItemsView.setText(countItems + " " + getString(R.string.titulos).toLowerCase(Locale.getDefault()));
		}

		loadFilters();
		adapter.initLoader();
	}

	/**
	 * Builds the search action. Every text change sets the adapter's search and restarts the load,
	 * while a submit only records the query. When an earlier query is non-empty, the search box is
	 * expanded, filled with it and left unfocused.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflate) {
		if (!isFragmentAlive()) {
			return;
		}
		inflate.inflate(R.menu.fragment_consulta_titulos, menu);

		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = SearchViewIon.fromMenuItem(searchItem);
		searchView.setOnActionExpandListener(new androidx.core.view.MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem menuItem) {

				if (getActivity() instanceof BaseDrawerActivity) {
					((BaseDrawerActivity) getActivity()).onLoadingChanged(true);
				}

				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem menuItem) {

				if (getActivity() instanceof BaseDrawerActivity) {
					((BaseDrawerActivity) getActivity()).onLoadingChanged(false);
				}

				return true;
			}
		});

		searchView.setSufixoSharedPreferenceInitialInputType("pesquisa_titulos");

		searchView.setQueryHint(getString(R.string.pesquisar));
		searchView.setOnQueryTextListener(new SearchViewIon.SearchQueryListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {

				currentQuery = query;

				return false;
			}

			@Override
			public boolean onQueryTextChange(String query) {

				currentQuery = query;

				if (adapter != null && isAdded()) {
					adapter.setBusca(query);
					refreshAdapter();
				}

				return false;
			}

			@Override
			public void onTyping() {

			}
		});

		if (!TextUtils.isEmpty(currentQuery)) {
			searchView.expandSearch();
			searchView.setQuery(currentQuery);
			searchView.clearFocus();
		}

		// Gives the search view the searchable settings of the hosting activity's component.
		final SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
		SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
		searchView.setSearchableInfo(info);
	}

	/**
	 * Stops the loading indicator in every case. The totals are shown and saved only when the load
	 * returned at least one title. With zero titles, the views stay invisible from onLoadStarted
	 * and the last saved values are kept.
	 */
	@Override
	public void onLoadFinished() {
		setLoading(false);

		if (isAdded() && adapter != null && adapter.getCountTitulos() > 0) {

			valorTotalView.setVisibility(View.VISIBLE);
			countItemsView.setVisibility(View.VISIBLE);

			valorTotal = adapter.getTotal();
			countItems = adapter.getCountTitulos();

			valorTotalView.setValue(valorTotal);
			countItemsView.setText(countItems + " " + getString(R.string.titulos).toLowerCase(Locale.getDefault()));
		}
	}

	/**
	 * Shows the mask legend for titles. Other items go to the base class, and only the legend item
	 * returns true here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_legenda:
				MaskLegendDialog.showLegend(getActivity(), Mask.MaskType.TITULOS);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	public void onLoadStarted() {
		if (!isFragmentAlive()) {
			return;
		}
		// The views are null between onDestroyView and the next binding, so a load started then does not
		// touch them.
		if (valorTotalView != null) {

			valorTotalView.setVisibility(View.INVISIBLE);
			countItemsView.setVisibility(View.INVISIBLE);

			setLoading(true);
		}
	}
}

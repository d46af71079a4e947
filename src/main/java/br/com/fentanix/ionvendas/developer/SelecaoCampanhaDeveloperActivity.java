/*
 * Developer search screen that lists CampanhaDesconto items through a loader-backed lookup
 * adapter, filters them by name from the search query and optionally by a branch code, and returns
 * the tapped item to the caller. onPostCreate turns on the loading state, registers listeners,
 * applies branchFilter if one was set, and only then starts the loader. onLoadFinished turns
 * loading off again.
 */
package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchActivity;
import br.com.fentanix.ionvendas.developer.lookup.CampanhaDescontoLookupAdapter;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;

@SuppressLint("Registered")
public class SelecaoCampanhaDeveloperActivity extends BaseSearchActivity<CampanhaDescontoLookupAdapter> implements LoaderListAdapter.LoadListener {

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Developer;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Developer;
    }

    @Override
    public String getScreenName() {
        return null;
    }


    /**
     * Filled by the subclass from the "FiltroFilial" intent extra; when null, no code filter is
     * applied.
     */
    Filial branchFilter;

    @Override
    protected void onCreateSearchMenu(Menu menu) {
        super.onCreateSearchMenu(menu);
        // Shares its suffix string with SelecaoBrindeDeveloperActivity, so both screens use the
        // same input-type preference.
        searchView.setSufixoSharedPreferenceInitialInputType("selecao_dev");
    }

    @Override
    protected void onQueryChanged(String query) {
        super.onQueryChanged(query);
        // Search text filters by name; the branch code filter set in onPostCreate stays in place.
        getAdapter().setNameFilter(query);
    }

    @Override
    protected CampanhaDescontoLookupAdapter createAdapter() {
        // The loader is only started at the end of onPostCreate, after the filters are set.
        return new CampanhaDescontoLookupAdapter(this, getSupportLoaderManager(), 1);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setLoading(true);
        // The load listener is registered before initLoader so onLoadFinished cannot be missed.
        getAdapter().setLoadListener(this);

        getAdapter().setListener(new ClickableListAdapter.ItemClickListener<CampanhaDesconto>() {
            @Override
            public void onItemClick(View view, CampanhaDesconto item, int position) {
                // The launching intent is reused as the result, so its own extras, including any
                // branch filter, travel back with "campanha".
                Intent i = getIntent();
                i.putExtra("campanha", item);
                setResult(RESULT_OK, i);
                finish();
            }
        });

        // The code filter has to be set before initLoader so the first load is already restricted
        // to the branch.
        if(branchFilter != null) {
            getAdapter().setCodeFilter(branchFilter.getCodFilial());
        }


        // Started last, once loading state, listeners and filters are all in place.
        getAdapter().initLoader();
    }

    @Override
    public void onLoadStarted() {
    }

    /**
     * The list shows once the loader has delivered its items.
     */
    @Override
    public void onLoadFinished() {
        setLoading(false);
    }
}

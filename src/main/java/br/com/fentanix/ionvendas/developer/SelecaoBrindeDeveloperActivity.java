/*
 * Developer search screen that lists Brinde items through a loader-backed lookup adapter, filters
 * them by the search query, and returns the tapped item to the caller. onPostCreate turns on the
 * loading state, registers this activity as load listener and sets the click handler, then starts
 * the loader. onLoadFinished turns loading off again.
 */
package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchActivity;
import br.com.fentanix.ionvendas.developer.lookup.BrindeLookupAdapter;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;

@SuppressLint("Registered")
public class SelecaoBrindeDeveloperActivity extends BaseSearchActivity<BrindeLookupAdapter> implements LoaderListAdapter.LoadListener {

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

    @Override
    protected void onCreateSearchMenu(Menu menu) {
        super.onCreateSearchMenu(menu);
        // Uses the same suffix string as SelecaoCampanhaDeveloperActivity, so both screens share
        // that input-type preference.
        searchView.setSufixoSharedPreferenceInitialInputType("selecao_dev");
    }

    @Override
    protected void onQueryChanged(String query) {
        super.onQueryChanged(query);
        // Each query change is pushed straight to the adapter as its search text.
        getAdapter().setSearchText(query);
    }

    @Override
    protected BrindeLookupAdapter createAdapter() {
        // The adapter is given the support loader manager; its loader is only started at the end
        // of onPostCreate.
        return new BrindeLookupAdapter(this, getSupportLoaderManager(), 1);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Loading is turned on before the loader starts; onLoadFinished turns it off.
        setLoading(true);
        // Both listeners are set before initLoader, so a fast load cannot finish before this
        // activity hears about it.
        getAdapter().setLoadListener(this);

        getAdapter().setListener(new ClickableListAdapter.ItemClickListener<Brinde>() {
            @Override
            public void onItemClick(View view, Brinde item, int position) {
                // The launching intent is reused as the result, so its original extras travel back
                // along with "brinde".
                Intent i = getIntent();
                i.putExtra("brinde", item);
                setResult(RESULT_OK, i);
                // Finishing right after setResult hands the choice back to the caller with
                // RESULT_OK.
                finish();
            }
        });

        // Started last, once the loading state, listeners and adapter setup are in place.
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

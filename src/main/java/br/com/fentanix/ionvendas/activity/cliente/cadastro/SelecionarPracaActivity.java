/*
 * Shows a searchable list of praças and returns the tapped one to the caller. initList shows a
 * loading state, sets a cancelled result, shows the current praça or "Nenhuma" as subtitle, wires
 * the item click and the load callbacks, and starts the loader. The loader callbacks switch the
 * loading state, and query changes become the adapter filter.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchActivity;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter3.PracaAdapter;
import br.com.fentanix.ionvendas.entity.Praca;

import androidx.loader.app.LoaderManager;

@SuppressLint("Registered")
public class SelecionarPracaActivity extends BaseSearchActivity<PracaAdapter> implements LoaderListAdapter.LoadListener {

    Praca selectedPraca;

    @Override
    protected void initList() {
        super.initList();

        // Loading is switched on before the loader starts, and onLoadFinished switches it off
        // again.
        setLoading(true);
        // A cancelled result is set first, so backing out returns RESULT_CANCELED with no praça.
        setResult(Activity.RESULT_CANCELED);

        if (selectedPraca != null)
            getSupportActionBar().setSubtitle(selectedPraca.toString());
        else
            getSupportActionBar().setSubtitle("Nenhuma");

        getAdapter().setListener((view, data_item, position) -> {
            // The praça is put into this activity's own intent under RESULT_PRACA, and that intent
            // is returned as the OK result.
            getIntent().putExtra("RESULT_PRACA", data_item);
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        });
        // The load listener is set before initLoader so the first start and finish callbacks reach
        // this activity.
        getAdapter().setLoadListener(this);
        getAdapter().initLoader();
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    protected void onQueryChanged(String mCurrentQuery) {
        // Each query change replaces the adapter filter with the latest text.
        getAdapter().setFilter(mCurrentQuery);
    }

    @Override
    protected PracaAdapter createAdapter() {
        return new PracaAdapter(this, LoaderManager.getInstance(this), 1);
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Clientes;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Clientes;
    }

    @Override
    public String getScreenName() {
        return "SelecionarPracaActivity";
    }

}

/*
 * Lists Vendedor records through a loader-backed VendedorAdapter and lets the user pick one to
 * return to the caller. initList shows the current selection as the toolbar subtitle, wires the
 * adapter's load events to the loading indicator, and starts the loader. Search queries are passed
 * to the adapter as filters.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchActivity;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.adapter3.VendedorAdapter;

import androidx.loader.app.LoaderManager;

@SuppressLint("Registered")
public class SelecionarVendedorActivity extends BaseSearchActivity<VendedorAdapter> implements LoaderListAdapter.LoadListener {

    Vendedor selectedVendedor;

    @Override
    protected void initList() {
        super.initList();
        setLoading(true);
        // Canceled is set first, so leaving the screen without picking anything returns
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        if (selectedVendedor != null) {
            getSupportActionBar().setSubtitle(selectedVendedor.toString());
        } else {
            getSupportActionBar().setSubtitle("Nenhum");
        }

        getAdapter().setListener((view, object, position) -> {
            // The result reuses the launching intent, so it still carries whatever extras the
            // caller put there, plus "RESULT_VENDEDOR".
            getIntent().putExtra("RESULT_VENDEDOR", object);
            setResult(RESULT_OK, getIntent());
            finish();
        });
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
    protected void onQueryChanged(String query) {
        getAdapter().setFilter(query);
    }

    @Override
    protected VendedorAdapter createAdapter() {
        return new VendedorAdapter(this, LoaderManager.getInstance(this), 1);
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
        return "SelecionarVendedorActivity";
    }
}

/*
 * Shows a searchable list of cities and returns the tapped one to the caller. initList sets a
 * cancelled result first, shows the current city or "Nenhuma" as subtitle, wires the item click
 * and starts the adapter loader; query changes become a name filter on the adapter.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchActivity;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter3.CidadeAdapter;
import br.com.fentanix.ionvendas.entity.Cidade;

@SuppressLint("Registered")
public class SelecionarCidadeActivity extends BaseSearchActivity<CidadeAdapter> {

    /**
     * Current selection shown as the subtitle; it may be null, which shows "Nenhuma".
     */
    Cidade selectedCidade;

    @Override
    protected void initList() {
        super.initList();
        // A cancelled result is set before any tap, so leaving with back returns RESULT_CANCELED
        // with no city.
        setResult(Activity.RESULT_CANCELED);

        if (selectedCidade != null)
            getSupportActionBar().setSubtitle(selectedCidade.toString());
        else
            getSupportActionBar().setSubtitle("Nenhuma");

        getAdapter().setListener(new ClickableListAdapter.ItemClickListener<Cidade>() {
            @Override
            public void onItemClick(View view, Cidade data_item, int position) {
                // The city goes into this activity's own intent under RESULT_CIDADE, and that
                // intent is returned as the OK result data.
                getIntent().putExtra("RESULT_CIDADE", data_item);
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        });
        getAdapter().initLoader();
    }

    @Override
    protected void onQueryChanged(String mCurrentQuery) {
        // Each query change replaces the adapter's name filter with the latest text.
        getAdapter().setFiltroNome(mCurrentQuery);
    }

    @Override
    protected CidadeAdapter createAdapter() {
        return new CidadeAdapter(this, getSupportLoaderManager(), 1);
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
        return "SelecionarCidadeActivity";
    }

}

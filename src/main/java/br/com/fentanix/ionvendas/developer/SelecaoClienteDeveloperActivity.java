/*
 * Shows a searchable client list and returns the tapped client to the screen that started it. Each
 * query change reaches the adapter as search text. onPostCreate turns loading on and registers
 * this activity as both load listener and click listener before it starts the loader, so the first
 * load's callbacks reach these listeners. onLoadFinished turns loading off. A click stores the
 * client in the launching intent under "cliente", sets RESULT_OK and finishes.
 */
package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchActivity;
import br.com.fentanix.ionvendas.developer.lookup.ClienteLookupAdapter;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;

@SuppressLint("Registered")
public class SelecaoClienteDeveloperActivity extends BaseSearchActivity<ClienteLookupAdapter> implements LoaderListAdapter.LoadListener {

    @Override
    protected void onCreateSearchMenu(Menu menu) {
        super.onCreateSearchMenu(menu);
        // The product and packaging selection screens pass this same suffix.
        this.searchView.setSufixoSharedPreferenceInitialInputType("selecao_dev");
    }

    @Override
    protected void onQueryChanged(String query) {
        super.onQueryChanged(query);

        getAdapter().setSearchText(query);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected ClienteLookupAdapter createAdapter() {
        return new ClienteLookupAdapter(this, getSupportLoaderManager(), 1);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Stays on until onLoadFinished; onLoadStarted does nothing, so this is the only place
        // loading is switched on.
        setLoading(true);
        getAdapter().setLoadListener(this);

        // Returns the chosen client to the caller
        this.getAdapter().setListener(new ClickableListAdapter.ItemClickListener<Cliente>() {
            @Override
            public void onItemClick(View view, Cliente item, int position) {
                // The launching intent is reused as the result, so the caller also gets back any
                // extras it sent along with "cliente".
                Intent i = getIntent();
                i.putExtra("cliente", item);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });

        // Called last, after both listeners are attached, so no load callback can arrive before
        // they are in place.
        getAdapter().initLoader();
    }


    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Developer;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Developer;
    }

    @Override
    public void onLoadStarted() {
    }

    /**
     * The list shows once the loader has delivered its items.
     */
    @Override
    public void onLoadFinished() {
        // In the concrete subclass setLoading is posted to the main thread, so the loader may
        // report completion from any thread.
        setLoading(false);
    }
}

/*
 * Shows a searchable product list and returns the tapped product to the screen that started it.
 * Query changes reach the adapter as search text. onPostCreate turns loading on and attaches the
 * load and click listeners before starting the loader, so the first load reports to both.
 * onLoadFinished turns loading off. A click puts the product into the launching intent under
 * "produto", sets RESULT_OK and finishes.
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
import br.com.fentanix.ionvendas.developer.lookup.ProdutoLookupAdapter;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;

@SuppressLint("Registered")
public class SelecaoProdutoDeveloperActivity extends BaseSearchActivity<ProdutoLookupAdapter> implements LoaderListAdapter.LoadListener {

    @Override
    protected void onCreateSearchMenu(Menu menu) {
        super.onCreateSearchMenu(menu);
        // The client and packaging selection screens pass this same suffix.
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
    protected ProdutoLookupAdapter createAdapter() {
        return new ProdutoLookupAdapter(this, getSupportLoaderManager(), 1);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Stays on until onLoadFinished; onLoadStarted does nothing, so loading is only switched
        // on here.
        setLoading(true);
        getAdapter().setLoadListener(this);

        // Returns the chosen product to the caller
        this.getAdapter().setListener(new ClickableListAdapter.ItemClickListener<Produto>() {
            @Override
            public void onItemClick(View view, Produto item, int position) {
                // The launching intent is reused as the result, so any extras the caller sent come
                // back with "produto".
                Intent i = getIntent();
                i.putExtra("produto", item);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });

        // Started only after both listeners are attached, so no load callback arrives unobserved.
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
        // The concrete subclass posts setLoading to the main thread, so this may run on the
        // loader's thread.
        setLoading(false);
    }
}

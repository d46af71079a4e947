/*
 * Shows a searchable packaging list for one product and returns the tapped packaging to the screen
 * that started it. The product comes in through the produto field, which the subclass fills from
 * the intent before onPostCreate, and it is passed to the adapter just before the loader starts.
 * Query changes reach the adapter through setPlaceholder. onPostCreate turns loading on and
 * registers the load and click listeners ahead of initLoader. onLoadFinished turns loading off,
 * and a click returns the packaging under "embalagem" with RESULT_OK.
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
import br.com.fentanix.ionvendas.developer.lookup.ProdutoEmbalagemLookupAdapter;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;

@SuppressLint("Registered")
public class SelecaoEmbalagemDeveloperActivity extends BaseSearchActivity<ProdutoEmbalagemLookupAdapter> implements LoaderListAdapter.LoadListener {

    /**
     * Null unless the "produto" extra was present; the value held at onPostCreate is the one the
     * adapter receives.
     */
    Produto produto;

    @Override
    protected void onCreateSearchMenu(Menu menu) {
        super.onCreateSearchMenu(menu);
        this.searchView.setSufixoSharedPreferenceInitialInputType("selecao_dev");
    }

    @Override
    protected void onQueryChanged(String query) {
        super.onQueryChanged(query);

        // This screen forwards the query through setPlaceholder, while the client and product
        // screens use setSearchText.
        getAdapter().setPlaceholder(query);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected ProdutoEmbalagemLookupAdapter createAdapter() {
        return new ProdutoEmbalagemLookupAdapter(this, getSupportLoaderManager(), 1);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Stays on until onLoadFinished; onLoadStarted does nothing.
        setLoading(true);
        getAdapter().setLoadListener(this);

        // Returns the chosen packaging to the caller
        this.getAdapter().setListener(new ClickableListAdapter.ItemClickListener<ProdutoEmbalagem>() {
            @Override
            public void onItemClick(View view, ProdutoEmbalagem item, int position) {
                // The launching intent is reused, so the caller gets the "produto" extra back
                // along with "embalagem".
                Intent i = getIntent();
                i.putExtra("embalagem", item);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });

        // Must come before initLoader so the first load already has the product.
        getAdapter().setProduto(produto);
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
        // Posted to the main thread by the concrete subclass, so the loader may call this from any
        // thread.
        setLoading(false);
    }
}

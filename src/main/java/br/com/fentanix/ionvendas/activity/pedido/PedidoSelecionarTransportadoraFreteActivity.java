/*
 * Lists carriers with freight negotiations for the current order and returns the tapped entry as a
 * FreteNegociacao. It closes when there is no order, and passes search text to the loader only
 * when the adapter is a TransportadorasLoader.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchActivity;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter4.TransportadorasLoader;
import br.com.fentanix.ionvendas.entity.FreteNegociacao;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

import androidx.loader.app.LoaderManager;

@SuppressLint("Registered")
public class PedidoSelecionarTransportadoraFreteActivity extends BaseSearchActivity<LoaderListAdapter> {

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }

    @Override
    protected void initList() {
        super.initList();

        // With no order the screen closes before the listener or loader is set up.
        if (PrintServiceProvider.getInstance().getPedido() == null) {
            finish();
            return;
        }

        // RESULT_CANCELED stands for no choice until an item is tapped.
        setResult(RESULT_CANCELED);

        getAdapter().setListener((v, item, position) -> {
            // an item of another type is returned as an empty negotiation
            FreteNegociacao freteNegociacao = new FreteNegociacao();
            if (item instanceof FreteNegociacao) {
                freteNegociacao = (FreteNegociacao) item;
            }

            // The launching Intent carries the result, and this extra is never null because of the
            // default above.
            getIntent().putExtra("RESULT_FRETE_NEGOCIACAO", freteNegociacao);

            setResult(RESULT_OK, getIntent());
            finish();
        });

        getAdapter().initLoader();

    }

    @Override
    protected void onQueryChanged(String query) {
        // The adapter is typed as LoaderListAdapter, so setting the filter needs this check and
        // cast; with any other adapter the query is ignored.
        if (getAdapter() instanceof TransportadorasLoader) {
            ((TransportadorasLoader) getAdapter()).setFiltro(query);
        }
    }

    /**
     * The return type is narrowed to TransportadorasLoader, and the loader gets its LoaderManager
     * through LoaderManager.getInstance.
     */
    @Override
    protected TransportadorasLoader createAdapter() {
        return new TransportadorasLoader(this, LoaderManager.getInstance(this), 1);
    }

    @Override
    public String getScreenName() {
        return "PedidoSelecionarTransportadoraActivity";
    }

}

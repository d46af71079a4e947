/*
 * Lists carriers for the current order and returns the tapped one. When a dispatch carrier was
 * passed in, the loader is given that carrier's supplier code and the order, and the subtitle
 * shows redispatch; otherwise it shows dispatch. Search text goes to the loader through setBusca.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchActivity;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter4.FornecedorTransportadoraLoader;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

@SuppressLint("Registered")
public class PedidoSelecionarTransportadoraActivity extends BaseSearchActivity<FornecedorTransportadoraLoader> {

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

        // With no order the screen closes before any listener or loader is set up.
        if (PrintServiceProvider.getInstance().getPedido() == null) {
            finish();
            return;
        }

        // RESULT_CANCELED stands for no choice unless an item is tapped.
        setResult(RESULT_CANCELED);

        if (transportadora != null) {

            // Both values are set before initLoader below, so the first load can already use them.
            getAdapter().setCodFornecedor(transportadora.getCodfornec());
            getAdapter().setPedido(PrintServiceProvider.getInstance().getPedido());

            getSupportActionBar().setSubtitle(R.string.redespacho);
        } else {
            getSupportActionBar().setSubtitle(R.string.despacho);
        }

        getAdapter().setListener(new ClickableListAdapter.ItemClickListener<Fornecedor>() {
            @Override
            public void onItemClick(View v, Fornecedor item, int position) {
                // The launching Intent is reused, so the caller receives its own extras plus
                // RESULT_TRANSPORTADORA.
                PedidoSelecionarTransportadoraActivity.this.getIntent().putExtra("RESULT_TRANSPORTADORA", item);
                PedidoSelecionarTransportadoraActivity.this.setResult(RESULT_OK, PedidoSelecionarTransportadoraActivity.this.getIntent());
                PedidoSelecionarTransportadoraActivity.this.finish();
            }
        });

        getAdapter().initLoader();

    }

    @Override
    protected void onQueryChanged(String query) {
        getAdapter().setBusca(query);
    }

    @Override
    protected FornecedorTransportadoraLoader createAdapter() {
        return new FornecedorTransportadoraLoader(this, getSupportLoaderManager(), 1);
    }

    @Override
    public String getScreenName() {
        return "PedidoSelecionarTransportadoraActivity";
    }

    /**
     * Holds the carrier passed in through the "transportadoraDespacho" extra; null selects the
     * dispatch branch of initList.
     */
    Fornecedor transportadora;

}

/*
 * Lists the promotions for the order held by PrintServiceProvider and returns the tapped one to
 * the caller. initList closes the screen when there is no order, shows the current promotion as
 * the subtitle and starts the loader. Search text reaches the loader as a filter.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseSearchActivity;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter4.PromocaoSelecaoLoader;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;

@SuppressLint("Registered")
public class PedidoSelecionarPromocaoActivity extends BaseSearchActivity<PromocaoSelecaoLoader> {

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

        // With no order there is nothing to list, so the screen closes before the listener is set
        // or the loader starts.
        if (PrintServiceProvider.getInstance().getPedido() == null) {
            finish();
            return;
        }

        // The default result is RESULT_CANCELED so leaving without a choice reports no selection; a tap replaces
        // it with RESULT_OK.
        setResult(RESULT_CANCELED);

        if (promocao != null) {
            getSupportActionBar().setSubtitle(promocao.getDescricao());
        } else {
            getSupportActionBar().setSubtitle(R.string.nenhuma_promocao);
        }

        getAdapter().setListener(new ClickableListAdapter.ItemClickListener<Promocao>() {
            @Override
            public void onItemClick(View v, Promocao item, int position) {
                // The result rides on the launching Intent, so the caller gets back its original
                // extras plus RESULT_PROMOCAO.
                PedidoSelecionarPromocaoActivity.this.getIntent().putExtra("RESULT_PROMOCAO", item);
                PedidoSelecionarPromocaoActivity.this.setResult(RESULT_OK, PedidoSelecionarPromocaoActivity.this.getIntent());
                PedidoSelecionarPromocaoActivity.this.finish();
            }
        });

        getAdapter().initLoader();
    }

    @Override
    protected void onQueryChanged(String query) {
        getAdapter().setFilter(query);
    }

    @Override
    protected PromocaoSelecaoLoader createAdapter() {
        return new PromocaoSelecaoLoader(this, getSupportLoaderManager(), 1, PrintServiceProvider.getInstance().getPedido(), false);
    }

    @Override
    public String getScreenName() {
        return "PedidoSelecionarPromocaoActivity";
    }

    /**
     * Holds the promotion already chosen, filled by the subclass from the "promocao" extra; null
     * shows nenhuma_promocao.
     */
    Promocao promocao;

}

/*
 * Feeds a paged list of ClienteColetaEstoqueItem entries through EntityListAdapter and a
 * LoaderManager. The base class calls countItems and fetchItems with a FilterSet. Each of these
 * opens its own ProdutoBll and disposes it in finally. getView renders each item as a
 * ProdutoColetaEstoqueRowView wired to the listener given at construction.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.row.ProdutoColetaEstoqueRowView;
import br.com.fentanix.ionvendas.view.row.ProdutoColetaEstoqueRowView_;
import br.com.fentanix.libraries.ionutilities.Holder;
import app.query.FilterSet;
import app.paging.DataIndexItem;

import java.util.ArrayList;
import java.util.List;

public class ProdutoColetaEstoqueAdapter extends EntityListAdapter<ClienteColetaEstoqueItem, Integer> {

    private ProdutoColetaEstoqueRowView.ProdutoColetaEstoqueListener listener;

    public ProdutoColetaEstoqueAdapter(
            Context context,
            androidx.loader.app.LoaderManager loaderManager,
            ProdutoColetaEstoqueRowView.ProdutoColetaEstoqueListener listener,
            boolean invertRows) {
        super(context, 1, loaderManager, null, -1, invertRows);
        this.listener = listener;
        // Sets the base class's maximum count to 250 and selects position -1 before any data is
        // loaded.
        setMaxCount(250);
        selectPosition(-1);
    }

    @Override
    protected List<ClienteColetaEstoqueItem> fetchItems(FilterSet fs) {
        final ProdutoBll produtoBll = new ProdutoBll();
        List<ClienteColetaEstoqueItem> produtos = new ArrayList<>();
        try {
            // If listing fails, the error is logged and the empty list created above is returned,
            // so callers get an empty list and never null.
            produtos = produtoBll.listColetaEstoque(fs);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            Log.d(tag, "Erro ao listar produtos", ex);
        } finally {
            produtoBll.dispose();
        }
        return produtos;
    }

    @Override
    protected int countItems(FilterSet fs, Holder<List<DataIndexItem>> indexTable) {
        final ProdutoBll produtoBll = new ProdutoBll();
        try {
            // Restrictions are built if needed and applied to the filter set before the count
            // runs. Unlike fetchItems, a failure here is logged and then rethrown as a
            // RuntimeException.
            produtoBll.buildRestrictionsIfNeeded();
            produtoBll.aplicarRestricaoColeta(fs);
            return produtoBll.countProdutosFiltro(fs, indexTable);
        } catch(Exception ex) {
            ErrorLogger.logException(ex);
            throw new RuntimeException(ex);
        } finally {
            produtoBll.dispose();
        }
    }

    @Override
    protected String getCacheKey() {
        return "ProdutoColetaEstoqueEndlessLoader";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProdutoColetaEstoqueRowView rowView;

        // Verifica se devemos inflar uma nova linha.
        if (convertView == null) {
            rowView = ProdutoColetaEstoqueRowView_.build(this.getContext2());
        } else {
            rowView = (ProdutoColetaEstoqueRowView) convertView;
        }

        // The listener is set on every call because a recycled row may come from an earlier
        // position.
        rowView.setOnProdutoColetaEstoqueListener(this.listener);
        rowView.bindItem(this.getItem(position), position);
        return rowView;
    }
}

/*
 * Pages EstoqueProntaEntrega records through EntityListAdapter by supplying fetchItems and
 * countItems, each opening its own ProntaEntregaService for a FilterSet and disposing it in a
 * finally block. Each row is a ConsultaProntaEntregaDevolucaoParcialRowView that receives the
 * current listener from setDevolucaoListener and an invoice quantity found by the product's
 * protocol code in the InvoiceItem map held by ManagerHolder. Because getView hands over the
 * listener on every call, a listener set later applies to rows drawn after that.
 */
package br.com.fentanix.ionvendas.adapter.prontaentrega;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.bll.ProntaEntregaService;
import br.com.fentanix.ionvendas.entity.EstoqueProntaEntrega;
import br.com.fentanix.ionvendas.manager.ManagerHolder;
import br.com.fentanix.ionvendas.view.row.ConsultaProntaEntregaDevolucaoParcialRowView;
import br.com.fentanix.ionvendas.view.row.ConsultaProntaEntregaDevolucaoParcialRowView_;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.InvoiceItem;

import br.com.fentanix.libraries.ionutilities.Holder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProdutoProntaEntregaLoader
        extends EntityListAdapter<EstoqueProntaEntrega, String> {

    private ConsultaProntaEntregaDevolucaoParcialRowView.DevolucaoParcialListener devolucaoListener;

    /**
     * Construtor
     */
    public ProdutoProntaEntregaLoader(Context context, androidx.loader.app.LoaderManager loaderManager, boolean autoLoad) {
        super(context, 1, loaderManager, null, -1, autoLoad);
    }

    /**
     * Returns 0 when the product, its protocol code, the shared map or the map entry is null; for
     * example, a code whose InvoiceItem has quantity 3 yields 3.
     */
    private Double getInvoiceQuantity(EstoqueProntaEntrega produto) {
        if (produto != null) {
            String codProduto = produto.getProtocolCode();

            HashMap<String, InvoiceItem> invoiceItems = ManagerHolder.getInstance().getInvoiceItemMap();

            if (codProduto != null && invoiceItems != null) {

                InvoiceItem invoiceItem = invoiceItems.get(codProduto);
                if (invoiceItem != null) return invoiceItem.getQtde();
            }
        }
        return 0.;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ConsultaProntaEntregaDevolucaoParcialRowView rowView;

        if (view == null) {
            rowView = ConsultaProntaEntregaDevolucaoParcialRowView_.build(getContext2());
        } else {
            // A recycled view is cast directly, so it must be a
            // ConsultaProntaEntregaDevolucaoParcialRowView.
            rowView = (ConsultaProntaEntregaDevolucaoParcialRowView) view;
        }

        // Set on every call so a recycled row always carries the listener currently held here,
        // including null.
        rowView.setOnProntaEntregaDevolucaoParcialListener(this.devolucaoListener);

        EstoqueProntaEntrega clientePedido = getItem(i);

        rowView.bind(clientePedido, getInvoiceQuantity(clientePedido), i);

        return rowView;
    }

    @Override
    protected List<EstoqueProntaEntrega> fetchItems(FilterSet filterSet) {

        ProntaEntregaService service = new ProntaEntregaService();
        List<EstoqueProntaEntrega> results = new ArrayList<>();

        // On failure the error is logged and the empty list made above is returned, so the list
        // shows no rows instead of failing.
        try {
            results = service.listEstoque(filterSet);
        } catch (Exception ex) {
            Log.d(tag, "Erro ao listar produtos", ex);
        } finally {
            service.dispose();
        }

        return results;
    }

    @Override
    protected int countItems(FilterSet filterSet, Holder<List<app.paging.DataIndexItem>> indexReference) {

        ProntaEntregaService service = new ProntaEntregaService();
        try {
            // The holder is passed to queryEstoque, whose count is returned directly.
            return service.queryEstoque(filterSet, indexReference);
        } catch (Exception ex) {
            Log.d(tag, "Erro ao listar produtos", ex);
            // Unlike fetchItems, a counting failure is logged and rethrown wrapped in a
            // RuntimeException.
            throw new RuntimeException(ex);
        } finally {
            service.dispose();
        }
    }

    public void setDevolucaoListener(ConsultaProntaEntregaDevolucaoParcialRowView.DevolucaoParcialListener devolucaoListener) {
        this.devolucaoListener = devolucaoListener;
    }

    @Override
    protected String getCacheKey() {
        // A fixed key, so every instance of this loader shares the same cache key.
        return "ConsultaProntaEntregaDevolucaoParcialProdutoEndlessLoader";
    }
}

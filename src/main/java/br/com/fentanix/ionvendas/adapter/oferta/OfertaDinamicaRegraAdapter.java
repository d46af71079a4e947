/*
 * Builds one flat list that mixes rule rows and product rows for dynamic offer rules, and draws
 * each kind with its own row view. configurar and setFiltroProduto store the query parameters.
 * loadData hands them to montarItens, which asks OfertaDinamicaBll for each rule's products using
 * the branch code of the current order and appends the rule row followed by its products. Each
 * Item carries a tipo code, 1 for a rule and 0 for a product, that createRowView uses to pick the
 * view class. totalProdutos keeps the number of product rows from the latest build.
 */
package br.com.fentanix.ionvendas.adapter.oferta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.bll.OfertaDinamicaBll;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaRegra;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaRegraProduto;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaRegraProdutoRowView;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaRegraProdutoRowView_;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaRegraRowView;
import br.com.fentanix.ionvendas.view.row.OfertaDinamicaRegraRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class OfertaDinamicaRegraAdapter extends LoaderListAdapter<OfertaDinamicaRegraAdapter.Item> implements PinnedSectionListView.PinnedSectionListAdapter
{
    public static class Item
    {
        /**
         * The base class keeps -1; only the RegraItem and ProdutoItem constructors set a real
         * type.
         */
        protected int tipo = -1;

        public void setIndiceItem(int indice)
        {
        }

        public void setIndiceRegra(int indice)
        {
        }

        public int getTipo()
        {
            return tipo;
        }

        /**
         * The cast fails with ClassCastException on a RegraItem, so check getTipo before calling
         * asProduto or asRegra.
         */
        public ProdutoItem asProduto()
        {
            return (ProdutoItem)this;
        }

        public RegraItem asRegra()
        {
            return (RegraItem)this;
        }
    }

    public static class RegraItem extends Item
    {
        OfertaDinamicaRegra regra;

        public RegraItem(OfertaDinamicaRegra regra)
        {
            this.regra = regra;

            this.tipo = 1;
        }

        public OfertaDinamicaRegra getRegra()
        {
            return regra;
        }
    }

    public static class ProdutoItem extends Item
    {
        public OfertaDinamicaRegraProduto produto;

        public ProdutoItem(OfertaDinamicaRegraProduto produto)
        {
            this.produto = produto;

            tipo = 0;
        }

        public OfertaDinamicaRegraProduto getProduto()
        {
            return produto;
        }
    }

    private String textoBusca;
    private Integer codigoOferta;
    private List<OfertaDinamicaRegra> regras;
    private String filtroProduto;
    private boolean somenteAtivos;

    public OfertaDinamicaRegraAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int viewLoaderId)
    {
        super(context, loaderManager, viewLoaderId, new ArrayList<Item>());
    }

    /**
     * Per instance, set after each load from the product items built by montarItens.
     */
    private volatile int totalProdutos;

    /**
     * regras must be set through configurar before loading, because regras.size() is called
     * directly. A new BLL is opened for each rule and closed at the end of that iteration by
     * try-with-resources, and any exception from it propagates to the caller.
     */
    public List<Item> montarItens(String filtro, Integer codigoOferta, List<OfertaDinamicaRegra> regras, String filtroProduto, boolean somenteAtivos)
    {
        List<Item> itens = new ArrayList<>();

        int totalProdutos = 0;

        int indice = 0;

        List<OfertaDinamicaRegraProduto> produtos;

        for (int i = 0; i < regras.size(); i++)
        {
            OfertaDinamicaRegra regra = regras.get(i);

            try (OfertaDinamicaBll bll = new OfertaDinamicaBll())
            {
                // This needs a current order with a branch from PrintServiceProvider; the same
                // branch code is used for every rule.
                produtos = bll.listProdutosOferta(filtro, codigoOferta, regra, filtroProduto, PrintServiceProvider.getInstance().getPedido().getFilial().getCodFilial(), somenteAtivos);

                // The filter counts as active only when it is non-null and non-empty.
                boolean filtrado = filtroProduto != null && filtroProduto.length() > 0;

                // Com filtro de produto, a regra só é listada se tiver produtos
                if (!filtrado || (filtrado && produtos.size() > 0))
                {
                    // Example: with a product filter, rule A with two matches and rule B with none
                    // give [A, p1, p2]; without a filter, B is still listed, giving [A, p1, p2,
                    // B].
                    Item itemRegra = new RegraItem(regra);

                    itemRegra.setIndiceRegra(i);
                    itemRegra.setIndiceItem(indice);

                    itens.add(itemRegra);

                    indice++;
                }

                for (OfertaDinamicaRegraProduto produto : produtos)
                {
                    Item itemProduto = new ProdutoItem(produto);

                    itemProduto.setIndiceRegra(i);
                    itemProduto.setIndiceItem(indice);

                    itens.add(itemProduto);

                    // Only product rows are counted here, while indice advances for rule rows and
                    // product rows alike.
                    totalProdutos++;

                    indice++;
                }
            }
        }

        // The local count is published in a single write at the end, so readers of the volatile
        // field see either the previous total or the complete new one.
        this.totalProdutos = totalProdutos;

        return itens;
    }

    public Integer getCodigoOferta()
    {
        return codigoOferta;
    }

    public String getFiltroProduto()
    {
        return filtroProduto;
    }

    public List<OfertaDinamicaRegra> getRegras()
    {
        return regras;
    }

    public String getTextoBusca()
    {
        return textoBusca;
    }

    public int getTotalProdutos()
    {
        return totalProdutos;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Item item)
    {
        RowView row = null;

        if (item.tipo == 1)
        {
            // A recycled product view is dropped so the cast below cannot fail; a fresh rule view
            // is built instead.
            if (convertView instanceof OfertaDinamicaRegraProdutoRowView)
                convertView = null;

            if (convertView == null)
                row = OfertaDinamicaRegraRowView_.build(getContext());
            else
                row = (OfertaDinamicaRegraRowView) RowView.cast(convertView);

            ((OfertaDinamicaRegraRowView)row).bind(item.asRegra(), position);
        }
        else
        {
            // The same guard applies the other way round: a recycled rule view is discarded before
            // a product row is built.
            if (convertView instanceof OfertaDinamicaRegraRowView)
                convertView = null;

            if (convertView == null)
                row = OfertaDinamicaRegraProdutoRowView_.build(getContext());
            else
                row = (OfertaDinamicaRegraProdutoRowView) RowView.cast(convertView);

            ((OfertaDinamicaRegraProdutoRowView)row).bind(item.asProduto(), position);
        }

        return row;
    }

    public boolean isSomenteAtivos()
    {
        return somenteAtivos;
    }

    @Override
    public boolean isHighlightEnabled()
    {
        return false;
    }

    /**
     * Returning false for every view type means no section is pinned, even for rule rows.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType)
    {
        return false;
    }

    /**
     * filtroProduto is not touched here; it changes only through setFiltroProduto.
     */
    public void configurar(String filtro, Integer codigoOferta, List<OfertaDinamicaRegra> regras, boolean somenteAtivos)
    {
        this.textoBusca = filtro;
        this.codigoOferta = codigoOferta;
        this.regras = regras;
        this.somenteAtivos = somenteAtivos;
    }

    public void setFiltroProduto(String filtroProduto)
    {
        this.filtroProduto = filtroProduto;
    }

    @Override
    protected List<Item> loadData()
    {
        return montarItens(getTextoBusca(), getCodigoOferta(), getRegras(), getFiltroProduto(), isSomenteAtivos());
    }
}

/*
 * Resolves the price table for an order item and checks that it is usable. getPriceTable starts
 * from the product code, adds filters chosen by the order's price-table mode, then calls the DAO
 * loader for that mode. validatePriceTable rejects a missing table and, unless packaging pricing,
 * medicine control or a basic basket product applies, any of the seven sale prices that is zero or
 * negative. The DAO is created in the constructor and released by dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.TabPrecoDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.TabPreco;
import br.com.fentanix.ionvendas.entity.filter.ProdutoEmbalagemFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoFilter;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import app.query.FilterSet;

public class PriceTableBll extends AbstractDisposable
{
    private TabPrecoDao tabPrecoDao;

    public PriceTableBll()
    {
        tabPrecoDao = new TabPrecoDao();
    }

    public TabPreco getPriceTable(Pedido pedido, PedidoItem pedidoInclusao, String codEmbalagem) throws Exception {
        FilterSet filterSet = new FilterSet();
        // The product-code filter is added first in every mode; the branch's price-grid setting
        // decides which product code is used.
        filterSet.addFilter(TabPrecoFilter.CODPROD(pedidoInclusao.getProduto().getCodprod(pedido.getFilial()
                .getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue())));
        // Modo de tabela de preço configurado para o pedido
        switch (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue())
        {
            // Mode 1 narrows by customer, order seller and product supplier, and loads through the
            // multiple-table loader.
            case 1:
                filterSet.addFilter(TabPrecoClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
                filterSet.addFilter(TabPrecoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
                filterSet.addFilter(TabPrecoFilter.CODFORNEC(pedidoInclusao.getProduto().getCodfornec()));
                return tabPrecoDao.loadMultiplasTabPreco(filterSet);
            case 3:
                // Mode 3 fills the region filter with the order's segment code, not a region
                // number, and pairs it with branch and packaging.
                filterSet.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getSegmento().getCodSegmento()));
                filterSet.addFilter(ProdutoEmbalagemFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
                filterSet.addFilter(ProdutoEmbalagemFilter.CODEMBALAGEM(codEmbalagem));
                return tabPrecoDao.loadPrecoPorRegiaoEmbalagem(filterSet);
            case 5:
                // Modes 5 and 4 share the loader and the packaging and sales-table filters and
                // differ only in branch. Mode 5 uses the sales table's invoicing branch; mode 4
                // uses the order's own branch.
                filterSet.addFilter(ProdutoEmbalagemFilter.CODFILIAL(pedido.getTabelaVenda().getCodFilialNF()));
                filterSet.addFilter(ProdutoEmbalagemFilter.CODEMBALAGEM(codEmbalagem));
                filterSet.addFilter(TabPrecoFilter.CODTABVENDA(pedido.getTabelaVenda().getCodTabVenda()));
                return tabPrecoDao.loadPrecoPorTabVendas(filterSet);
            case 4:
                filterSet.addFilter(ProdutoEmbalagemFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
                filterSet.addFilter(ProdutoEmbalagemFilter.CODEMBALAGEM(codEmbalagem));
                filterSet.addFilter(TabPrecoFilter.CODTABVENDA(pedido.getTabelaVenda().getCodTabVenda()));
                return tabPrecoDao.loadPrecoPorTabVendas(filterSet);
            case 6:
                // Mode 6 adds a second product code, taken without the price-grid flag. It uses
                // the sales table's invoicing branch, or the order's branch when that is null.
                filterSet.addFilter(ProdutoEmbalagemFilter.CODPROD(pedidoInclusao.getProduto()
                        .getCodprod()));
                filterSet.addFilter(ProdutoEmbalagemFilter.CODEMBALAGEM(codEmbalagem));
                filterSet.addFilter(TabPrecoFilter.CODTABVENDA(pedido.getTabelaVenda().getCodTabVenda()));
                filterSet.addFilter(ProdutoEmbalagemFilter.CODFILIAL(ObjectFallbacks.defaultIfNull(pedido
                        .getTabelaVenda().getCodFilialNF(), pedido.getFilial().getCodFilial())));
                return tabPrecoDao.loadPrecoPorEmbalagem(filterSet);
            default:
                // Any other mode, for example 0, 2 or 7, filters only by the order's price region
                // and uses the basic loader.
                filterSet.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));
                return tabPrecoDao.loadTabPreco(filterSet);
        }
    }

    public void validatePriceTable(Pedido pedido, PedidoItem pedidoItem)
    {
        // A missing table fails before any configuration is read.
        if (pedidoItem.getTabPreco() == null)
            throw new IonRuntimeException("A tabela de preço do produto não foi encontrada. Favor " +
                    "entrar em contato com o Administrador do sistema.");

        // Verifica se todos os preços do produto estão com todos os preços válidos
        if (!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM.getValue()
                && !pedido.getConfiguracoes().IONV_PED_UTILIZA_PRECO_POR_EMBALAGEM.getValue()
                && !pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTROLE_MEDICAMENTOS.getValue()
                && !pedidoItem.getProduto().isProdutoCestaBasica()
                && (pedidoItem.getTabPreco().getPVenda1() <= 0
                || pedidoItem.getTabPreco().getPVenda2() <= 0
                || pedidoItem.getTabPreco().getPVenda3() <= 0
                || pedidoItem.getTabPreco().getPVenda4() <= 0
                || pedidoItem.getTabPreco().getPVenda5() <= 0
                || pedidoItem.getTabPreco().getPVenda6() <= 0
                || pedidoItem.getTabPreco().getPVenda7() <= 0))
        {
            // The seven-price check runs only when branch and order packaging pricing and branch
            // medicine control are all off and the product is not a basic basket item. For
            // example, with all of those off and PVenda4 at 0 it throws, but the same table passes
            // if the order uses packaging prices.
            throw new IonRuntimeException("Tabela de preços do produto possui campos não informados.");
        }
    }

    @Override
    public void dispose()
    {
        tabPrecoDao.dispose();
    }
}

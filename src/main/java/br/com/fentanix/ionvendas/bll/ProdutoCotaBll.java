/*
 * Loads product quota data for an order into ProdutoCotaDao and then answers queries against it.
 * sincronizarCotas filters by the order's customer, seller, branch and region and calls
 * buildProdutoCota. hasCotas and getProdutoCota then query the same dao instance, and dispose
 * releases it.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ProdutoCotaDao;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoCota;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.ProdutoFilter;
import br.com.fentanix.ionvendas.entity.filter.RegiaoFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorFilter;

import app.query.FilterSet;

public class ProdutoCotaBll extends AbstractDisposable {

    private ProdutoCotaDao dao = new ProdutoCotaDao();

    /**
     * Returns nothing, so any loaded quotas are reached only through hasCotas and getProdutoCota
     * on this same object.
     */
    public void sincronizarCotas(Pedido pedido) {
        FilterSet filter = new FilterSet();

        filter.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
        filter.addFilter(VendedorFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
        filter.addFilter(FilialFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filter.addFilter(RegiaoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));

        dao.buildProdutoCota(filter);
    }

    public boolean hasCotas() {
        return dao.hasProdutoCota();
    }

    /**
     * Both the product's code and its principal product code go into the filter. The result, null
     * included, and any exception come straight from loadProdutoCota.
     */
    public ProdutoCota getProdutoCota(Produto produto) throws Exception {
        FilterSet filter = new FilterSet();

        filter.addFilter(ProdutoFilter.CODPROD(produto.getCodprod()));
        filter.addFilter(ProdutoFilter.CODPRODPRINC(produto.getCodprodprinc()));

        return dao.loadProdutoCota(filter);
    }

    @Override
    public void dispose() {
        dao.dispose();
    }
}

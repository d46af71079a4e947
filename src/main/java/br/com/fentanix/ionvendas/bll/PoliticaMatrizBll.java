/*
 * Computes the matrix-policy discount for one order item. The result comes from
 * PoliticaMatrizLoader, created in the constructor and released in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.dao.PoliticaMatrizLoader;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.PoliticaMatrizFilter;
import app.query.FilterSet;

public class PoliticaMatrizBll extends AbstractDisposable {
    private PoliticaMatrizLoader repository;

    public PoliticaMatrizBll() {
        this.repository = new PoliticaMatrizLoader();
    }

    public double getDescontoMatriz(final Pedido pedido, final PedidoItem pedidoItem)
            throws Exception {
        // A customer whose commercial parameters block policies, or a region with fixed prices,
        // gets 0 without any query.
        if (pedido.getCliente().getParamsComl().isBloquearPoliticas() ||
                pedido.getRegiao().isPrecofixo()) {
            return 0;
        }

        // The filter combines order context (branch, customer, network, seller and supervisor from
        // the session, activity, city, delivery state) with item data (supplier, category,
        // product). The value returned is whatever loadPoliticaMatriz computes for this set.
        FilterSet filter = new FilterSet();
        filter.addFilter(PoliticaMatrizFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filter.addFilter(PoliticaMatrizFilter.CODCLI(pedido.getCliente().getCodcli()));
        filter.addFilter(PoliticaMatrizFilter.CODREDE(pedido.getCliente().getCodrede()));
        filter.addFilter(PoliticaMatrizFilter.CODVENDEDOR(
                SessionManager.getInstance().getVendedor().getCodvendedor()));
        filter.addFilter(PoliticaMatrizFilter.CODSUPERVISOR(
                SessionManager.getInstance().getVendedor().getCodsupervisor()));
        filter.addFilter(PoliticaMatrizFilter.CODRAMOATIV(pedido.getCliente().getCodramoativ()));
        filter.addFilter(PoliticaMatrizFilter.CODCIDADE(pedido.getCliente().getCodcidade()));
        // The state is the one on the customer's delivery address.
        filter.addFilter(PoliticaMatrizFilter.ESTADO(pedido.getCliente().getUFEnderecoEntrega()));
        filter.addFilter(PoliticaMatrizFilter.CODFORNEC(pedidoItem.getProduto().getCodfornec()));
        filter.addFilter(PoliticaMatrizFilter.CODCATEGORIA(
                pedidoItem.getProduto().getCodcategoria()));
        filter.addFilter(PoliticaMatrizFilter.CODPROD(pedidoItem.getProduto().getCodprod()));

        return this.repository.loadPoliticaMatriz(filter);
    }

    @Override
    public void dispose() {
        this.repository.dispose();
    }
}

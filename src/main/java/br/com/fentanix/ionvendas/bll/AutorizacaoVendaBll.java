/*
 * Looks up sale authorizations that match one order line, keyed by the order's customer, the
 * line's product and the order's branch. The lookup goes through a DAO that this object owns and
 * releases in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.AutorizacaoVendaDao;
import br.com.fentanix.ionvendas.entity.AutorizacaoVenda;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.AutorizacaoVendaFilter;
import app.query.FilterSet;

import java.util.List;

public class AutorizacaoVendaBll extends AbstractDisposable {

    private AutorizacaoVendaDao autorizacaoVendaDao = new AutorizacaoVendaDao();

    /**
     * The order must carry a customer and a branch, and the item a product; a null one fails with
     * NullPointerException before any query runs. All three filters go to listAutorizacoes
     * together in one FilterSet.
     */
    public List<AutorizacaoVenda> findAutorizacoes(Pedido pedido, PedidoItem pedidoItem) throws Exception {
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(AutorizacaoVendaFilter.CODCLI(pedido.getCliente().getCodcli()));
        filterSet.addFilter(AutorizacaoVendaFilter.CODPROD(pedidoItem.getProduto().getCodprod()));
        filterSet.addFilter(AutorizacaoVendaFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        return autorizacaoVendaDao.listAutorizacoes(filterSet);
    }

    @Override
    public void dispose() {
        autorizacaoVendaDao.dispose();
    }
}

/*
 * Lists the last stock-entry records for the product of an order item through EstoqueUltEntDao,
 * which dispose releases.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.EstoqueUltEntDao;
import br.com.fentanix.ionvendas.entity.EstoqueUltEnt;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.filter.EstoqueUltentFilter;
import app.query.FilterSet;

import java.util.List;

public class EstoqueUltimoBll extends AbstractDisposable {

    private EstoqueUltEntDao dao;

    public EstoqueUltimoBll() {
        dao = new EstoqueUltEntDao();
    }

    public List<EstoqueUltEnt> findEstoqueUltimo(PedidoItem item) throws Exception {

        FilterSet filters = new FilterSet();
        // The filter holds only the product code, so quantity, packaging and other item fields
        // play no part. Both item and its product must be non-null.
        filters.addFilter(EstoqueUltentFilter.CODPROD(item.getProduto().getCodprod()));

        return dao.listEstoqueUltEnt(filters);
    }

    @Override
    public void dispose() {
        dao.dispose();
    }

}

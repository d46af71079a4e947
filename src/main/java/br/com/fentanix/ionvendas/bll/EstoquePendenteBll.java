/*
 * Looks up pending stock rows for one product. The product code is wrapped in a single-filter
 * FilterSet and passed to EstoquePendenteDao, and dispose releases the dao.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.EstoquePendenteDao;
import br.com.fentanix.ionvendas.entity.EstoquePendente;
import br.com.fentanix.ionvendas.entity.filter.EstoquePendenteFilter;

import app.query.FilterSet;

import java.util.List;

public class EstoquePendenteBll extends AbstractDisposable {

    private EstoquePendenteDao dao = new EstoquePendenteDao();

    /**
     * A new FilterSet is built on each call, so lookups for different products never share
     * filters.
     */
    public List<EstoquePendente> getEstoquePendentes(int codProd) throws Exception {
        FilterSet filtros = new FilterSet();
        filtros.addFilter(EstoquePendenteFilter.CODPROD(codProd));
        return dao.listEstoquePendente(filtros);
    }

    @Override
    public void dispose() {
        dao.dispose();
    }
}

/*
 * Reads Praca records through a PracaDao, either as an ordered list from a PracaFilter or as a
 * single record matched by code or by a FilterSet from the caller.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PracaDao;
import br.com.fentanix.ionvendas.entity.Praca;
import br.com.fentanix.ionvendas.entity.filter.PracaFilter;
import app.query.FilterSet;

import java.util.List;

public class PracaService extends AbstractDisposable {

    private PracaDao pracaDao = new PracaDao();

    public List<Praca> listPracas(PracaFilter filter) throws Exception {

        // A null filter becomes a new PracaFilter. Either way, the filter's order is set through
        // setOrderBy to PracaFilter.PRACA(null) before the query.
        if (filter == null) {
            filter = new PracaFilter();
        }

        filter.setOrderBy(PracaFilter.PRACA(null));

        return pracaDao.listPracas(filter);
    }

    public Praca findPracaByCodigo(int codigo) throws Exception {
        FilterSet fs = new FilterSet();
        fs.addFilter(PracaFilter.CODPRACA(codigo));

        return pracaDao.loadPraca(fs);
    }

    public Praca findPracaByFilter(FilterSet filter) throws Exception {
        return pracaDao.loadPraca(filter);
    }

    @Override
    public void dispose() {
        pracaDao.dispose();
    }

}

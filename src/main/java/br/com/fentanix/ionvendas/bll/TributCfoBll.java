/*
 * Lists TributCfo rows limited to operation code "SB" through TributCfoRepository. The filter is
 * fixed, so callers pass nothing, and dispose releases the repository.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.TributCfoRepository;
import br.com.fentanix.ionvendas.entity.TributCfo;
import br.com.fentanix.ionvendas.entity.filter.TributCfoFilter;

import app.query.FilterSet;

import java.util.List;

public class TributCfoBll extends AbstractDisposable {

    private TributCfoRepository tributCfoDao = new TributCfoRepository();

    public List<TributCfo> listTributCfo() throws Exception {

        FilterSet tributCfoFilterSet = new FilterSet();

        tributCfoFilterSet.addFilter(TributCfoFilter.CODOPERACAO("SB"));

        return tributCfoDao.listTributCfo(tributCfoFilterSet);
    }

    @Override
    public void dispose() {
        // Releases the repository created with the object, so listTributCfo must not be called
        // afterwards.
        tributCfoDao.dispose();
    }

}

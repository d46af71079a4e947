/*
 * Looks up one ClienteAlvara through its DAO using a FilterSet built by the caller, and releases
 * that DAO when the service is disposed.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteAlvaraDao;
import br.com.fentanix.ionvendas.entity.ClienteAlvara;
import app.query.FilterSet;

public class ClienteAlvaraService extends AbstractDisposable {

    private ClienteAlvaraDao alvaraDao = new ClienteAlvaraDao();

    /**
     * Any exception from the DAO reaches the caller unchanged.
     */
    public ClienteAlvara findAlvara(FilterSet filters) throws Exception {
        return alvaraDao.loadClienteAlvara(filters);
    }

    @Override
    public void dispose() {
        alvaraDao.dispose();
    }
}

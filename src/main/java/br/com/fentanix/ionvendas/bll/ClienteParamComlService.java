/*
 * Loads a ClienteParamComl matching the caller's FilterSet through a DAO owned by the service and
 * released by dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteParamComlDao;
import br.com.fentanix.ionvendas.entity.ClienteParamComl;
import app.query.FilterSet;

public class ClienteParamComlService extends AbstractDisposable {
    private ClienteParamComlDao dao = new ClienteParamComlDao();

    /**
     * Any exception raised by the DAO propagates to the caller unchanged.
     */
    public ClienteParamComl loadClienteParamComl(FilterSet filters) throws Exception {
        return dao.loadClienteParamComl(filters);
    }

	@Override
	public void dispose() {
        dao.dispose();
	}
}

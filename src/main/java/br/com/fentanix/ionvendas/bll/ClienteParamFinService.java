/*
 * Loads a ClienteParamFin matching the caller's FilterSet through a DAO owned by the service and
 * released by dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteParamFinDao;
import br.com.fentanix.ionvendas.entity.ClienteParamFin;
import app.query.FilterSet;

public class ClienteParamFinService extends AbstractDisposable {
    private ClienteParamFinDao dao = new ClienteParamFinDao();

    /**
     * Any exception raised by the DAO propagates to the caller unchanged.
     */
    public ClienteParamFin loadClienteParamFin(FilterSet filters) throws Exception {
        return dao.loadClienteParamFin(filters);
    }

	@Override
	public void dispose() {
        dao.dispose();
	}
}

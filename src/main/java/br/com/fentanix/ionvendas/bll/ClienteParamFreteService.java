/*
 * Loads a ClienteParamFrete matching the caller's FilterSet through a DAO owned by the service and
 * released by dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteParamFreteDao;
import br.com.fentanix.ionvendas.entity.ClienteParamFrete;
import app.query.FilterSet;

public class ClienteParamFreteService extends AbstractDisposable {
    private ClienteParamFreteDao dao = new ClienteParamFreteDao();

    /**
     * Any exception raised by the DAO propagates to the caller unchanged.
     */
    public ClienteParamFrete loadClienteParamFrete(FilterSet filters) throws Exception {
        return dao.loadClienteParamFrete(filters);
    }

	@Override
	public void dispose() {
        dao.dispose();
	}
}

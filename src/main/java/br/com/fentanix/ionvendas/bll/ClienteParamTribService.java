/*
 * Looks up a client tax-parameter record by passing the caller's FilterSet to a DAO that the
 * service creates and releases in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteParamTribDao;
import br.com.fentanix.ionvendas.entity.ClienteParamTrib;
import app.query.FilterSet;

public class ClienteParamTribService extends AbstractDisposable {

	private ClienteParamTribDao clienteParamTribDal;
	
	public ClienteParamTribService()
	{
		clienteParamTribDal = new ClienteParamTribDao();
	}
	
	public ClienteParamTrib findClienteParamTrib(FilterSet filterSet) throws Exception
	{
		// Any exception from the DAO reaches the caller unchanged.
		return clienteParamTribDal.loadClienteParamTrib(filterSet);
	}

	@Override
	public void dispose()
	{
		clienteParamTribDal.dispose();
	}
	
}

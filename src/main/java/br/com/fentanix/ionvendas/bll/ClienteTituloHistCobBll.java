/*
 * Reads collection history records for client receivables through one DAO, either with a
 * caller-built filter or by the title's transaction, duplicate and installment keys; dispose
 * releases the DAO.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteTituloHistCobDao;
import br.com.fentanix.ionvendas.entity.ClienteTituloHistCob;
import br.com.fentanix.ionvendas.entity.filter.ClienteTituloHistCobFilter;

import app.query.FilterSet;

import java.util.List;

public class ClienteTituloHistCobBll extends AbstractDisposable {

	private ClienteTituloHistCobDao clienteTituloHistCobDao = new ClienteTituloHistCobDao();

	public List<ClienteTituloHistCob> listHistCob(FilterSet filterSet) throws Exception {
		return clienteTituloHistCobDao.listHistCob(filterSet);
	}

	public java.util.List<ClienteTituloHistCob> findHistCobByKeys(long numTransacao, int numDuplic, String numParcela)
			throws Exception {

		// The three keys are combined in one filter and sent through listHistCob, so both lookups
		// share the same DAO query.
		FilterSet filterSet = new FilterSet();
		filterSet.addFilter(ClienteTituloHistCobFilter.NUMTRANSACAO(numTransacao));
		filterSet.addFilter(ClienteTituloHistCobFilter.NUMDUPLIC(numDuplic));
		filterSet.addFilter(ClienteTituloHistCobFilter.NUMPARCELA(numParcela));

		return listHistCob(filterSet);
	}

	@Override
	public void dispose() {
		clienteTituloHistCobDao.dispose();
	}

}

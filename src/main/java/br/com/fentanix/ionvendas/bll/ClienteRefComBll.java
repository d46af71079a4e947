/*
 * Thin layer over the customer reference DAO: the caller builds the FilterSet, which goes to
 * listRefcom unchanged, and dispose releases the DAO.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteRefcomDao;
import br.com.fentanix.ionvendas.entity.ClienteRefCom;
import app.query.FilterSet;

import java.util.List;

public class ClienteRefComBll extends AbstractDisposable {

    private ClienteRefcomDao clienteRefComDao = new ClienteRefcomDao();

    public List<ClienteRefCom> findClienteRefCom(FilterSet filterSet) throws Exception{
        return clienteRefComDao.listRefcom(filterSet);
    }

    @Override
    public void dispose() {
        clienteRefComDao.dispose();
    }
}

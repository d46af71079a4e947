/*
 * Loads one ClienteCredDisp record by passing the caller's FilterSet straight to
 * ClienteCredDispDao, which is created with the object and released in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteCredDispDao;
import br.com.fentanix.ionvendas.entity.ClienteCredDisp;

import app.query.FilterSet;

public class ClienteCredDispBll extends AbstractDisposable {

    private ClienteCredDispDao clienteCredDispDao = new ClienteCredDispDao();

    public ClienteCredDisp findCredDisp(FilterSet filterSet) throws Exception {
        return clienteCredDispDao.loadClienteCredDisp(filterSet);
    }

    @Override
    public void dispose() {
        clienteCredDispDao.dispose();
    }

}

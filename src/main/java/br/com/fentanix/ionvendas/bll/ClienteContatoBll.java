/*
 * Business-layer wrapper that passes a caller-built FilterSet to ClienteContatoDao to list client
 * contacts, and releases that DAO in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteContatoDao;
import br.com.fentanix.ionvendas.entity.ClienteContato;

import app.query.FilterSet;

import java.util.List;

public class ClienteContatoBll extends AbstractDisposable {

    private ClienteContatoDao clienteContatoDao = new ClienteContatoDao();

    public List<ClienteContato> findContatos(FilterSet filterSet) throws Exception {
        return clienteContatoDao.listClienteContato(filterSet);
    }

    @Override
    public void dispose() {
        // Releases the DAO created when the field was initialised, so findContatos must not be
        // called afterwards.
        clienteContatoDao.dispose();
    }

}

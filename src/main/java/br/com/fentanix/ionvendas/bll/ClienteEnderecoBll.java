/*
 * Passes a caller-built FilterSet straight to ClienteEnderecoDao to list customer addresses, and
 * releases that dao when this object is disposed.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteEnderecoDao;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;

import app.query.FilterSet;

import java.util.List;

public class ClienteEnderecoBll extends AbstractDisposable {

    private ClienteEnderecoDao dao = new ClienteEnderecoDao();

    /**
     * The filter is not changed here, and anything the dao throws reaches the caller unchanged.
     */
    public List<ClienteEndereco> getEnderecos(FilterSet filter) throws Exception {
        return dao.listClienteEndereco(filter);
    }

    @Override
    public void dispose() {
        dao.dispose();
    }
}

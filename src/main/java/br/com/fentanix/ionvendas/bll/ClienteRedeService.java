/*
 * Lists, searches by name and finds single ClienteRede records by delegating to one ClienteRedeDao
 * created with the service; dispose releases that DAO.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteRedeDao;
import br.com.fentanix.ionvendas.entity.ClienteRede;
import app.query.FilterSet;

import java.util.List;

public class ClienteRedeService extends AbstractDisposable {

    ClienteRedeDao repository = new ClienteRedeDao();

    public List<ClienteRede> listAll() throws Exception {
        // Listing all is a search with a null name; what null matches is decided by the DAO.
        return this.search(null);
    }

    public List<ClienteRede> search(final String nome) throws Exception {
        return repository.listByDescription(nome);
    }

    public ClienteRede findOne(final FilterSet filter) throws Exception {
        return repository.findByCode(filter);
    }

    @Override
    public void dispose() {
        repository.dispose();
    }

}

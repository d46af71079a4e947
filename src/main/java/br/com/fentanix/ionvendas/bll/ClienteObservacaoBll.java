/*
 * Looks up a single client observation record by passing a caller-built FilterSet to its DAO,
 * which the constructor opens and dispose releases.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteObservacaoDao;
import br.com.fentanix.ionvendas.entity.ClienteObservacao;
import app.query.FilterSet;

public class ClienteObservacaoBll extends AbstractDisposable {

    private ClienteObservacaoDao clienteObservacaoDao;

    public ClienteObservacaoBll() {
        clienteObservacaoDao = new ClienteObservacaoDao();
    }

    /**
     * Returns the one record the DAO loads for these filters; lookup failures propagate as checked
     * exceptions.
     */
    public ClienteObservacao findClienteObservacao(FilterSet filterSet) throws Exception {
        return clienteObservacaoDao.loadClienteObservacao(filterSet);
    }

    @Override
    public void dispose() {
        this.clienteObservacaoDao.dispose();
    }
}

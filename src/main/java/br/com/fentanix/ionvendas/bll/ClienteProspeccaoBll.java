/*
 * Wraps ClienteProspeccaoRepository, which it creates on construction, for the prospect list.
 * getProspeccoes returns the repository's results unchanged, and dispose releases that repository
 * with this object.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ClienteProspeccaoRepository;
import br.com.fentanix.ionvendas.entity.ClienteProspeccaoResult;

import java.util.ArrayList;

public class ClienteProspeccaoBll extends AbstractDisposable {
    private ClienteProspeccaoRepository repository;

    public ClienteProspeccaoBll() {
        this.repository = new ClienteProspeccaoRepository();
    }

    public ArrayList<ClienteProspeccaoResult> getProspeccoes() {
        return this.repository.listProspecResults();
    }

    @Override
    public void dispose() {
        this.repository.dispose();
    }
}

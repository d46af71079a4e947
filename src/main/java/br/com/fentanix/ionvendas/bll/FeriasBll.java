/*
 * A thin layer over FeriasDao for vacation records: each method forwards its arguments to one DAO
 * call and returns that call's result unchanged, so any validation lives in the DAO. The DAO is
 * created with the instance and released by dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.FeriasDao;
import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.ferias.Ferias;

import org.joda.time.DateTime;

public class FeriasBll extends AbstractDisposable {
    private FeriasDao dao;

    public FeriasBll() {
        dao = new FeriasDao();
    }

    public void atualizarUsuario(User user) {
        dao.finalizeFerias(user);
    }

    public boolean validarFerias(Ferias ferias, User user) {
        return dao.hasFerias(ferias, user);
    }

    public DateTime getPeriodoFerias() {
        return dao.loadDateNextFerias();
    }

    public Ferias getFeriasAtuais() {
        return dao.loadFerias();
    }

    @Override
    public void dispose() {
        dao.dispose();
    }

    public void salvarFerias(Ferias ferias, User user) {
        dao.saveFerias(ferias, user);
    }

    public void cancelarFerias(Ferias ferias, User user) {
        // Cancelling is done as an update of the record, not as a deletion.
        dao.updateFerias(ferias, user);
    }

}

/*
 * Lists approval-order commission records by forwarding a FilterSet to a ComissaoOrdemAprDao owned
 * by the instance; dispose releases that DAO.
 */
package br.com.fentanix.ionvendas.bll;

import androidx.annotation.NonNull;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ComissaoOrdemAprDao;
import br.com.fentanix.ionvendas.entity.ComissaoOrdemApr;
import app.query.FilterSet;

import java.util.List;

public class ComissaoOrdemAprBll extends AbstractDisposable {

    private ComissaoOrdemAprDao dao = new ComissaoOrdemAprDao();

    /**
     * Exceptions from the DAO reach the caller unchanged.
     */
    @NonNull
    public List<ComissaoOrdemApr> findComissoesOrdemApr(FilterSet filters) throws Exception {
        return dao.listComissaoOrdemApr(filters);
    }

    @Override
    public void dispose() {
        this.dao.dispose();
    }
}

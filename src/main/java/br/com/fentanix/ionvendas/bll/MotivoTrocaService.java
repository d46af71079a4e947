/*
 * Returns the DAO's list of MotivoTroca records without filtering or sorting, and releases that
 * DAO when the service is disposed.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.MotivoTrocaDao;
import br.com.fentanix.ionvendas.entity.MotivoTroca;

import java.util.List;

public class MotivoTrocaService extends AbstractDisposable {

    private MotivoTrocaDao motivoTrocaDao = new MotivoTrocaDao();

    public List<MotivoTroca> listMotivosTroca() {
        return motivoTrocaDao.listMotivosTroca();
    }

    @Override
    public void dispose() {
        motivoTrocaDao.dispose();
    }

}

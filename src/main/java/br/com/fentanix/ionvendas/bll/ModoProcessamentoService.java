/*
 * Returns the DAO's list of ModoProcessamento records unchanged, letting checked exceptions from
 * the DAO reach the caller, and releases the DAO when disposed.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.ModoProcessamentoDao;
import br.com.fentanix.ionvendas.entity.ModoProcessamento;

import java.util.List;

public class ModoProcessamentoService extends AbstractDisposable {

    private ModoProcessamentoDao modoProcessamentoDao = new ModoProcessamentoDao();

    public List<ModoProcessamento> listModosProcessamento() throws Exception {
        return modoProcessamentoDao.listModosProcessamento();
    }

    @Override
    public void dispose() {
        modoProcessamentoDao.dispose();
    }

}

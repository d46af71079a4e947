/*
 * Passes the DAO's unfiltered neighbourhood list straight to the caller and releases that DAO in
 * dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.BairroDao;
import br.com.fentanix.ionvendas.entity.Bairro;

import java.util.List;

public class BairroBll extends AbstractDisposable {

    private BairroDao bairroDao = new BairroDao();

    public List<Bairro> findBairros() throws Exception{
        return bairroDao.listBairros();
    }

    @Override
    public void dispose() {
        bairroDao.dispose();
    }
}

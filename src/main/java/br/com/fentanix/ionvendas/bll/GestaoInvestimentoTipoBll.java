/*
 * Returns the investment management types listed by its DAO, with no filter applied, and releases
 * that DAO in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.GestaoInvestimentoTipoDao;
import br.com.fentanix.ionvendas.entity.GestaoInvestimentoTipo;

import java.util.List;

public class GestaoInvestimentoTipoBll extends AbstractDisposable {

    private GestaoInvestimentoTipoDao gestaoInvestimentoTipoDao = new GestaoInvestimentoTipoDao();

    public List<GestaoInvestimentoTipo> findGestaoInvestimentoTipos() throws Exception {
        return gestaoInvestimentoTipoDao.listTipos();
    }

    @Override
    public void dispose() {
        gestaoInvestimentoTipoDao.dispose();
    }
}

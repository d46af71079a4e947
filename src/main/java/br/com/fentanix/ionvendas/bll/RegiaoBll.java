/*
 * Loads regions through one RegiaoDao: a list by branch code, or a single region from a
 * caller-built FilterSet through one of three DAO loaders. The DAO is released in dispose.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.RegiaoDao;
import br.com.fentanix.ionvendas.entity.Regiao;
import app.query.FilterSet;

import java.util.List;

public class RegiaoBll extends AbstractDisposable {

    private RegiaoDao regiaoDao = new RegiaoDao();

    public List<Regiao> findRegioes(String codfilial) throws Exception {
        return regiaoDao.listByFilial(codfilial);
    }

    public Regiao findRegiaoByFilter(FilterSet filterSet) throws Exception {
        return regiaoDao.loadRegiao(filterSet);
    }

    /**
     * Uses loadRegiaoNF, while findRegiaoByNome uses loadRegiaoVendedorCliente; each passes the
     * FilterSet on unchanged.
     */
    public Regiao findRegiaoByCodigo(FilterSet filterSet) throws Exception{
        return regiaoDao.loadRegiaoNF(filterSet);
    }

    public Regiao findRegiaoByNome (FilterSet filterSet) throws Exception {
        return regiaoDao.loadRegiaoVendedorCliente(filterSet);
    }

    @Override
    public void dispose() {
        regiaoDao.dispose();
    }
}

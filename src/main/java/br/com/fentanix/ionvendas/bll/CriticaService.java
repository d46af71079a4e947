/*
 * Reads and saves Critica records through one CriticaDao, choosing them by parent type and parent
 * id. listCriticas and findCriticaByParent build the same two-filter FilterSet. The first returns
 * every match and the second returns only the one the DAO's last-record lookup picks.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.CriticaDao;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.entity.filter.CriticaFilter;
import app.query.FilterSet;

import java.util.List;

public class CriticaService extends AbstractDisposable {

    CriticaDao criticaDao = new CriticaDao();

    public List<Critica> listCriticas(Critica.CriticaTipo tipo, String id) {
        FilterSet filters = new FilterSet();
        // The filter uses the enum's getValue(), so tipo must be non-null or this line throws
        // NullPointerException.
        filters.addFilter(CriticaFilter.PARENT_TYPE(tipo.getValue()));
        filters.addFilter(CriticaFilter.PARENT_ID(id));
        List<Critica> list = criticaDao.listCriticas(filters);

        return list;
    }

    public Critica getCriticaById(String id) {
        Critica critica = criticaDao.loadCritica(id);

        return critica;
    }

    /**
     * Delegates to the DAO's parent-data lookup for the same type and id pair, without building a
     * FilterSet.
     */
    public String[] getCriticaCodes(Critica.CriticaTipo tipo, String id) {
        return criticaDao.loadParentDataExt(tipo, id);
    }

    public Critica findCriticaByParent(Critica.CriticaTipo tipo, String id) {
        FilterSet f = new FilterSet();
        f.addFilter(CriticaFilter.PARENT_TYPE(tipo.getValue()));
        f.addFilter(CriticaFilter.PARENT_ID(id));

        return criticaDao.loadLastCritica(f);
    }

    @Override
    public void dispose() {
        criticaDao.dispose();
    }

    public void saveCritica(Critica critica) {
        criticaDao.saveCritica(critica);
    }

}

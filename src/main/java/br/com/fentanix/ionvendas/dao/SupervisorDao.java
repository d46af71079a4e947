/*
 * Loads a supervisor's code and name from the LoadSupervisor.sql asset, using parameters taken
 * from a FilterSet.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Supervisor;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

public class SupervisorDao extends SqlDao {

    public Supervisor findSupervisor(FilterSet f) throws Exception {
        QueryBuilder b = getDatabase().createQuery();
        b.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "Supervisor"}, "LoadSupervisor.sql"));
        b.params.addFromFilterSet(f);
        CursorWrapper w = getDatabase().getWrappedCursor(b);
        Supervisor obj = null;
        // Returns null when nothing matches. If the query returns several rows, the last one read
        // is the supervisor returned.
        while (w.moveToFirstOrNext()) {
            obj = new Supervisor();
            obj.setCodsupervisor(w.getIntByName("CODSUPERVISOR"));
            obj.setNome(w.getStringByName("NOME"));
        }
        w.close();
        return obj;
    }

}

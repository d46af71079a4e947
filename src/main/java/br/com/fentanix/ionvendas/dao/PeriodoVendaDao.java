/*
 * Lists sales periods from the SQL/PeriodoVenda asset, capped at six rows, with the cursor closed
 * in a finally block.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.PeriodoVenda;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class PeriodoVendaDao extends SqlDao {

    public List<PeriodoVenda> listPeriodos() throws Exception {
        List<PeriodoVenda> list = new ArrayList<>();
        QueryBuilder b = getDatabase().createQuery();
        // LIMIT 6 is appended to the raw asset text, so that file must end where a LIMIT clause is
        // valid and must not carry its own limit. The six rows kept are the first six in the
        // query's own order.
        b.setSql(ResourcesUtil.readAssetText(new String[] {"SQL", "PeriodoVenda"}, "ListPeriodoVenda.sql") + " LIMIT 6");
        CursorWrapper w = getDatabase().getWrappedCursor(b);
        try {
            while (w.moveToFirstOrNext()) {
                PeriodoVenda obj = new PeriodoVenda();
                obj.setPeriodoId(w.getStringByName("PERIODO_ID"));
                obj.setDataInicio(w.getDateByName("DATA_INICIO"));
                obj.setDataTermino(w.getDateByName("DATA_TERMINO"));
                list.add(obj);
            }
        } finally {
            w.close();
        }
        return list;
    }

}

/*
 * Lists TributCfo records from the ListTributCfo.sql asset, with parameters bound from a
 * FilterSet. Each row is mapped to its fiscal code, description and operation code.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.TributCfo;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class TributCfoRepository extends SqlDao  {
    private static final String TRIBUTCFO_SQL_FOLDER = "TributCfo";

    /**
     * Fills the given object in place and returns it, reading CODFISCAL as an int and the other
     * two columns as strings.
     */
    private TributCfo fillTributCfo(TributCfo tributCfo, CursorWrapper cursor) {
        tributCfo.setCodfiscal(cursor.getIntByName("CODFISCAL"));
        tributCfo.setDescricao(cursor.getStringByName("DESCRICAO"));
        tributCfo.setCodoperacao(cursor.getStringByName("CODOPERACAO"));
        return tributCfo;
    }

    public List<TributCfo> listTributCfo(FilterSet filterSet) throws Exception {
        List<TributCfo> ret = new ArrayList<TributCfo>();

        QueryBuilder qb = getDatabase().createQuery();

        qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", TRIBUTCFO_SQL_FOLDER}, "ListTributCfo.sql"));
        qb.params.addFromFilterSet(filterSet);

        CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        // Rows are added in cursor order, and the cursor is closed once the loop has consumed them
        // all.
        while(cursor.moveToFirstOrNext()) {
            TributCfo tributCfo = new TributCfo();
            fillTributCfo(tributCfo, cursor);
            ret.add(tributCfo);
        }
        cursor.close();

        return ret;
    }

}

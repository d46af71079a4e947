/*
 * Lists commission-order rows for the given filters, using SQL read directly by ResourcesUtil from
 * the SQL/ComissaoOrdemapr asset folder instead of getSqlPath, and maps branch, commission code
 * and a nullable order onto ComissaoOrdemApr.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ComissaoOrdemApr;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import br.com.fentanix.ionvendas.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class ComissaoOrdemAprDao extends SqlDao {

    /**
     * Declares Exception so that failures from reading the asset text or running the query reach
     * the caller.
     */
    public List<ComissaoOrdemApr> listComissaoOrdemApr(FilterSet filters) throws Exception {
        List<ComissaoOrdemApr> listaComissao = new ArrayList<>();

        QueryBuilder params = getDatabase().createQuery();
        params.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "ComissaoOrdemapr"}, "ListComissaoOrdemapr.sql"));
        params.params.addFromFilterSet(filters);
        CursorWrapper cursor = getDatabase().getWrappedCursor(params);

        while (cursor.moveToFirstOrNext()) {
            ComissaoOrdemApr item = new ComissaoOrdemApr();

            item.setCodfilial(cursor.getStringByName("CODFILIAL"));
            item.setCodcomissao(cursor.getIntByName("CODCOMISSAO"));
            // ORDEM may be null, and then the order is left as null.
            item.setOrdem(cursor.getIntOrNullByName("ORDEM"));

            listaComissao.add(item);
        }

        cursor.close();

        return listaComissao;
    }

}

/*
 * Lists product lines (code and description) by appending the filter's toString output to the
 * ListLinhaProd.sql asset and mapping each row.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.LinhaProd;
import br.com.fentanix.ionvendas.entity.filter.LinhaProdFilter;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LinhaProdRepository extends SqlDao {
    public LinhaProdRepository() {
    }

    public List<LinhaProd> listLinhaProd(LinhaProdFilter filter) throws Exception {


        List<LinhaProd> list = new ArrayList<>();
        QueryBuilder statement = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "LinhaProd"}, "ListLinhaProd.sql");
        // The filter contributes raw SQL text and no parameters are bound, so whatever toString
        // returns must be valid SQL that continues the base script. An empty string leaves the
        // script unchanged.
        statement.setSql(sql.concat(filter.toString()));

        CursorWrapper cur = getDatabase().getWrappedCursor(statement);

        while (cur.moveToFirstOrNext()) {
            LinhaProd linhaProd = new LinhaProd();
            linhaProd.setCodlinhaprod(cur.getIntByName("CODLINHAPROD"));
            linhaProd.setDescricao(cur.getStringByName("DESCRICAO"));

            list.add(linhaProd);
        }

        cur.close();

        return list;
    }
}

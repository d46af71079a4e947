/*
 * Reads the prospecting result options from the ListProspecResults script and turns each row into
 * a ClienteProspeccaoResult holding its id and description. The results are returned in cursor
 * order, and the method takes no filter.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ClienteProspeccaoResult;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;

public class ClienteProspeccaoRepository extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "ClienteProspeccoes";
    }

    public ArrayList<ClienteProspeccaoResult> listProspecResults() {

        QueryBuilder statement = rawStatement(getSqlPath("ListProspecResults"));
        CursorWrapper cursor = statement.toCursorAdapter();

        ArrayList<ClienteProspeccaoResult> resultList = new ArrayList<>();
        // Each row becomes a fresh result object, and an empty result set yields an empty list
        // rather than null.
        while (cursor.moveToFirstOrNext()) {
            int id = cursor.getIntByName("id");
            String description = cursor.getStringByName("description");
            ClienteProspeccaoResult result = new ClienteProspeccaoResult();
            result.setId(id);
            result.setDecription(description);
            resultList.add(result);
        }

        cursor.close();

        return resultList;
    }

}

/*
 * Lists a client's commercial references from a stored SQL query. The FilterSet's entries are
 * added as query parameters, and each row's contact details are mapped into a ClienteRefCom.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ClienteRefCom;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class ClienteRefcomDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "ClienteRefcom";
    }

    public List<ClienteRefCom> listRefcom (FilterSet params) throws Exception {

        List<ClienteRefCom> referencias = new ArrayList<>();
        QueryBuilder builder = rawStatement(getSqlPath("ListClienteRefcom"));
        builder.params.addFromFilterSet(params);
        CursorWrapper cursor = query(builder);

        // An empty result gives an empty list. The cursor is closed after the loop, but not when
        // mapping throws.
        while (cursor.moveToFirstOrNext()) {
            ClienteRefCom com = new ClienteRefCom();
            com.setCodcli(cursor.getIntByName("CODCLI"));
            com.setCodrefcom(cursor.getIntByName("CODREFCOM"));
            com.setEmpresa(cursor.getStringByName("EMPRESA"));
            com.setTelefone(cursor.getStringByName("TELEFONE"));
            com.setContato(cursor.getStringByName("CONTATO"));

            referencias.add(com);
        }

        cursor.close();
        return referencias;

    }

}

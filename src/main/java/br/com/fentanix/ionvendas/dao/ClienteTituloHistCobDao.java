/*
 * Reads the collection-contact history of client titles. listHistCob loads the
 * ListConsultaTituloHistCob.sql asset from the SQL/ClienteTitulo folder directly rather than
 * through the class's SQL root. It binds the filter's parameters and passes each row to
 * fillHistCob, which copies the columns into a new ClienteTituloHistCob.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ClienteTituloHistCob;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterSet;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ClienteTituloHistCobDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "ClientesTitulosHistCob";
    }

    /**
     * Returns one entry per result row in query order, and an empty list when nothing matches.
     */
    public List<ClienteTituloHistCob> listHistCob(FilterSet filterSet) throws Exception {

        List<ClienteTituloHistCob> listHistCob = new ArrayList<>();

        QueryBuilder query =
                rawStatement(ResourcesUtil.readAssetText(new String[]{"SQL", "ClienteTitulo"}, "ListConsultaTituloHistCob.sql"));
        query.params.addFromFilterSet(filterSet);

        CursorWrapper cursor = query(query);

        while (cursor.moveToFirstOrNext()) {
            listHistCob.add(fillHistCob(new ClienteTituloHistCob(), cursor));
        }

        cursor.close();

        return listHistCob;
    }

    /**
     * Fills the given object and returns it. DATA, COBRANCA_REALIZADA and NOME_FUNC are read with
     * non-null getters, CONTATO and RESULTADO_COBRANCA may be null, and the employee name is
     * stored as nome.
     */
    private ClienteTituloHistCob fillHistCob(ClienteTituloHistCob clienteTituloHistCob, CursorWrapper cursor) {

        clienteTituloHistCob.setIdCobranca(cursor.getIntByName("IDCOBRANCA"));
        clienteTituloHistCob.setNumcobranca(cursor.getIntByName("NUMCOBRANCA"));
        clienteTituloHistCob.setData(cursor.getDateByName("DATA"));
        clienteTituloHistCob.setContato(cursor.getStringOrNullByName("CONTATO"));
        clienteTituloHistCob.setCobrancaRealizada(cursor.getStringByName("COBRANCA_REALIZADA"));
        clienteTituloHistCob.setResultadoCobranca(cursor.getStringOrNullByName("RESULTADO_COBRANCA"));
        clienteTituloHistCob.setNome(cursor.getStringByName("NOME_FUNC"));

        return clienteTituloHistCob;
    }
}

/*
 * Loads the financial parameters of one client. The filter set is bound to the
 * "LoadClienteParamFin" script under the "ClienteParamFin" root. The first row, if any, is mapped
 * into a ClienteParamFin, with a nested Status built from the same row's status columns.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.ClienteParamFin;
import br.com.fentanix.ionvendas.entity.Status;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

public class ClienteParamFinDao extends SqlDao
{
    @Override
    public String getSQLRootPath() { return "ClienteParamFin"; }

    /**
     * Optional numeric columns are read with the OrNull getters so the entity can hold null. The
     * CODSTATUS check below depends on that.
     */
    private ClienteParamFin fillClienteParamFin(ClienteParamFin clienteParamFin, CursorWrapper cursor) {
        clienteParamFin.setCodcli(cursor.getIntByName("CODCLI"));
        clienteParamFin.setQtcheckouts(cursor.getIntOrNullByName("QTCHECKOUTS"));
        clienteParamFin.setPredioproprio(cursor.getBooleanByName("PREDIOPROPRIO"));
        clienteParamFin.setObscredito(cursor.getStringByName("OBSCREDITO"));
        clienteParamFin.setNumbanco1(cursor.getIntOrNullByName("NUMBANCO1"));
        clienteParamFin.setNumagencia1(cursor.getIntOrNullByName("NUMAGENCIA1"));
        clienteParamFin.setNumconta1(cursor.getStringByName("NUMCONTA1"));
        clienteParamFin.setNumbanco2(cursor.getIntOrNullByName("NUMBANCO2"));
        clienteParamFin.setNumagencia2(cursor.getIntOrNullByName("NUMAGENCIA2"));
        clienteParamFin.setNumconta2(cursor.getStringByName("NUMCONTA2"));
        clienteParamFin.setEmailCobranca(cursor.getStringByName("EMAILCOB"));
        clienteParamFin.setCodStatus(cursor.getIntOrNullByName("CODSTATUS"));
        // A Status is attached only when CODSTATUS is neither null nor 0. For example, CODSTATUS 0
        // leaves the status unset, while 3 builds a Status with code 3 and with TIPO_STATUS and
        // DESCRICAO from this row.
        if ((clienteParamFin.getCodStatus() != null) && (clienteParamFin.getCodStatus() != 0)) {
            Status status = new Status();
            status.setCodStatus(clienteParamFin.getCodStatus());
            status.setTipoStatus(cursor.getStringByName("TIPO_STATUS"));
            status.setDescricao(cursor.getStringByName("DESCRICAO"));
            clienteParamFin.setStatus(status);
        }

        return clienteParamFin;
    }

    /**
     * Returns null when the filters match no row. When they match several, only the first is read
     * and the rest are ignored.
     */
    public ClienteParamFin loadClienteParamFin(FilterSet filters) throws Exception
    {
        ClienteParamFin clienteParamFin = null;

        QueryBuilder query = rawStatement(getSqlPath("LoadClienteParamFin"));
        query.params.addFromFilterSet(filters);

        CursorWrapper cursor = query(query);
        if (cursor.moveToFirstOrNext()) {
            clienteParamFin = new ClienteParamFin();
            fillClienteParamFin(clienteParamFin, cursor);
        }
        cursor.close();

        return clienteParamFin;
    }
}

/*
 * Loads the license data of one customer by running the "LoadClienteAlvara" SQL with the caller's
 * filters. It maps the first row into a ClienteAlvara, or returns null when no row matches.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ClienteAlvara;

import app.database.CursorWrapper;
import app.query.FilterSet;

public class ClienteAlvaraDao extends SqlDao {

    public ClienteAlvara loadClienteAlvara(FilterSet params) throws Exception{

        // Each filter in params becomes a query parameter. A failure in building or running the
        // query surfaces through the declared Exception.
        CursorWrapper cursor = queryWithParams(getSqlPath("LoadClienteAlvara"), params);
        ClienteAlvara clienteAlvara = null;

        // Only the first row is read, and any further rows are ignored.
        if (cursor.moveToFirstOrNext()) {

            clienteAlvara = new ClienteAlvara();
            clienteAlvara.setNumRegistroIbama(cursor.getStringByName("NUM_REGISTRO_IBAMA"));
            // Expiry dates are read with the OrNull getter, so an empty date column maps to null
            // on the entity.
            clienteAlvara.setDtvencRegistroIbama(cursor.getDateOrNullByName("DTVENC_REGISTRO_IBAMA"));
            clienteAlvara.setNumAlvaraFuncionamento(cursor.getStringByName("NUM_ALVARA_FUNCIONAMENTO"));
            clienteAlvara.setDtvencAlvaraFuncionamento(cursor.getDateOrNullByName("DTVENC_ALVARA_FUNCIONAMENTO"));
            clienteAlvara.setNumAlvaraPsicotropicos(cursor.getStringByName("NUM_ALVARA_PSICOTROPICOS"));
            clienteAlvara.setDtvencAlvaraPsicotropicos(cursor.getDateOrNullByName("DTVENC_ALVARA_PSICOTROPICOS"));
            clienteAlvara.setNumAlvaraAnvisa(cursor.getStringByName("NUM_ALVARA_ANVISA"));
            clienteAlvara.setDtvencAlvaraAnvisa(cursor.getDateOrNullByName("DTVENC_ALVARA_ANVISA"));
            clienteAlvara.setNumAlvaraSus(cursor.getStringByName("NUM_ALVARA_SUS"));
            clienteAlvara.setDtvencAlvaraSus(cursor.getDateOrNullByName("DTVENC_ALVARA_SUS"));
            clienteAlvara.setNumAlvaraCrf(cursor.getStringByName("NUM_ALVARA_CRF"));
            clienteAlvara.setDtvencAlvaraCrf(cursor.getDateOrNullByName("DTVENC_ALVARA_CRF"));
            clienteAlvara.setNumAlvaraRetinoico(cursor.getStringByName("NUM_ALVARA_RETINOICO"));
            clienteAlvara.setDtvencAlvaraRetinoico(cursor.getDateOrNullByName("DTVENC_ALVARA_RETINOICO"));
            clienteAlvara.setCodcli(cursor.getIntByName("CODCLI"));
        }

        // Closed on both the found and not-found paths before returning.
        cursor.close();

        return clienteAlvara;
    }

    @Override
    public String getSQLRootPath() {
        return "ClienteAlvara";
    }
}

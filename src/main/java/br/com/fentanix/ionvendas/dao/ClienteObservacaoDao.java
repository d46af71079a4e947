/*
 * Loads a client's observation record by running the "LoadClienteObservacao" statement with
 * parameters taken from a FilterSet, then copying the first row's columns into a
 * ClienteObservacao. When nothing matches, the method returns null instead of an empty object.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.ClienteObservacao;

import app.query.FilterSet;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

public class ClienteObservacaoDao extends SqlDao {

    @Override
    public String getSQLRootPath() {
        return "ClienteObservacao";
    }

    /**
     * Carrega uma {@link ClienteObservacao} filtrada pelos parâmetros adicionados em filterSet.
     * @param filterSet - Objeto contendo os filtros para serem aplicados na consulta.
     * @return {@link ClienteObservacao} correspondente.
     * @throws Exception excessão de banco, como consultas inválidas, etc.
     */
    public ClienteObservacao loadClienteObservacao(FilterSet filterSet) throws Exception
    {
        // Stays null when the query returns no rows, so callers must check for null before using
        // the result.
        ClienteObservacao clienteObservacao = null;
        final QueryBuilder qb = rawStatement(getSqlPath("LoadClienteObservacao"));
        qb.params.addFromFilterSet(filterSet);
        final CursorWrapper cursor = query(qb);
        // Only the first row is mapped, and any further rows the filters match are ignored.
        if(cursor.moveToFirstOrNext()){
            clienteObservacao = new ClienteObservacao();
            clienteObservacao.setCodcli(cursor.getIntByName("CODCLI"));
            clienteObservacao.setObs1(cursor.getStringByName("OBS1"));
            clienteObservacao.setObs2(cursor.getStringByName("OBS2"));
            clienteObservacao.setObs3(cursor.getStringByName("OBS3"));
            clienteObservacao.setObs4(cursor.getStringByName("OBS4"));
            clienteObservacao.setObs5(cursor.getStringByName("OBS5"));
            clienteObservacao.setObsentrega1(cursor.getStringByName("OBSENTREGA1"));
            clienteObservacao.setObsentrega2(cursor.getStringByName("OBSENTREGA2"));
            clienteObservacao.setObsentrega3(cursor.getStringByName("OBSENTREGA3"));
            clienteObservacao.setObsgerencial1(cursor.getStringByName("OBSGERENCIAL1"));
            clienteObservacao.setObsgerencial2(cursor.getStringByName("OBSGERENCIAL2"));
            clienteObservacao.setObsgerencial3(cursor.getStringByName("OBSGERENCIAL3"));
            // The circular message and its start and end dates use the OrNull getters, so missing
            // values stay null, unlike the other columns.
            clienteObservacao.setMsgcircular(cursor.getStringOrNullByName("MSGCIRCULAR"));
            clienteObservacao.setMsgcircularDtini(cursor.getDateOrNullByName("MSGCIRCULAR_DTINI"));
            clienteObservacao.setMsgcircularDtfim(cursor.getDateOrNullByName("MSGCIRCULAR_DTFIM"));
        }
        // Closed once mapping is done, whether or not a row was found.
        cursor.close();
        return clienteObservacao;
    }

}

/*
 * Gathers synchronisation counts from the local database. Each method loads a SQL text from the
 * SQL/SyncData assets, binds any filter values, and then either returns one integer or maps rows
 * of QTDE and STATUS into SyncData objects. The three list methods differ only in how the STATUS
 * string becomes a status type: message, order or client. countMensagensRecebidas reads its single
 * number through a cursor rather than queryInt.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.SyncData;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterSet;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class SyncDataRepository extends SqlDao {

    /**
     * Builds one SyncData per row, pairing QTDE with the message status that
     * Message.MessageStatus.getStatusForValue gives for the STATUS string.
     */
    public List<SyncData> listSyncDataMensagem(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "SyncData"}, "ListSyncDataMensagem.sql"));
        query.params.addFromFilterSet(filterSet);
        List<SyncData> listSyncData = new ArrayList<SyncData>();
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            SyncData syncData = new SyncData();
            syncData.setQuantidade(cursor.getIntByName("QTDE"));
            syncData.setMessageStatus(Message.MessageStatus.getStatusForValue(cursor.getStringByName("STATUS")));
            listSyncData.add(syncData);
        }

        cursor.close();

        return listSyncData;
    }

    /**
     * Like listSyncDataMensagem, but STATUS goes through Pedido.StatusPedido.getStatusPedido, so
     * each row is an order count for one order status.
     */
    public List<SyncData> listSyncDataPedido(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "SyncData"}, "ListSyncDataPedido.sql"));
        query.params.addFromFilterSet(filterSet);
        List<SyncData> listSyncData = new ArrayList<SyncData>();
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            SyncData syncData = new SyncData();
            syncData.setQuantidade(cursor.getIntByName("QTDE"));
            syncData.setStatusPedido(Pedido.StatusPedido.getStatusPedido(cursor.getStringByName("STATUS")));
            listSyncData.add(syncData);
        }

        cursor.close();

        return listSyncData;
    }

    /**
     * Takes no filters, so the count covers every client the SQL selects as sent today.
     */
    public int countEnvioCliente() {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "SyncData"}, "CountEnvioCliente.sql"));
        return query.queryInt();
    }

    /**
     * No parameters are bound, so the count comes entirely from the SQL file.
     */
    public int countEnvioPedido() {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "SyncData"}, "CountEnvioPedido.sql"));
        return query.queryInt();
    }

    public int countMensagensRecebidas(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "SyncData"}, "CountMensagensRecebidas.sql"));
        query.params.addFromFilterSet(filterSet);

        CursorWrapper cursorWrapper = getDatabase().getWrappedCursor(query);

        // Starts at 0, so an empty result gives 0. With several rows, each pass overwrites the
        // count, so the last row's QTDE is returned.
        int count = 0;

        while (cursorWrapper.moveToFirstOrNext()) {
            count = cursorWrapper.getIntByName("QTDE");
        }

        cursorWrapper.close();

        return count;
    }

    public int countPedidoComAutorizacaoDesc(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "SyncData"}, "CountPedidoComAutorizacaoDesc.sql"));
        query.params.addFromFilterSet(filterSet);
        return query.queryInt();
    }

    /**
     * The count returned depends entirely on the status values the filter set binds into the SQL.
     */
    public int countPedidoPorStatus(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "SyncData"}, "CountPedidoPorStatus.sql"));
        query.params.addFromFilterSet(filterSet);
        return query.queryInt();
    }

    /**
     * Client counterpart of the two list methods above, with STATUS converted through
     * Cliente.StatusCliente.getStatusCliente.
     */
    public List<SyncData> listSyncDataCliente(FilterSet filterSet) {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "SyncData"}, "ListSyncDataCliente.sql"));
        query.params.addFromFilterSet(filterSet);
        List<SyncData> listSyncData = new ArrayList<SyncData>();
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        while (cursor.moveToFirstOrNext()) {
            SyncData syncData = new SyncData();
            syncData.setQuantidade(cursor.getIntByName("QTDE"));
            syncData.setStatusCliente(Cliente.StatusCliente.getStatusCliente(cursor.getStringByName("STATUS")));
            listSyncData.add(syncData);
        }

        cursor.close();

        return listSyncData;
    }

}

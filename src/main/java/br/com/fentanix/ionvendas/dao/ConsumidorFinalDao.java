/*
 * Keeps the end-consumer client captured for an order in the local database as serialized JSON,
 * keyed by order id. Each method reads its SQL from the SQL/ClienteConsumidorFinal asset folder,
 * binds PEDIDO_ID and the other values as columns, and runs it. saveConsumidorFinal writes the
 * whole Cliente as JSON plus separate retry, status and identification columns.
 * loadConsumidorFinal reads it back, writeConsumidorFinalJson turns it into a Client request on a
 * JsonWriter, and removeConsumidorFinal deletes it.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.webapi.models.clients.Client;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ConsumidorFinalDao extends SqlDao
{
    /**
     * Deserializes SERIALIZED_DATA with GsonHelper, then overwrites the retry time and count from
     * their own columns, so the column values win over whatever was serialized. Returns null when
     * no row exists or the JSON yields null.
     */
    public Cliente loadConsumidorFinal(String pedido_id)
    {
        QueryBuilder query = this.getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "ClienteConsumidorFinal"}, "LoadClienteConsumidorFinal.sql");

        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "PEDIDO_ID", pedido_id));
        query.setSql(sql);

        Cliente cliente = null;
        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        if (cursor.moveToFirstOrNext())
        {
            cliente = GsonHelper.getInstance().fromJson(cursor.getStringByName("SERIALIZED_DATA"), Cliente.class);

            if(cliente != null)
            {
                cliente.setNextRetry(cursor.getLongByName("CLIENT_NEXT_RETRY"));
                cliente.setRetryCount(cursor.getIntByName("CLIENT_RETRY_COUNT"));
            }
        }
        cursor.close();

        return cliente;
    }

    /**
     * Writes exactly one JSON value: either the Client request serialized into a string, so the
     * stored JSON ends up nested as text, or a JSON null when the order has no row. The raw
     * SERIALIZED_DATA is passed through unchanged, and the listed fields are copied beside it,
     * including user, company and customer ids from the client's Usuario. Unlike
     * loadConsumidorFinal, the retry values here come from the deserialized client.
     */
    public void writeConsumidorFinalJson(String pedido_id, JsonWriter jsonWriter) throws IOException
    {
        QueryBuilder query = this.getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "ClienteConsumidorFinal"}, "CarregarConsumidorFinalPedidoJSON.sql");

        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "PEDIDO_ID", pedido_id));
        query.setSql(sql);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        try
        {
        if (cursor.moveToFirstOrNext())
        {
            Cliente cliente = GsonHelper.getInstance().fromJson(cursor.getStringByName("SERIALIZED_DATA"), Cliente.class);

            Client request = new Client();
            request.setSerializedData(cursor.getStringByName("SERIALIZED_DATA"));
            request.setStatus(cliente.getStatus().getValue());
            request.setCnpj(cliente.getCnpj());
            request.setFantasia(cliente.getFantasia());
            request.setRazaoSocial(cliente.getRazaoSocial());
            request.setCodCli(cliente.getCodcli());
            request.setNumero(cliente.getNumero());
            request.setClienteRetryCount(cliente.getRetryCount());
            request.setClienteNextRetry(cliente.getNextRetry());
            request.setClientID(cliente.getClientID());
            request.setUserID(cliente.getUsuario().getUserID());
            request.setCompanyID(cliente.getUsuario().getCompanyID());
            request.setCustomerID(cliente.getUsuario().getCustomerID());

            jsonWriter.value(GsonHelper.getInstance().toJson(request));
        }
        else
        {
            jsonWriter.value((String)null);
        }
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Deletes the stored client by order id only.
     */
    public void removeConsumidorFinal(String pedido_id)
    {
        QueryBuilder query = this.getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "ClienteConsumidorFinal"}, "RemoveClienteConsumidorFinal.sql");

        query.setSql(sql);
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "PEDIDO_ID", pedido_id));
        query.execute();
    }

    /**
     * The retry count and next-retry time are stored both inside SERIALIZED_DATA and as NUMBER
     * columns; loadConsumidorFinal reads them from the columns.
     */
    public void saveConsumidorFinal(Cliente cliente, String pedido_id)
    {
        QueryBuilder query = this.getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "ClienteConsumidorFinal"}, "SaveClienteConsumidorFinal.sql");
        query.setSql(sql);
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CLIENT_ID", cliente.getClientID()));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "SERIALIZED_DATA", GsonHelper.getInstance().toJson(cliente)));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CLIENT_STATUS", cliente.getStatus().getValue()));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "CLIENT_NEXT_RETRY", cliente.getNextRetry()));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "CLIENT_RETRY_COUNT", cliente.getRetryCount()));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "PEDIDO_ID", pedido_id));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "CODCLI", cliente.getCodcli()));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "RAZAOSOCIAL", cliente.getRazaosocial()));
        query.params.add(this.getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CNPJ", cliente.getCnpj()));

        query.execute();
    }

    /**
     * Root name reported to SqlDao; the methods here read their scripts from assets directly.
     */
    @Override
    public String getSQLRootPath()
    {
        return "ClientesConsumidoresFinal";
    }
}

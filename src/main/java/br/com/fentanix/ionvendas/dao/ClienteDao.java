/*
 * Reads and writes customer records in a local database, chosen either from the current session's
 * path or from a given company entry. Each query method loads its SQL text from the SQL/Cliente
 * asset folder, binds values by name, walks the cursor row by row into Cliente or chart objects,
 * and closes the cursor. The client list and its letter index both pass their SQL through
 * applyFilters, so both apply the same filter conditions. A pending-update queue stores each
 * edited client as JSON plus status and retry columns. saveClienteForUpdate writes an entry,
 * loadClienteForUpdate and loadNextPendingCliente read it back, and deleteForUpdate removes it.
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.repository.restriction.DatabaseUtils;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.ClienteGeoRef;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.RamoAtividade;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.chart.EvolucaoVendaClienteItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.clients.Client;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;

import com.google.gson.stream.JsonWriter;

import app.query.FilterItem;
import app.query.FilterSet;
import app.paging.DataIndexItem;
import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Owns one DatabaseHelper for its whole life; callers must call dispose when done so the
 * connection is released.
 */
public class ClienteDao implements Disposable
{
    /**
     * Set once by a constructor, which also opens the connection, so every query method can use it
     * straight away.
     */
    private DatabaseHelper database;

    /**
     * Opens the database of the session that TokenManager currently holds.
     */
    public ClienteDao()
    {
        database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
        database.getConnection();
    }

    /**
     * Opens the database named by the company entry rather than the session's current one, so a
     * specific company's data can be reached.
     */
    public ClienteDao(IonToken token, IonCompanyEntry entry)
    {
        database = new DatabaseHelper(entry.getDatabaseEntry().getDatabaseName());
        database.getConnection();
    }

    /**
     * Returns the RAZAOSOCIAL column of the client with the given code, using whatever queryString
     * yields when no row matches.
     */
    public String findRazaoSocial(int codcli)
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                "SELECT RAZAOSOCIAL FROM IONV_CLIENTES WHERE CODCLI = :CODCLI"
        );

        query.bindIntLegacy(":CODCLI", codcli);

        return query.queryString();
    }

    /**
     * Writes one JSON string value holding a serialized Client model for the given client. The
     * model is built from the stored SERIALIZED_DATA column plus status, identity, retry and user
     * fields taken from the in-memory Cliente. Because writer.value receives a Gson string, the
     * model is embedded as a quoted JSON text, not as a nested object.
     */
    public void exportClienteJson(Cliente cliente, JsonWriter writer) throws IOException, IonException
    {
        QueryBuilder query = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(
                new String[] {"SQL", "Cliente"},
                "CarregarClienteJSON.sql"
        );

        // The client is looked up by its CLIENT_ID string, not by its numeric code.
        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CLIENT_ID", cliente.getClientID()));
        query.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        try
        {
        // Only the first matching row is used; with no row there is nothing to serialize, so the
        // export fails with an IonException instead of writing an empty value.
        if (cursor.moveToFirstOrNext())
        {
            Client model = new Client();
            model.setSerializedData(cursor.getStringByName("SERIALIZED_DATA"));
            model.setStatus(cliente.getStatus().getValue());
            model.setCnpj(cliente.getCnpj());
            model.setFantasia(cliente.getFantasia());
            model.setRazaoSocial(cliente.getRazaoSocial());
            model.setCodCli(cliente.getCodcli());
            model.setNumero(cliente.getNumero());
            model.setClienteRetryCount(cliente.getRetryCount());
            model.setClienteNextRetry(cliente.getNextRetry());
            model.setClientID(cliente.getClientID());
            // The user, company and customer IDs come from the client's Usuario, so getUsuario
            // must not be null here.
            model.setUserID(cliente.getUsuario().getUserID());
            model.setCompanyID(cliente.getUsuario().getCompanyID());
            model.setCustomerID(cliente.getUsuario().getCustomerID());

            writer.value(GsonHelper.getInstance().toJson(model));
        }
        else
        {
            throw new IonException("Não foi possivel adicionar os dados serializados do cliente ao arquivo");
        }
        }
        finally
        {
            // Closed in finally so the cursor is released even when serialization or the writer
            // throws.
            cursor.close();
        }
    }

    // Fills the join and match placeholders of the SQL with the search conditions of the enabled filters
    private String applyFilters(String sql, FilterSet params)
    {
        // Filter values are compared with equals against "Y", "N", "%" or 0, so a filter present
        // with another value counts as neither on nor off.
        FilterItem filterCliTV8 = params.getFilter("FILTER_CLIENTE_TV8");
        FilterItem filterClienteNF = params.getFilter("FILTER_CLIENTES_NF");
        FilterItem filterDias = params.getFilter("FILTER_DIAS_SEM_COMPRAR");

        // Takes the no-filter path only when all four hold: the NF and TV8 filters are absent or
        // "N", the search text is absent or just a wildcard ("%" or "%%"), and the days filter is
        // absent or equals Integer 0. In that case both placeholders are blanked and the query
        // runs unfiltered.
        if ((filterClienteNF == null || params.getFilter("FILTER_CLIENTES_NF").getValue().equals("N")) && (filterCliTV8 == null || filterCliTV8.getValue().equals("N")) && ((params.getFilter("FILTER_VALUE") == null)
                || (params.getFilter("FILTER_VALUE").getValue().equals("%") || params.getFilter("FILTER_VALUE").getValue().equals("%%"))) && (filterDias == null || filterDias.getValue().equals(0)))
        {
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_JOIN}**/", "");
            sql = sql.replace("/**{ION#MATCH_REPLACE}**/", "");
        }
        else
        {
            StringBuilder expressoes = new StringBuilder();
            StringBuilder expressao = new StringBuilder();
            StringBuilder likes     = new StringBuilder();

            // The code, trade name, company name, CNPJ, city, district and CEP filters are read
            // without a null check, so the set must contain them whenever this branch runs.
            if (params.getFilter("FILTER_CLIENTE_CODIGO").getValue().equals("Y"))
            {
                // Each enabled field adds one condition ending in " OR ". ${ion_value_normal} and
                // ${ion_value_glob} are tokens that get the search text substituted further down.
                likes.append("IONV_CLIENTES.codcli like '${ion_value_normal}' OR ");
            }
            if (params.getFilter("FILTER_CLIENTE_FANTASIA").getValue().equals("Y"))
            {
                likes.append("upper(IONV_CLIENTES.fantasia) GLOB '${ion_value_glob}' OR ");
            }
            if (params.getFilter("FILTER_CLIENTE_DADOS_ADICIONAIS") != null && params.getFilter("FILTER_CLIENTE_DADOS_ADICIONAIS").getValue().equals("Y"))
            {
                likes.append("upper(IONV_CLIENTES.dados_adicionais) GLOB '${ion_value_glob}' OR ");
            }
            if (params.getFilter("FILTER_CLIENTE_RAZAO_SOCIAL").getValue().equals("Y"))
            {
                likes.append("upper(IONV_CLIENTES.razaosocial) GLOB '${ion_value_glob}' OR ");
            }
            if (params.getFilter("FILTER_CLIENTE_CNPJ").getValue().equals("Y"))
            {
                // Dots, dashes and slashes are stripped on both sides, so "12.345.678/0001-90" in
                // the table matches a typed "12345678000190" and the reverse.
                likes.append(
                    " REPLACE(REPLACE(REPLACE(IONV_CLIENTES.cnpj, '.', ''), '-', ''), '/','') LIKE REPLACE(REPLACE(REPLACE('${ion_value_normal}', '.', ''), '-', ''), '/','') OR "
                );
            }
            if (params.getFilter("FILTER_CLIENTE_MUNICIPIO").getValue().equals("Y"))
            {
                likes.append("upper(IONV_CLIENTES_ENDERECOS.cidade) GLOB '${ion_value_glob}' OR ");
            }
            if (params.getFilter("FILTER_CLIENTE_BAIRRO").getValue().equals("Y"))
            {
                likes.append("upper(IONV_CLIENTES_ENDERECOS.bairro) GLOB '${ion_value_glob}' OR ");
            }
            if (params.getFilter("FILTER_CLIENTE_CEP").getValue().equals("Y"))
            {
                likes.append(
                        " REPLACE(REPLACE(REPLACE(IONV_CLIENTES_ENDERECOS.cep, '.', ''), '-', ''), '/','') LIKE REPLACE(REPLACE(REPLACE('${ion_value_normal}', '.', ''), '-', ''), '/','') OR "
                );
            }


            // Joins and match conditions are built only when at least one field is enabled;
            // otherwise both placeholders are replaced with empty text and the NF and TV8
            // restrictions are not applied either.
            if (likes.length() > 0)
            {
                // drops the trailing " OR "
                likes.delete(likes.length() - 4, likes.length());

                // Restricts results to the clients allowed to issue invoices for the order's
                // client. CODCLIENTENF_PEDIDO is parsed as a long, so the value spliced into the
                // SQL is always a plain number; a non-numeric value throws NumberFormatException.
                if (filterClienteNF != null && filterClienteNF.getValue().equals("Y"))
                {
                    expressoes.append("INNER JOIN IONV_CLIENTES_EMISSAO_NF ON ");
                    expressoes.append("IONV_CLIENTES_EMISSAO_NF.CODCLINF = IONV_CLIENTES.CODCLI ");
                    expressoes.append("AND IONV_CLIENTES_EMISSAO_NF.CODCLI = ");
                    expressoes.append(Long.parseLong(String.valueOf(params.getFilter("CODCLIENTENF_PEDIDO").getValue()).trim()));
                    expressoes.append(" ");
                }

                // The city, district and CEP conditions reference IONV_CLIENTES_ENDERECOS, so the
                // address join is added whenever any of them is enabled. A LEFT JOIN keeps clients
                // that have no address row.
                if ((params.getFilter("FILTER_CLIENTE_MUNICIPIO") != null && params.getFilter("FILTER_CLIENTE_MUNICIPIO").getValue().equals("Y"))
                        || (params.getFilter("FILTER_CLIENTE_BAIRRO") != null && params.getFilter("FILTER_CLIENTE_BAIRRO").getValue().equals("Y"))
                        || (params.getFilter("FILTER_CLIENTE_CEP") != null && params.getFilter("FILTER_CLIENTE_CEP").getValue().equals("Y")))
                {
                    expressoes.append("LEFT JOIN IONV_CLIENTES_ENDERECOS ON ");
                    expressoes.append("IONV_CLIENTES_ENDERECOS.CODCLI = IONV_CLIENTES.CODCLI ");
                }

                // The OR list is wrapped in parentheses so that it combines with the template's
                // other AND conditions as one unit.
                expressao.append(" AND (");
                expressao.append(likes);
                expressao.append(") ");

                // The TV8 condition is appended after the parenthesized search, so it applies as
                // an extra AND. IFNULL treats clients without a commercial-params row as "N",
                // which excludes them.
                if (filterCliTV8 != null && filterCliTV8.getValue().equals("Y"))
                {
                    expressoes.append("LEFT JOIN IONV_CLIENTES_PARAMS_COML ON ");
                    expressoes.append("IONV_CLIENTES_PARAMS_COML.CODCLI = IONV_CLIENTES.CODCLI ");
                    expressao.append(" AND IFNULL(IONV_CLIENTES_PARAMS_COML.CONDVENDA8, 'N') = 'Y' ");
                }
            }

            sql = sql.replace("/**{ION#MATCH_REPLACE_JOIN}**/", expressoes.toString());
            sql = sql.replace("/**{ION#MATCH_REPLACE}**/", expressao.toString());

            // When FILTER_VALUE is absent, the value tokens stay in the SQL text as they are.
            if (params.getFilter("FILTER_VALUE") != null)
            {
                String filterValue = params.getFilter("FILTER_VALUE").getValue().toString();
                // the value goes inside quoted SQL literals, so single quotes are doubled
                sql = StringUtils.replace(sql, "${ion_value_normal}", filterValue.toUpperCase(Locale.getDefault()).replace("'", "''"));
                // The GLOB token gets an accent-insensitive pattern built from the raw text. The
                // LIKE token gets the text upper-cased with the default locale, so "d'ávila"
                // becomes "D''ÁVILA" once quotes are doubled.
                sql = StringUtils.replace(sql, "${ion_value_glob}",   DatabaseUtils.toAccentInsensitivePattern(filterValue).replace("'", "''"));
            }
        }

        return sql;
    }

    /**
     * Returns the status text that CheckStatusCliente.sql yields for the given client ID.
     */
    public String findStatusByClientId(String clientId)
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(new String[]{"SQL", "Cliente"},
                "CheckStatusCliente.sql")
        );

        query.bindStringLegacy(":CLIENT_ID", clientId);

        return query.queryString();
    }
    /**
     * Same lookup by numeric client code, using the CheckStatusClienteSemVenda.sql query.
     */
    public String findStatusSemVenda(Integer gcodcli)
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(new String[]{"SQL", "Cliente"},
                        "CheckStatusClienteSemVenda.sql")
        );

        query.bindIntLegacy(":CODCLI", gcodcli);

        return query.queryString();
    }

    /**
     * Counts active clients over a window of days set by ION_NUM_DIAS_CLIENTE_ATIVO.
     */
    public int countClientesAtivos()
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(new String[] {"SQL", "Cliente"},
                        "CountClientesAtivos.sql")
        );

        // The day count is bound as text such as "-90 day" for a setting of 90, the modifier form
        // SQLite date functions accept, so the SQL can shift a date back by that many days.
        query.bindStringLegacy(":days",
                String.format("-%s day", GlobalConfig.getInstance().getValue(GlobalConfig.ION_NUM_DIAS_CLIENTE_ATIVO)));

        return query.queryInt();
    }

    /**
     * Uses the same day window and binding as countClientesAtivos, but runs the portfolio count
     * query.
     */
    public int countClientesCarteira()
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(
                        new String[]{"SQL", "Cliente"},
                        "CountClientesCarteira.sql")
        );

        query.bindStringLegacy(":days",
                String.format("-%s day", GlobalConfig.getInstance().getValue(GlobalConfig.ION_NUM_DIAS_CLIENTE_ATIVO)));

        return query.queryInt();
    }

    /**
     * Binds every entry of the filter set as a parameter; true only when the query's count is
     * above zero.
     */
    public boolean existsClientesRede(FilterSet params)
    {
        QueryBuilder query = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(
                new String[] {"SQL", "Cliente"},
                "VerificaClientesRede.sql");

        query.params.addFromFilterSet(params);
        query.setSql(sql);

        return query.queryInt() > 0;
    }

    /**
     * Null-checked so it can be called on an instance whose helper was never set.
     */
    @Override
    public void dispose()
    {
        if (database != null)
            database.dispose();
    }

    public DatabaseHelper getDatabase()
    {
        return database;
    }

    /**
     * Removes the pending-update row matched by both the numeric code and the client ID.
     */
    public void deleteForUpdate(Integer codCli, String clientId)
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(
                        new String[]{"SQL", "Cliente"},
                        "DeleteClienteForUpdate.sql")
        );

        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "codcli", codCli));
        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "clientID", clientId));
        query.execute();
    }

    /**
     * Stores the whole client as Gson JSON in SERIALIZED_DATA next to searchable columns, so the
     * queue can be listed without deserializing each entry. Status, next-retry time and retry
     * count are separate columns so that the retry logic can read and update them directly.
     */
    public void saveClienteForUpdate(Cliente cliente)
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(
                        new String[]{"SQL", "Cliente"},
                        "SaveClienteForUpdate.sql")
        );

        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CLIENT_ID", cliente.getClientID()));
        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "SERIALIZED_DATA", GsonHelper.getInstance().toJson(cliente)));

        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CLIENT_STATUS", cliente.getStatus().getValue()));
        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "CLIENT_NEXT_RETRY", cliente.getNextRetry()));
        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "CLIENT_RETRY_COUNT", cliente.getRetryCount()));

        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "CODCLI", cliente.getCodcli()));
        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "RAZAOSOCIAL", cliente.getRazaoSocial()));
        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "FANTASIA", cliente.getFantasia()));
        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CNPJ", cliente.getCnpj()));
        // TIPO_CADASTRO takes the client's modoAtt value.
        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "TIPO_CADASTRO", cliente.getModoAtt()));

        query.execute();
    }

    /**
     * Returns the client listing masks. Any exception is logged and an empty list is returned
     * instead, so callers always get a non-null list. The service is disposed on both paths.
     */
    public List<Mask> loadMasks()
    {
        MaskService maskService = new MaskService();
        try
        {
            return maskService.listMasksByType(Mask.MaskType.CLIENTES, Mask.MaskOption.LISTAGEM);
        }
        catch (Exception ex)
        {
            ErrorLogger.logException(ex);
        }
        finally
        {
            maskService.dispose();
        }

        return new ArrayList<>();
    }

    /**
     * Fills a full Cliente from the first row of LoadCliente.sql, with masks attached; returns
     * null when no row matches.
     */
    public Cliente loadCliente(FilterSet parameters) throws Exception
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(
                        new String[] {"SQL", "Cliente"},
                        "LoadCliente.sql")
        );

        query.params.addFromFilterSet(parameters);

        // Masks are loaded before the cursor opens, so fillCliente can filter them for the row
        // without opening another query mid-read.
        List<Mask> masks = loadMasks();
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        Cliente cliente = null;
        if (cursor.moveToFirstOrNext())
        {
            cliente = new Cliente();
            fillCliente(cliente, cursor, masks);
        }
        cursor.close();

        return cliente;
    }

    /**
     * Reads only identity, blocking and network fields for the principal client; unlike
     * loadCliente it attaches no masks. Returns null when no row matches.
     */
    public Cliente loadClientePrincipal(FilterSet parameters)
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(new String[] {"SQL", "Cliente"}, "LoadClientePrincipal.sql")
        );

        query.params.addFromFilterSet(parameters);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        Cliente cliente = null;
        if (cursor.moveToFirstOrNext())
        {
            cliente = new Cliente();
            cliente.setCodcli(cursor.getIntByName("CODCLI"));
            cliente.setRazaosocial(cursor.getStringByName("RAZAOSOCIAL"));
            cliente.setFantasia(cursor.getStringByName("FANTASIA"));
            cliente.setCnpj(cursor.getStringByName("CNPJ"));
            cliente.setConsumidorFinal(cursor.getBooleanByName("CONSUMIDORFINAL"));
            cliente.setTipoFJ(cursor.getStringByName("TIPOFJ"));
            cliente.setBloqueio(cursor.getBooleanByName("BLOQUEIO"));
            cliente.setDtbloqueio(cursor.getDateOrNullByName("DTBLOQUEIO"));
            cliente.setCodrede(cursor.getIntOrNullByName("CODREDE"));
        }
        cursor.close();

        return cliente;
    }

    /**
     * Builds the filtered client list, one Cliente per row, each with a city/district address and,
     * when present, its activity branch.
     */
    public List<Cliente> listClientes(FilterSet params) throws Exception
    {
        long inicio = System.currentTimeMillis();
        List<Cliente> clientes = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(
                new String[] {"SQL", "Cliente"},
                "ListCliente.sql"
        );
        // The pages of the client list (ClienteAdapter) come with LIMIT and OFFSET.
        if (params.getFilter("LIMIT") != null) {
            // SQLite's "LIMIT offset, count" form, filled from the OFFSET and LIMIT entries that
            // addFromFilterSet binds; without a LIMIT filter the placeholder stays in place and
            // all rows are returned.
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_LIMIT}**/", " LIMIT :OFFSET, :LIMIT");
        }

        // Parameters are bound before applyFilters edits the SQL text. This is possible because
        // applyFilters changes only text and adds no named parameters.
        query.params.addFromFilterSet(params);
        query.setSql(applyFilters(sql, params));

        List<Mask> masks = loadMasks();
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        while (cursor.moveToFirstOrNext())
        {
            Cliente cliente = new Cliente();
            fillCliente(cliente, cursor,  masks);

            ClienteEndereco endereco = new ClienteEndereco();
            endereco.setBairro(cursor.getStringByName("BAIRRO"));
            endereco.setCidade(cursor.getStringByName("CIDADE"));
            // The address built from the list row is always marked with type "CM"; it holds only
            // the district and city columns of the query.
            endereco.setTipoenderecoId("CM");
            cliente.getEnderecos().add(endereco);

            // The branch object is created only for clients with a branch code, so
            // getRamoAtividade stays unset for the rest.
            if (cliente.getCodramoativ() != null)
            {
                RamoAtividade ramoAtividade = new RamoAtividade();
                ramoAtividade.setCodramoativ(cliente.getCodramoativ());
                ramoAtividade.setRamoatividade(cursor.getStringByName("RAMOATIVIDADE"));
                cliente.setRamoAtividade(ramoAtividade);
            }

            clientes.add(cliente);
        }
        cursor.close();

        // Logs the elapsed milliseconds of the whole list load, mask loading included.
        Logger.debug("Class: Clientes : list(parameters)", String.format("Tempo (ms): %5d", System.currentTimeMillis() - inicio));

        return clientes;
    }

    /**
     * Quick search by trade name or company name (substring match) or by client code (prefix
     * match); a null or empty filter returns every row from the template.
     */
    public List<Cliente> searchClientes(String filter) throws Exception
    {
        List<Cliente> clientes = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();

        // the filter goes inside quoted SQL literals, so single quotes are doubled
        String safeFilter = filter != null ? filter.replace("'", "''") : null;

        String sql = ResourcesUtil.readAssetText(
                new String[] {"SQL", "Cliente"},
                "ListClienteNoFilter.sql"
        )
        .replace("{params}", !TextUtils.isEmpty(filter) ?
                " AND (ionv_clientes.fantasia like '%"  + safeFilter + "%' OR ionv_clientes.razaosocial like '%" + safeFilter + "%' OR ionv_clientes.codcli like '" + safeFilter + "%') " : "");

        query.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        while (cursor.moveToFirstOrNext())
        {
            Cliente cliente = new Cliente();
            cliente.setCodcli(cursor.getIntByName("codcli"));
            cliente.setRazaosocial(cursor.getStringByName("razaosocial"));
            cliente.setFantasia(cursor.getStringByName("fantasia"));

            clientes.add(cliente);
        }
        cursor.close();

        return clientes;
    }

    /**
     * Copies the full-list columns of the current row into the given client and returns that same
     * object. The masks kept are those that Mask.filter selects for the row's MSK value. The
     * cursor must be positioned on a row and the query must select every named column.
     */
    private Cliente fillCliente(Cliente cliente, CursorWrapper cursor, List<Mask> masks)
    {
        cliente.setCodcli(cursor.getIntByName("CODCLI"));
        cliente.setRazaosocial(cursor.getStringByName("RAZAOSOCIAL"));
        cliente.setFantasia(cursor.getStringByName("FANTASIA"));
        cliente.setDadosAdicionais(cursor.getStringByName("DADOS_ADICIONAIS"));
        cliente.setCnpj(cursor.getStringByName("CNPJ"));
        cliente.setCodramoativ(cursor.getIntOrNullByName("CODRAMOATIV"));
        cliente.setCodcliprinc(cursor.getIntOrNullByName("CODCLIPRINC"));
        cliente.setEmail(cursor.getStringByName("EMAIL"));
        cliente.setCodcidade(cursor.getIntOrNullByName("CODCIDADE"));
        cliente.setBloqueio(cursor.getBooleanByName("BLOQUEIO"));
        cliente.setConsumidorFinal(cursor.getBooleanByName("CONSUMIDORFINAL"));
        cliente.setCodcob(cursor.getStringByName("CODCOB"));
        cliente.setCodplpag(cursor.getIntOrNullByName("CODPLPAG"));
        cliente.setDtultcomp(cursor.getDateOrNullByName("DTULTCOMP"));
        cliente.setInscrEstadual(cursor.getStringByName("INSCRESTADUAL"));
        cliente.setInscrmunicipal(cursor.getStringByName("INSCRMUNICIPAL"));
        cliente.setTipoFJ(cursor.getStringByName("TIPOFJ"));
        cliente.setDtbloqueio(cursor.getDateOrNullByName("DTBLOQUEIO"));
        cliente.setCodpraca(cursor.getIntOrNullByName("CODPRACA"));
        cliente.setCodrede(cursor.getIntOrNullByName("CODREDE"));
        cliente.setRg(cursor.getStringByName("RG"));
        cliente.setOrgaorg(cursor.getStringByName("ORGAORG"));
        cliente.setSite(cursor.getStringByName("SITE"));
        cliente.setEmailnfe(cursor.getStringByName("EMAILNFE"));
        cliente.setClasseVenda(cursor.getStringByName("CLASSEVENDA"));
        cliente.setRecemCadastrado(cursor.getBooleanByName("RECEMCADASTRADO"));
        cliente.setUltimaPositivacao(cursor.getDateOrNullByName("ULTIMA_POSITIVACAO"));
        cliente.setBloqueioDefinitivo(cursor.getBooleanByName("BLOQUEIODEFINITIVO"));
        cliente.setCodGrupoCli(cursor.getIntOrNullByName("CODGRUPOCLI"));
        cliente.setMascara(cursor.getLongByName("MSK"));
        cliente.setForcaTipoFJ(cursor.getStringByName("FORCATIPOFJ"));
        cliente.setTipoCliente(cursor.getStringOrNullByName("TIPO_CLIENTE"));
        cliente.setMasks(Mask.filter(masks, cliente.getMascara()));

        return cliente;
    }

    /**
     * Returns clients whose coordinates lie in the box between the two corners; min values bind
     * the left corner and max values the right.
     */
    public List<Cliente> listClientesArea(double latitudeMin, double longitudeMin, double latitudeMax, double longitudeMax)
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(new String[] {"SQL", "Cliente"}, "ListClientesArea.sql")
        );

        query.bindDouble(":latLeft", latitudeMin);
        query.bindDouble(":longLeft", longitudeMin);

        query.bindDouble(":latRight", latitudeMax);
        query.bindDouble(":longRight", longitudeMax);

        List<Cliente> clientes = new ArrayList<>();

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        while(cursor.moveToFirstOrNext())
        {
            Cliente cliente = new Cliente();
            cliente.setCodcli(cursor.getIntByName("CODCLI"));
            cliente.setRazaosocial(cursor.getStringByName("RAZAOSOCIAL"));
            cliente.setFantasia(cursor.getStringByName("FANTASIA"));
            cliente.setCnpj(cursor.getStringByName("CNPJ"));
            cliente.setCnpj(cursor.getStringByName("CNPJ"));

            cliente.setGeoReferencia(new ClienteGeoRef());
            cliente.getGeoReferencia().setLatitude(cursor.getDoubleByName("LATITUDE"));
            cliente.getGeoReferencia().setLongitude(cursor.getDoubleByName("LONGITUDE"));

            clientes.add(cliente);
        }

        cursor.close();

        return clientes;
    }

    /**
     * Returns monthly sales-evolution figures for one client or, when codcli is null or not
     * positive, with the client parameter bound as null.
     */
    public ArrayList<EvolucaoVendaClienteItem> listEvolucaoVenda(Integer codcli, Date datainicio, Date datafim, boolean somenteMeusClientes)
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(new String[] {"SQL", "Cliente"}, "ListEvolucaoVenda.sql")
        );

        query.bindInt(":codcli", codcli != null && codcli > 0 ? codcli : null);
        // Both dates are moved to the first day of their month, so the 17th of a month and the 1st
        // of that month give the same range edge.
        query.bindDate(":datainicio", org.joda.time.LocalDate.fromDateFields(datainicio).withDayOfMonth(1).toDate());
        query.bindDate(":datafim", org.joda.time.LocalDate.fromDateFields(datafim).withDayOfMonth(1).toDate());
        // The seller code is bound only when restricting to the user's own clients; otherwise it
        // is null, which the SQL can treat as no seller filter.
        query.bindInt(":codvendedor", somenteMeusClientes ? Integer.valueOf(SessionManager.getInstance().getVendedor().getCodvendedor()) : null);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        ArrayList<EvolucaoVendaClienteItem> itens = new ArrayList<>();
        while (cursor.moveToFirstOrNext())
        {
            EvolucaoVendaClienteItem item = new EvolucaoVendaClienteItem();
            // Every item carries the codcli passed in, which may be null or zero even though the
            // query ran for all clients.
            item.setCodCli(codcli);
            item.setData(cursor.getDateByName("data"));
            item.setVenda(cursor.getDoubleByName("valorvenda"));
            item.setPrazoMedio(cursor.getDoubleByName("prazomedio"));
            item.setPercDescontoMedio(cursor.getDoubleByName("descontomedio"));
            item.setAtrasoMedio(cursor.getDoubleByName("atrasomedio"));
            item.setPagamentoMedio(cursor.getDoubleByName("pagtomedio"));
            item.setValorPedidoMedio(cursor.getDoubleByName("valormediopedido"));
            item.setDevolucaoMedia(cursor.getDoubleByName("valordevolucao"));

            itens.add(item);
        }

        cursor.close();

        return itens;
    }

    /**
     * Rebuilds a queued client from its stored JSON, then overwrites the retry fields with the
     * column values, which saveClienteForUpdate writes from the same client. Returns null when no
     * row matches or the JSON deserializes to null.
     */
    public Cliente loadClienteForUpdate(Integer codcli, String clientId)
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(
                        new String[]{"SQL", "Cliente"},
                        "LoadClienteForUpdate.sql")
        );

        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.NUMBER, "codcli", codcli));
        query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "clientID", clientId));

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        Cliente cliente = null;
        if (cursor.moveToFirstOrNext())
        {
            cliente = GsonHelper.getInstance().fromJson(cursor.getStringByName("SERIALIZED_DATA"), Cliente.class);
            if (cliente != null)
            {
                cliente.setNextRetry(cursor.getLongByName("CLIENT_NEXT_RETRY"));
                cliente.setRetryCount(cursor.getIntByName("CLIENT_RETRY_COUNT"));
            }
        }
        cursor.close();

        return cliente;
    }

    /**
     * Returns the first queued client that LoadNextPendingCliente.sql selects for the current time
     * in milliseconds, which is the unit the next-retry column is compared in; null when none is
     * due.
     */
    public Cliente loadNextPendingCliente()
    {
        QueryBuilder query = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(
                new String[] {"SQL", "Cliente"},
                "LoadNextPendingCliente.sql");

        query.bindLong(":pRetryTime", System.currentTimeMillis());
        query.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        Cliente cliente = null;

        if (cursor.moveToFirstOrNext())
        {
            cliente = GsonHelper.getInstance().fromJson(cursor.getStringByName("SERIALIZED_DATA"), Cliente.class);
            // Retry fields come from the columns, not the JSON, as in loadClienteForUpdate.
            cliente.setNextRetry(cursor.getLongByName("client_next_retry"));
            cliente.setRetryCount(cursor.getIntByName("client_retry_count"));
        }
        cursor.close();

        return cliente;
    }

    /**
     * All clients from the geolocation query, read through loadGeoClientes.
     */
    public List<Cliente> listGeoLocalizacao() throws Exception
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(new String[] {"SQL", "Cliente"}, "ListClienteGeoLocalizacao.sql")
        );

        return loadGeoClientes(query);
    }
    /**
     * Clients on the route for the given appointment date. obrigaSequencia is bound as a string
     * and passed on to the SQL unchanged.
     */
    public List<Cliente> listGeoLocalizacaoRoteiro(Date dtCompromisso, String obrigaSequencia) throws Exception
    {
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(
                ResourcesUtil.readAssetText(new String[] {"SQL", "Cliente"}, "ListClienteGeoLocalizacaoRoteiro.sql")
        );
        query.bindDate(":DTCOMPROMISSO", dtCompromisso);
        query.bindString(":OBRIGA_SEQUENCIA", obrigaSequencia);
        return loadGeoClientes(query);
    }

    /**
     * Shared reader for both geolocation queries: each row becomes a Cliente with coordinates,
     * code, principal code, block flag, names and CNPJ, and the elapsed time is logged.
     */
    private List<Cliente> loadGeoClientes(QueryBuilder query) {
        long inicio = System.currentTimeMillis();

        List<Cliente> clientes = new ArrayList<>();

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        while (cursor.moveToFirstOrNext())
        {
            Cliente cliente = new Cliente();
            cliente.setGeoReferencia(new ClienteGeoRef());

            cliente.getGeoReferencia().setLongitude(cursor.getDoubleByName("LONGITUDE"));
            cliente.getGeoReferencia().setLatitude(cursor.getDoubleByName("LATITUDE"));
            cliente.setCodcli(cursor.getIntByName("CODCLI"));
            cliente.setCodcliprinc(cursor.getIntOrNullByName("CODCLIPRINC"));
            cliente.setBloqueio(cursor.getBooleanByName("BLOQUEIO"));
            cliente.setRazaosocial(cursor.getStringByName("RAZAOSOCIAL"));
            cliente.setFantasia(cursor.getStringByName("FANTASIA"));
            cliente.setCnpj(cursor.getStringByName("CNPJ"));

            clientes.add(cliente);
        }
        cursor.close();

        Logger.debug("Class: Clientes : listGeoLocalizacao()", String.format("Tempo (ms): %5d", System.currentTimeMillis() - inicio));

        return clientes;
    }

    // Returns the total row count; the index entries are handed back through the holder
    public int listDataIndex(FilterSet params, Holder<List<DataIndexItem>> holder)
    {
        long inicio = System.currentTimeMillis();

        List<DataIndexItem> indexes = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(
                new String[] {"SQL", "Cliente"},
                "ListClienteDataIndex.sql");

        // Filters are applied to the same placeholders as in listClientes, so the index matches
        // the list shown for the same FilterSet.
        query.setSql(applyFilters(sql, params));
        query.params.addFromFilterSet(params);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        int count = 0;
        // Each row gives a leading character (CHR) and how many clients share it (POS). The
        // entry's position is the running total before adding that count, so rows A:3 and B:5
        // yield A at 0 and B at 3, and the method returns 8.
        while (cursor.moveToFirstOrNext())
        {
            indexes.add(new DataIndexItem(cursor.getStringByName("CHR"), count));
            count = count + cursor.getIntByName("POS");
        }
        cursor.close();

        Logger.debug("Class: Clientes : listDataIndex(parameters)", String.format("Tempo (ms): %5d", System.currentTimeMillis() - inicio));

        holder.value = indexes;
        return count;
    }
    /**
     * Lists queued client registrations whose status is one of the comma-separated values in
     * status, which must not be null.
     */
    public List<Cliente> listCadastro(FilterSet parameters, String status)
    {
        List<Cliente> clientes = new ArrayList<>();

        QueryBuilder query = getDatabase().createQuery();

        String sql = ResourcesUtil.readAssetText(new String[] {"SQL", "Cliente"}, "ListCadastro.sql");

        // Each value is trimmed and stripped of surrounding single quotes, then bound as its own
        // parameter. "'P', 'E'" becomes CLIENT_STATUS_0 = P and CLIENT_STATUS_1 = E, with "IN
        // (:CLIENT_STATUS_0, :CLIENT_STATUS_1)". An empty string still produces one placeholder
        // bound to "".
        String[] statusValues = status.split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < statusValues.length; i++)
        {
            String value = StringUtils.strip(statusValues[i].trim(), "'");
            if (i > 0)
                placeholders.append(", ");
            placeholders.append(":CLIENT_STATUS_").append(i);
            query.params.add(getDatabase().createColumn(ColumnValue.ColumnType.STRING, "CLIENT_STATUS_" + i, value));
        }

        // The condition is appended to the end of the asset SQL, so ListCadastro.sql must end
        // inside a WHERE clause with no ORDER BY or GROUP BY after it.
        sql += " AND ION$CLIENTS.CLIENT_STATUS IN (" + placeholders + ") ";

        query.setSql(sql);

        query.params.addFromFilterSet(parameters);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        while (cursor.moveToFirstOrNext())
        {
            Cliente cliente = new Cliente();
            cliente.setClientID(cursor.getStringByName("CLIENT_ID"));
            cliente.setClientDate(cursor.getDateByName("CLIENT_DATE"));
            cliente.setCodcli(cursor.getIntByName("CODCLI"));
            cliente.setCnpj(cursor.getStringByName("CNPJ"));
            cliente.setFantasia(cursor.getStringByName("FANTASIA"));
            cliente.setRazaosocial(cursor.getStringByName("RAZAOSOCIAL"));
            // The stored status text is turned back into the enum through getStatusCliente.
            cliente.setStatus(Cliente.StatusCliente.getStatusCliente(cursor.getStringByName("CLIENT_STATUS")));

            clientes.add(cliente);
        }
        cursor.close();

        return clientes;
    }
}

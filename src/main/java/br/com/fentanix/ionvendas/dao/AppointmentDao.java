/*
 * Reads and writes a salesperson's appointments in the local database, along with the request rows
 * that record what happened at each visit. Most methods load an SQL script through getSqlPath,
 * bind parameters, walk the wrapped cursor and close it. mapCompromisso turns a row into a
 * VendedorCompromisso, and can also attach a Cliente with its masks. listCompromissos first
 * injects text search conditions into its script through applyClienteFilter, then binds the rest
 * of the FilterSet. Saving takes two calls: saveCompromisso writes the appointment row, and
 * saveRequest appends a separate request row with a new id, the current user and optional GPS
 * fields; loadAtendimentoData and loadJustificativa read those request rows back.
 */
package br.com.fentanix.ionvendas.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.entity.VendedorCompromissoJustificativa;
import br.com.fentanix.ionvendas.entity.VendedorMotivoNaoCompra;
import br.com.fentanix.ionvendas.entity.system.Location;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterItem;
import app.query.FilterSet;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class AppointmentDao extends SqlDao
{
    /**
     * The date format handed to SqlDao uses a fixed English locale, so the "yyyy-MM-dd HH:mm:ss"
     * text does not depend on the device language.
     */
    public AppointmentDao()
    {
        super(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH));
    }

    /**
     * Builds an appointment from the current cursor row without moving the cursor. The appointment
     * columns are always read, so every query used with it must return them. The client columns,
     * INATIVO and VISITANDO are read only when withCliente is true, which is why the single-record
     * loaders pass false and null masks. The MOTIVO_RECUSA column becomes the appointment's
     * observation.
     */
    private VendedorCompromisso mapCompromisso(CursorWrapper cursor, Boolean withCliente, List<Mask> listMasks)
    {
        VendedorCompromisso compromisso = new VendedorCompromisso();
        compromisso.setId(cursor.getStringByName("COMPROMISSO_ID"));
        compromisso.setCodcli(cursor.getIntByName("CODCLI"));
        compromisso.setCodVendedor(cursor.getIntByName("CODVENDEDOR"));
        compromisso.setSequencia(cursor.getIntByName("SEQ"));
        compromisso.setData(cursor.getDateByName("DTCOMPROMISSO"));
        compromisso.setOrigem(cursor.getStringByName("ORIGEM"));
        compromisso.setStatus(cursor.getStringByName("STATUS"));
        compromisso.setIgnoreCoordinates(cursor.getBooleanByName("IGNORE_COORDINATES"));
        compromisso.setIgnoreSequence(cursor.getBooleanByName("IGNORE_SEQUENCE"));
        compromisso.setObservacao(cursor.getStringByName("MOTIVO_RECUSA"));

        if (withCliente)
        {
            // The situation comes from two flags compared against "S" plus the status set above,
            // so the status has to be mapped before this call.
            compromisso.defineSituacao(
                    cursor.getStringByName("INATIVO").equals("S"), cursor.getStringByName("VISITANDO").equals("S"), compromisso.getStatus()
            );

            Cliente cliente = new Cliente();
            cliente.setCodcli(cursor.getIntByName("CODCLI"));
            cliente.setRazaosocial(cursor.getStringByName("RAZAOSOCIAL"));
            cliente.setFantasia(cursor.getStringByName("FANTASIA"));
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
            cliente.setMascara(cursor.getIntByName("MSK"));

            // Appointments whose origin is "USR" get 8 added to the client's stored mask. For
            // example, a stored MSK of 3 becomes 11, and the adjusted value, not the stored one,
            // is what Mask.filter receives.
            if (compromisso.getOrigem() != null && compromisso.getOrigem().equals("USR"))
            {
                cliente.setMascara(cliente.getMascara() + 8L);
            }

            // The client's masks are the subset of listMasks that Mask.filter picks for the final
            // mask value.
            cliente.setMasks(Mask.filter(listMasks, cliente.getMascara()));

            compromisso.setCliente(cliente);
        }

        return compromisso;
    }

    // Fills the match placeholders of the SQL with the client search conditions
    private String applyClienteFilter(String sql, FilterSet filterSet)
    {
        // The search text comes from the FILTER_VALUE item; the FILTER_CLIENTE_* items are only
        // "Y" flags that choose which columns the text is matched against.
        FilterItem filterValue = filterSet.getFilter("FILTER_VALUE");

        // No value, or a bare "%" or "%%" wildcard, clears both placeholders, so the script runs
        // with no search condition and no extra join.
        if (filterValue == null || filterValue.getValue().equals("%") || filterValue.getValue().equals("%%"))
        {
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE}**/", "");
            sql = sql.replace("/**{ION#MATCH_REPLACE_JOIN}**/", "");
        }
        else
        {
            StringBuilder replace = new StringBuilder();
            StringBuilder join = new StringBuilder();
            StringBuilder match = new StringBuilder();

            // Each flag equal to "Y" appends one LIKE clause followed by " OR ", and all the
            // clauses share the ion#value token that is replaced at the end.
            if (filterSet.getFilter("FILTER_CLIENTE_CODIGO").getValue().equals("Y"))
            {
                match.append("IONV_CLIENTES.codcli like 'ion#value' OR ");
            }


            if (filterSet.getFilter("FILTER_CLIENTE_FANTASIA").getValue().equals("Y"))
            {
                match.append("IONV_CLIENTES.fantasia like 'ion#value' OR ");
            }

            if (filterSet.getFilter("FILTER_CLIENTE_RAZAO_SOCIAL").getValue().equals("Y"))
            {
                match.append("IONV_CLIENTES.razaosocial like 'ion#value' OR ");
            }

            if (filterSet.getFilter("FILTER_CLIENTE_CNPJ").getValue().equals("Y"))
            {
                match.append("IONV_CLIENTES.cnpj like 'ion#value' OR ");
            }

            if (filterSet.getFilter("FILTER_CLIENTE_MUNICIPIO").getValue().equals("Y"))
            {
                match.append("IONV_CLIENTES_ENDERECOS.cidade like 'ion#value' OR ");
            }

            if (match.length() > 0)
            {
                // Trims the trailing " OR " (4 characters). Example: with the code and fantasia
                // flags on, match ends as "IONV_CLIENTES.codcli like 'ion#value' OR
                // IONV_CLIENTES.fantasia like 'ion#value'", and the condition placeholder becomes
                // " AND (" + that + ")". When no flag is "Y", join and replace stay empty and both
                // placeholders are simply cleared.
                match.delete(match.length() - 4, match.length());

                // The city column lives in the address table, so the join is added only when the
                // city search is on, and it is limited to addresses of type 'ET'.
                if (filterSet.getFilter("FILTER_CLIENTE_MUNICIPIO").getValue().equals("Y"))
                {
                    join.append("LEFT JOIN IONV_CLIENTES_ENDERECOS on IONV_CLIENTES_ENDERECOS.codcli = IONV_CLIENTES.codcli AND IONV_CLIENTES_ENDERECOS.tipoendereco = 'ET'");
                }

                replace.append(" AND (");
                replace.append(match);
                replace.append(")");
            }

            // The inserted condition carries the ion#value tokens, so it must be placed in the SQL
            // before the value replace below. The value is upper-cased with the device's default
            // locale; for example "%maria%" becomes "%MARIA%".
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE_JOIN}**/", join.toString());
            sql = StringUtils.replace(sql, "/**{ION#MATCH_REPLACE}**/", replace.toString());
            // The value goes inside an SQL string literal, so single quotes are doubled
            sql = StringUtils.replace(sql, "ion#value", filterValue.getValue().toString().toUpperCase(Locale.getDefault()).replace("'", "''"));
        }

        return sql;
    }

    /**
     * Returns the newest REQUEST_DATE among request rows of type 'J' or 'F' whose local calendar
     * day is today or earlier, so future-dated rows are ignored. Returns null when no such row
     * exists; the cursor is closed in finally even if reading fails.
     */
    public Date getLastRequestDate()
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql("SELECT REQUEST_DATE FROM ION$APPOINTMENTS WHERE REQUEST_TYPE IN ('J', 'F') AND DATE(REQUEST_DATE) <= DATE('NOW', 'localtime') ORDER BY REQUEST_DATE DESC LIMIT 1");

        Date date = null;
        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        try
        {
            if (cursor.moveToFirstOrNext())
            {
                date = cursor.getDateOrNullByName("REQUEST_DATE");
            }
        }
        finally
        {
            cursor.close();
        }
        return date;
    }

    /**
     * Returns dtcompromisso from the first row of the client's next-appointment script, or null
     * when there is no row or the value is null. Unlike the other readers, it gets its cursor
     * through the base class's query method.
     */
    public Date getNextCompromissoDate(int codcli)
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(this.getSqlPath("DataProximoCompromissoCliente.sql"));
        query.bindInt("codcli", codcli);

        CursorWrapper cursor = this.query(query);
        Date date = null;

        if (cursor.moveToFirstOrNext())
        {
            date = cursor.getDateOrNullByName("dtcompromisso");
        }
        cursor.close();

        return date;
    }

    /**
     * Returns true only when the Validar script's count is positive. obrigaSequencia is bound as a
     * string parameter, so callers pass it in the form the script compares against.
     */
    public boolean validarCompromisso(String compromisso_id, String obrigaSequencia)
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(this.getSqlPath("Validar"));
        query.params.addColumn("pCompromissoID", ColumnValue.ColumnType.STRING, compromisso_id);
        query.params.addColumn("ION_ROTEIRO_OBRIGA_SEQUENCIA", ColumnValue.ColumnType.STRING, obrigaSequencia);

        return (query.queryInt() > 0);
    }

    /**
     * The Listar script is first rewritten by applyClienteFilter, then every item of the same
     * FilterSet is also added as a query parameter. Masks are loaded once before the loop and
     * shared by all rows.
     */
    public List<VendedorCompromisso> listCompromissos(FilterSet filterSet)
    {
        List<VendedorCompromisso> listCompromisso = new ArrayList<>();

        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(this.applyClienteFilter(this.getSqlPath("Listar"), filterSet));
        query.params.addFromFilterSet(filterSet);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);

        List<Mask> listMasks = this.loadMasks();

        while (cursor.moveToFirstOrNext())
        {
            VendedorCompromisso compromisso = this.mapCompromisso(cursor, true, listMasks);

            // Each listed client gets exactly one address, built from the row's BAIRRO and CIDADE
            // columns and tagged "CM", added to the list returned by getEnderecos.
            ClienteEndereco endereco = new ClienteEndereco();
            endereco.setBairro(cursor.getStringByName("BAIRRO"));
            endereco.setCidade(cursor.getStringByName("CIDADE"));
            endereco.setTipoenderecoId("CM");

            compromisso.getCliente().getEnderecos().add(endereco);

            listCompromisso.add(compromisso);
        }

        cursor.close();

        return listCompromisso;
    }

    /**
     * Opens a MaskService for this call only; try-with-resources closes it once the client masks
     * for the listing option have been fetched.
     */
    public List<Mask> loadMasks()
    {
        try(MaskService maskService = new MaskService())
        {
            return maskService.listMasksByType(Mask.MaskType.CLIENTES, Mask.MaskOption.LISTAGEM);
        }
    }

    /**
     * Returns an empty list when the table has no rows; entries come back sorted by description.
     */
    public List<VendedorMotivoNaoCompra> listMotivosNaoCompra()
    {
        List<VendedorMotivoNaoCompra> list = new ArrayList<>();

        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql("SELECT * FROM IONV_MOTIVOS_NAOCOMPRA ORDER BY DESCRICAO");

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);

        while(cursor.moveToFirstOrNext())
        {
            VendedorMotivoNaoCompra motivo = new VendedorMotivoNaoCompra();
            motivo.setCodigo(cursor.getIntByName("codmotivo"));
            motivo.setDescricao(cursor.getStringByName("descricao"));

            list.add(motivo);
        }

        cursor.close();

        return list;
    }

    /**
     * Maps only the first row, without client data; returns null when the id matches no row.
     */
    public VendedorCompromisso loadCompromisso(String id)
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(this.getSqlPath("CarregarCompromisso.sql"));
        query.bindString("compromisso_id", id);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        VendedorCompromisso compromisso = (cursor.moveToFirstOrNext() ? this.mapCompromisso(cursor, false, null) : null);

        cursor.close();

        return compromisso;
    }

    /**
     * Returns the request_data JSON of the last row the script yields, with that row's request_id
     * added as "RequestID", or null when there are no rows. loadJustificativa relies on this added
     * property. The stored text must be a JSON object, since the parse result is cast to
     * JsonObject.
     */
    public String loadAtendimentoData(String compromisso_id)
    {
        QueryBuilder query = this.getDatabase().createQuery();

        query.setSql(getSqlPath("CarregarDadosAtendimento.sql"));
        query.bindString("compromisso_id", compromisso_id);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        String requestData = null;

        while (cursor.moveToFirstOrNext())
        {
            JsonObject jsonObject = (JsonObject) ((new JsonParser()).parse(cursor.getStringByName("request_data")));
            jsonObject.addProperty("RequestID", cursor.getStringByName("request_id"));

            requestData = jsonObject.toString();
        }

        cursor.close();

        return requestData;
    }


    /**
     * Returns the first row of the last-appointment script, mapped without client data, or null.
     */
    public VendedorCompromisso loadUltimoCompromisso()
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(this.getSqlPath("CarregarUltimoCompromisso.sql"));

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        VendedorCompromisso compromisso = (cursor.moveToFirstOrNext() ? this.mapCompromisso(cursor, false, null) : null);
        cursor.close();

        return compromisso;
    }

    /**
     * Works like loadUltimoCompromisso, but the script is filtered by client code and status.
     */
    public VendedorCompromisso loadUltimoCompromissoCliente(Integer codcli, String status)
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(this.getSqlPath("CarregarUltimoCompromissoCliente.sql"));
        query.bindInt("CODCLI", codcli);
        query.bindString("STATUS", status);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        VendedorCompromisso compromisso = (cursor.moveToFirstOrNext() ? this.mapCompromisso(cursor, false, null) : null);

        cursor.close();

        return compromisso;
    }

    /**
     * Besides the appointment columns, this script returns the client's names, so a minimal
     * Cliente holding only the code and the two names is attached.
     */
    public VendedorCompromisso loadProximoCompromisso(Date date)
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(this.getSqlPath("CarregarProximoCompromisso.sql"));
        query.bindDate("DTCOMPROMISSO", date);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        VendedorCompromisso compromisso = null;

        if (cursor.moveToFirstOrNext())
        {
            compromisso = this.mapCompromisso(cursor, false, null);
            compromisso.setCliente(new Cliente());
            compromisso.getCliente().setCodcli(compromisso.getCodcli());
            compromisso.getCliente().setRazaosocial(cursor.getStringByName("razaosocial"));
            compromisso.getCliente().setFantasia(cursor.getStringByName("fantasia"));
            // Re-reads ignore_sequence after mapCompromisso, so this column's value is the one
            // that is kept.
            compromisso.setIgnoreSequence(cursor.getBooleanByName("ignore_sequence"));
        }

        cursor.close();

        return compromisso;
    }

    /**
     * Parameters come straight from the FilterSet; unlike listCompromissos, no search placeholders
     * are filled here.
     */
    public VendedorCompromisso loadProximoCompromissoCliente(FilterSet filterSet)
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(this.getSqlPath("CarregarProximoCompromissoCliente.sql"));
        query.params.addFromFilterSet(filterSet);
        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        VendedorCompromisso compromisso = (cursor.moveToFirstOrNext() ? this.mapCompromisso(cursor, false, null) : null);

        cursor.close();

        return compromisso;
    }

    @SuppressLint("SimpleDateFormat")
    public void saveCompromisso(VendedorCompromisso compromisso)
    {
        QueryBuilder query;

        // Only status "A" goes through the sequence check. If the conflict script finds another
        // appointment at this date and sequence, the increment script runs for that date and
        // sequence before the appointment row is written.
        if (compromisso.getStatus().equals("A"))
        {
            query = this.getDatabase().createQuery();

            query.setSql(this.getSqlPath("VerificaConflitoSequencia.sql"));
            query.bindString("compromisso_id", compromisso.getId());
            query.bindDate("dtcompromisso", compromisso.getData());
            query.bindInt("sequencia", compromisso.getSequencia());

            if (query.queryInt() > 0)
            {
                query = this.getDatabase().createQuery();

                query.setSql(this.getSqlPath("IncrementaSequenciaCompromissos.sql"));
                query.bindDate("dtcompromisso", compromisso.getData());
                query.bindInt("sequencia", compromisso.getSequencia());
                query.execute();
            }
        }

        // Binds every appointment column except the observation, which saveRequest stores as
        // request_obs.
        query = this.getDatabase().createQuery();
        query.setSql(this.getSqlPath("Salvar.sql"));
        query.bindString("compromisso_id", compromisso.getId());
        query.bindInt("codvendedor", compromisso.getCodVendedor());
        query.bindInt("codcli", compromisso.getCodcli());
        query.bindDate("dtcompromisso", compromisso.getData());
        query.bindInt("sequencia", compromisso.getSequencia());
        query.bindString("origem", compromisso.getOrigem());
        query.bindString("status", compromisso.getStatus());
        query.bindBoolean("ignore_coordinates", compromisso.isIgnoreCoordinates());
        query.bindBoolean("ignore_sequence", compromisso.isIgnoreSequence());
        query.execute();

        ErrorLogger.logMessage("Compromisso salvo!");
    }

    /**
     * Appends one request row per call: each call gets a new random UUID and the current time, and
     * the appointment's status is stored as the request type.
     */
    public void saveRequest(VendedorCompromisso compromisso)
    {
        // An empty or null payload is reported to the error logger together with user,
        // appointment, order, status and finish date, but the insert below still runs.
        if (TextUtils.isEmpty(compromisso.getRequestData()))
        {
            ErrorLogger.logMessage("request_data: " + (compromisso.getRequestData() != null ? compromisso.getRequestData() : "null"));

            ErrorLogger.logMessage("UserID: " + SessionManager.getInstance().getCurrentUser().getUserID() +
                    " - compromisso_id: " + compromisso.getId() +
                    " - pedido: " + compromisso.getPedidoID() +
                    " - status: " + compromisso.getStatus() +
                    " - data finalização: " + compromisso.getDataFinalizacao()
            );

            ErrorLogger.logException(new Exception("Erro ao atualizar compromisso."));
        }

        // With no location, every coordinate column is bound as null; otherwise the fix time is
        // turned from epoch milliseconds into a Date.
        Location location = compromisso.getLocation();

        QueryBuilder query = this.getDatabase().createQuery();

        query.setSql(this.getSqlPath("SalvarRequisicao"));
        query.bindString("compromisso_id", compromisso.getId());
        query.bindInt("codvendedor", compromisso.getCodVendedor());
        query.bindString("request_id", UUID.randomUUID().toString());
        query.bindDate("request_date", new Date(System.currentTimeMillis()));
        query.bindString("request_type", compromisso.getStatus());
        query.bindInt("request_user", SessionManager.getInstance().getCurrentUser().getUserID());
        query.bindString("request_data", compromisso.getRequestData());
        query.bindString("request_obs", compromisso.getObservacao());
        query.bindDate("coord_date", (location != null ? new Date(location.getTime()) : null));
        query.bindDouble("coord_latitude", (location != null ? Double.valueOf(location.getLatitude()) : null));
        query.bindDouble("coord_longitude", (location != null ? Double.valueOf(location.getLongitude()) : null));
        query.bindDouble("coord_accuracy", (location != null ? Double.valueOf(location.getAccuracy()) : null));
        query.bindDouble("coord_altitude", (location != null ? Double.valueOf(location.getAltitude()) : null));
        query.bindDouble("coord_speed", (location != null ? Double.valueOf(location.getSpeed()) : null));
        query.bindDouble("coord_bearing", (location != null ? Double.valueOf(location.getBearing()) : null));
        query.bindString("coord_provider", (location != null ? location.getProvider() : null));

        query.execute();
    }


    /**
     * Builds a Location named "Cliente" from the last row's latitude and longitude; returns null
     * when the script returns no rows.
     */
    public Location loadCoordenadas(String compromisso_id)
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(getSqlPath("CarregarDadosCoordenadas.sql"));
        query.bindString("compromisso_id", compromisso_id);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        Location location = null;

        while (cursor.moveToFirstOrNext())
        {
            location = new Location("Cliente");
            location.setLatitude(cursor.getDoubleByName("latitude"));
            location.setLongitude(cursor.getDoubleByName("longitude"));
        }

        cursor.close();

        return location;
    }


    /**
     * Chains loadAtendimentoData, the parsed payload, loadMotivoNaoCompra and a second query.
     * Returns null when there is no payload or it lacks AttendanceType. Otherwise JustifyID
     * selects the reason, and the RequestID added by loadAtendimentoData locates the request_obs
     * text.
     */
    public VendedorCompromissoJustificativa loadJustificativa(String compromisso_id)
    {
        String dadosAtendimento_json = this.loadAtendimentoData(compromisso_id);

        if (!TextUtils.isEmpty(dadosAtendimento_json))
        {
            JsonObject jsonObject = (JsonObject) ((new JsonParser()).parse(dadosAtendimento_json));

            if (jsonObject.has("AttendanceType"))
            {
                VendedorCompromissoJustificativa justificativa = new VendedorCompromissoJustificativa();
                justificativa.setCompromissoID(compromisso_id);
                justificativa.setVendedorMotivoNaoCompra(this.loadMotivoNaoCompra(jsonObject.get("JustifyID").getAsInt()));

                QueryBuilder query = this.getDatabase().createQuery();
                query.setSql(this.getSqlPath("CarregarObsJustificativa"));
                query.bindString("REQUEST_ID", jsonObject.get("RequestID").getAsString());

                CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);

                if (cursor.moveToFirstOrNext())
                {
                    justificativa.setObservacao(cursor.getStringByName("request_obs"));
                }

                cursor.close();

                return justificativa;
            }
        }

        return null;
    }

    /**
     * The numeric code is appended directly into the SQL text; returns the first matching reason,
     * or null.
     */
    public VendedorMotivoNaoCompra loadMotivoNaoCompra(int codmotivo)
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql("SELECT * FROM IONV_MOTIVOS_NAOCOMPRA WHERE codmotivo = " + codmotivo);

        CursorWrapper cursor = this.getDatabase().getWrappedCursor(query);
        VendedorMotivoNaoCompra motivo = null;

        if (cursor.moveToFirstOrNext())
        {
            motivo = new VendedorMotivoNaoCompra();
            motivo.setCodigo(cursor.getIntByName("codmotivo"));
            motivo.setDescricao(cursor.getStringByName("descricao"));
        }
        cursor.close();

        return motivo;
    }

    /**
     * Returns true when the reasons table holds at least one row.
     */
    public boolean hasMotivosNaoCompra()
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql("SELECT COUNT(*) FROM IONV_MOTIVOS_NAOCOMPRA");

        return (query.queryInt() > 0);
    }

    public int countCompromissosDoDia()
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(this.getSqlPath("ContarCompromissosDoDia.sql"));

        return query.queryInt();
    }

    /**
     * Counts requested appointments for the bound appointment date.
     */
    public int countCompromissosSolicitados(Date data)
    {
        QueryBuilder query = this.getDatabase().createQuery();
        query.setSql(this.getSqlPath("ContarCompromissosSolicitados.sql"));
        query.bindDate("DTCOMPROMISSO", data);

        return query.queryInt();
    }

    /**
     * Supplies the root name that SqlDao requests from its subclasses.
     */
    @Override
    public String getSQLRootPath()
    {
        return "VendedorCompromisso";
    }
}

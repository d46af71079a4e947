/*
 * Persists and queries headers of AI order requests using scripts in SQL/PedidoIA. Writes go
 * through insertOrReplaceHeader and deleteHeaders, both stamped with a last-changed date, inside
 * begin/commit, or ended with rollback. Listing reads a script, splices optional IN clauses for
 * STATUS and TIPOS into its placeholder comments, binds one named parameter per list item, and
 * maps rows through readHeaders. The private helpers keep generated placeholder names and bound
 * parameter names in step.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoModel;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.query.FilterItem;
import app.database.ColumnValue;
import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PedidoIaHeaderDao extends SqlDao
{
    /**
     * Shared row mapper for both list queries, so each script must return every column read here.
     * The cursor is closed after the last row.
     */
    private List<SolicitacaoPedidoHeader> readHeaders(QueryBuilder query) {
        List<SolicitacaoPedidoHeader> output = new ArrayList<>();

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        while (cursor.moveToFirstOrNext()) {
            SolicitacaoPedidoHeader instance = new SolicitacaoPedidoHeader();
            instance.setCodCli(cursor.getIntByName("CODCLI"));
            instance.setRequesicaoId(cursor.getIntByName("REQUISICAO_ID"));
            instance.setDataCriacao(cursor.getDateByName("CREATE_DATE"));
            instance.setSolicitacaoId(cursor.getStringByName("SOLICITACAO_ID"));
            instance.setTipoArquivoIA(SolicitacaoPedidoHeader.TipoArquivoIA.cast(cursor.getStringByName("TIPO_ARQUIVO")));
            // Any case of "Y" means a network request. Null, "N" or any other value maps to false,
            // which matches the Y/N written by insertOrReplaceHeader.
            instance.setSolicitacaoRede("Y".equalsIgnoreCase(cursor.getStringOrNullByName("SOLICITACAO_REDE")));
            instance.setSolicitacaoPrincipalId(cursor.getStringOrNullByName("SOLICITACAO_PRINCIPAL_ID"));
            instance.setStatusIA(SolicitacaoPedidoHeader.StatusIA.cast(cursor.getStringByName("STATUS")));
            instance.setRazaoSocial(cursor.getStringByName("RAZAOSOCIAL"));
            instance.setQtdPedidosVinculados(cursor.getIntByName("QTD_PEDIDOS_VINCULADOS"));
            instance.setPedidoIdVinculado(cursor.getStringOrNullByName("PEDIDO_ID_VINCULADO"));
            output.add(instance);
        }
        cursor.close();

        return output;
    }

    public void begin()
    {
        getDatabase().beginTransaction();
    }

    public void commit()
    {
        getDatabase().commitTransaction();
    }

    /**
     * Ends the open transaction without the commit call, unlike commit, which calls
     * commitTransaction.
     */
    public void rollback()
    {
        getDatabase().endTransaction();
    }

    /**
     * The entity is built from the web model first, so the stored values are whatever the
     * SolicitacaoPedidoHeader constructor derives. Enums are written through getTipo, and the
     * network flag is written as "Y" or "N".
     */
    public void insertOrReplaceHeader(SolicitacaoPedidoModel model, Date last_change)
    {
        SolicitacaoPedidoHeader header = new SolicitacaoPedidoHeader(model);

        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "PedidoIA" }, "InsertOrReplaceSolicitacaoPedidoHeader.sql"));
        qry.params.addColumn(":codcli",                      ColumnValue.ColumnType.NUMBER, header.getCodCli());
        qry.params.addColumn(":requisicao_id",               ColumnValue.ColumnType.NUMBER, header.getRequesicaoId());
        qry.params.addColumn(":solicitacao_id",              ColumnValue.ColumnType.STRING, header.getSolicitacaoId());
        qry.params.addColumn(":tipo_arquivo",                ColumnValue.ColumnType.STRING, header.getTipoArquivoIARaw().getTipo());
        qry.params.addColumn(":solicitacao_rede",            ColumnValue.ColumnType.STRING, header.isSolicitacaoRede() ? "Y" : "N");
        qry.params.addColumn(":solicitacao_principal_id",    ColumnValue.ColumnType.STRING, header.getSolicitacaoPrincipalId());
        qry.params.addColumn(":status",                      ColumnValue.ColumnType.STRING, header.getStatusIA().getTipo());
        qry.params.addColumn(":create_date",                 ColumnValue.ColumnType.DATETIME, header.getDataCriacao());
        qry.params.addColumn(":last_changed_date",           ColumnValue.ColumnType.DATETIME, last_change);
        qry.execute();
    }

    /**
     * Only the date is bound, so the script alone decides which headers the date selects.
     */
    public void deleteHeaders(Date last_change)
    {
        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "PedidoIA" }, "DeleteSolicitacaoPedidoHeader.sql"));
        qry.params.addColumn(":last_changed_date",           ColumnValue.ColumnType.DATETIME, last_change);
        qry.execute();
    }

    /**
     * Splits a comma list and unquotes SQL-style items. For example, "'A', 'B''C', D" becomes [A,
     * B'C, D]. Items of fewer than two characters or without both quotes are kept trimmed as they
     * are. String.split drops trailing empty items, but an inner empty item such as "A,,B" stays
     * as "".
     */
    private static List<String> splitInList(String value) {
        List<String> items = new ArrayList<>();
        for (String part : value.split(",")) {
            String item = part.trim();
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'"))
                item = item.substring(1, item.length() - 1).replace("''", "'");
            items.add(item);
        }
        return items;
    }

    /**
     * Builds numbered named placeholders. For example, ("status_in", 3) gives ":status_in_0,
     * :status_in_1, :status_in_2", and a count of 0 gives an empty string.
     */
    private static String inPlaceholders(String prefix, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0)
                sb.append(", ");
            sb.append(':').append(prefix).append('_').append(i);
        }
        return sb.toString();
    }

    /**
     * Uses the same prefix_index naming as inPlaceholders, so each generated placeholder gets
     * exactly one string value.
     */
    private static void bindInList(QueryBuilder query, String prefix, List<String> items) {
        for (int i = 0; i < items.size(); i++)
            query.params.addColumn(":" + prefix + "_" + i, ColumnValue.ColumnType.STRING, items.get(i));
    }

    /**
     * STATUS and TIPOS are both optional. A missing filter or an empty value leaves its
     * placeholder comment untouched, so no condition is added.
     */
    public List<SolicitacaoPedidoHeader> listHeaders(FilterSet filters) {
        String sql = ResourcesUtil.readAssetText(new String[] { "SQL", "PedidoIA" }, "ListSoliciacaoPedidosHeader.sql");

        List<String> statusItems = null;
        FilterItem filter = filters.getFilter("STATUS");
        if (filter != null) {
            String value = String.valueOf(filter.getValue());
            if (!value.isEmpty()) {
                statusItems = splitInList(value);
                String replace = "AND A.STATUS IN (" + inPlaceholders("status_in", statusItems.size()) + ") ";
                sql = sql.replace("/**REPLACE_STATUS**/", replace);
            }
        }

        List<String> tiposItems = null;
        filter = filters.getFilter("TIPOS");
        if (filter != null) {
            String value = String.valueOf(filter.getValue());
            if (!value.isEmpty()) {
                tiposItems = splitInList(value);
                // Rows flagged as network match only when "REDE" is in the list. All other rows,
                // with a null flag counted as 'N', match by TIPO_ARQUIVO. For example, TIPOS
                // "REDE,X" keeps network requests plus non-network ones with type X.
                String replace = "" +
                    "AND (" +
                    "(A.SOLICITACAO_REDE = 'Y' AND 'REDE' IN (" + inPlaceholders("tipos_rede_in", tiposItems.size()) + ")) OR " +
                    "(COALESCE(A.SOLICITACAO_REDE, 'N') <> 'Y' AND A.TIPO_ARQUIVO IN (" + inPlaceholders("tipos_arquivo_in", tiposItems.size()) + "))" +
                    ") ";

                sql = sql.replace("/**REPLACE_TIPOS**/", replace);
            }
        }

        // The IN-list parameters are added after statement builds the query from the rewritten SQL
        // and filters, and only for the lists that were spliced in.
        QueryBuilder query = statement(sql, filters);
        if (statusItems != null)
            bindInList(query, "status_in", statusItems);
        if (tiposItems != null) {
            // The same items are bound twice because the TIPOS fragment uses the list in two
            // separate IN clauses with different prefixes.
            bindInList(query, "tipos_rede_in", tiposItems);
            bindInList(query, "tipos_arquivo_in", tiposItems);
        }
        return readHeaders(query);
    }

    /**
     * Runs the child-request script with the filters as given, with no text substitution, and maps
     * rows through the shared mapper.
     */
    public List<SolicitacaoPedidoHeader> listChildHeaders(FilterSet filters) {
        String sql = ResourcesUtil.readAssetText(new String[] { "SQL", "PedidoIA" }, "ListSolicitacaoPedidosFilhos.sql");
        QueryBuilder query = statement(sql, filters);

        return readHeaders(query);
    }

    /**
     * Binds only :solicitacao_id and returns one PEDIDO_ID per row, in cursor order. The result is
     * an empty list when nothing is linked.
     */
    public List<String> listLinkedPedidoIds(String solicitacao_id, long requisicao_id) {
        QueryBuilder qry = getDatabase().createQuery();
        qry.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "PedidoIA", "Pedido" }, "ListPedidoIdsVinculados.sql"));
        qry.params.addColumn(":solicitacao_id", ColumnValue.ColumnType.STRING, solicitacao_id);

        List<String> output = new ArrayList<>();
        CursorWrapper cursor = getDatabase().getWrappedCursor(qry);
        while (cursor.moveToFirstOrNext()) {
            output.add(cursor.getStringByName("PEDIDO_ID"));
        }
        cursor.close();

        return output;
    }

}

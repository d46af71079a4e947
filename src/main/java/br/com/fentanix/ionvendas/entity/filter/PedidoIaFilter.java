/*
 * Builds typed filter items for named query parameters. Most factories bind one scalar value under
 * an alias equal to the filter name. TIPOS and the list overload of STATUS instead join the
 * entries' getTipo() values into one comma-separated string of single-quoted items, and bind that
 * string through a StringFilter. Both STATUS overloads use the same STATUS name and alias, so a
 * query cannot tell from the name which one produced the value. There is no state, and each call
 * returns a new filter.
 */
package br.com.fentanix.ionvendas.entity.filter;

import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;

import app.query.DateFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;
import java.util.List;

/**
* The PedidoIaFilter class is responsible for generating SQL filter statements
* for querying PedidoIA objects from the database.
*/

public class PedidoIaFilter extends SqlBuilder {

    public static FilterItem DT_FIM(Date dt) {
        DateFilter filter = new DateFilter("DT_FIM");
        filter.withAliasAndValue("DT_FIM", dt);
        return filter;
    }

    public static FilterItem DT_INICIO(Date dt) {
        DateFilter filter = new DateFilter("DT_INICIO");
        filter.withAliasAndValue("DT_INICIO", dt);
        return filter;
    }

    /**
     * PRINCIPAL_ID and SOLICITACAO_ID are separate string filters, while REQUISICAO_ID below is a
     * LongFilter, so that identifier must be numeric.
     */
    public static FilterItem PRINCIPAL_ID(String value) {
        StringFilter filter = new StringFilter("PRINCIPAL_ID");
        filter.withAliasAndValue("PRINCIPAL_ID", value);
        return filter;
    }

    public static FilterItem REQUISICAO_ID(Long REQUISICAO_ID) {
        LongFilter filter = new LongFilter("REQUISICAO_ID");
        filter.withAliasAndValue("REQUISICAO_ID", REQUISICAO_ID);

        return filter;
    }

    public static FilterItem SEARCH(String value) {
        StringFilter filter = new StringFilter("SEARCH");
        filter.withAliasAndValue("SEARCH", value);
        return filter;
    }

    /**
     * Takes a primitive int, so unlike the boxed parameters elsewhere a caller cannot pass null
     * for this sequence.
     */
    public static FilterItem SEQUENCIA(int value) {
        IntegerFilter filter = new IntegerFilter("SEQUENCIA");
        filter.withAliasAndValue("SEQUENCIA", value);
        return filter;
    }

    public static FilterItem SOLICITACAO_ID(String value) {
        StringFilter filter = new StringFilter("SOLICITACAO_ID");
        filter.withAliasAndValue("SOLICITACAO_ID", value);
        return filter;
    }

    public static FilterItem STATUS(String value) {
        StringFilter filter = new StringFilter("STATUS");
        filter.withAliasAndValue("STATUS", value);
        return filter;
    }

    /**
     * Joins the types into one text value. For example, two entries whose getTipo() returns a and
     * b give 'a','b', after the trailing comma is removed.
     */
    public static FilterItem TIPOS(List<SolicitacaoPedidoHeader.TipoArquivoIA> tipos) {

        StringBuilder tiposStr = new StringBuilder();

        // A null list and an empty list are treated alike: the loop is skipped, the builder stays
        // empty, no comma needs removing, and the filter receives an empty text value.
        if (tipos != null && !tipos.isEmpty()) {
            for (SolicitacaoPedidoHeader.TipoArquivoIA tipo : tipos) {

                // Each value is wrapped in single quotes and followed by a comma, so every entry,
                // including the last, ends in a comma until the trim step below.
                tiposStr.append(String.format("\'%s\',",
                        tipo.getTipo()));
            }
        }

        // drop the trailing comma of the quoted list
        StringBuilder dataSB = tiposStr.toString().endsWith(",")
            ? new StringBuilder(tiposStr
                    .substring(0, tiposStr.length() - 1))
            : tiposStr;

        // The joined list is bound as a single string, not as a collection, so the query receives
        // it as one value under the TIPOS alias.
        StringFilter filter = new StringFilter("TIPOS");
        filter.withAliasAndValue("TIPOS", dataSB.toString());
        return filter;
    }

    public static FilterItem TIPO_RESULTADO(String value) {
        StringFilter filter = new StringFilter("TIPO_RESULTADO");
        filter.withAliasAndValue("TIPO_RESULTADO", value);
        return filter;
    }

    /**
     * Repeats the TIPOS joining over StatusIA entries, reading their values through getTipo(). For
     * example, statuses giving x and y produce 'x','y'.
     */
    public static FilterItem STATUS(List<SolicitacaoPedidoHeader.StatusIA> status) {

        StringBuilder tiposStr = new StringBuilder();

        if (status != null && !status.isEmpty()) {
            for (SolicitacaoPedidoHeader.StatusIA tipo : status) {

                tiposStr.append(String.format("\'%s\',",
                        tipo.getTipo()));
            }
        }

        // drop the trailing comma of the quoted list
        StringBuilder dataSB = tiposStr.toString().endsWith(",")
            ? new StringBuilder(tiposStr
                    .substring(0, tiposStr.length() - 1))
            : tiposStr;

        // Uses the same STATUS name and alias as the single-value overload above, so the query
        // receives a quoted list here and a plain string there under the same alias.
        StringFilter filter = new StringFilter("STATUS");
        filter.withAliasAndValue("STATUS", dataSB.toString());
        return filter;
    }
}

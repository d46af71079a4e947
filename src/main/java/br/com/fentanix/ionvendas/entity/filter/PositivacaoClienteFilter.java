/*
 * Builds customer-coverage query criteria as typed FilterItem objects. Each one-argument factory
 * forwards to an overload that takes the alias explicitly, passing the criterion name. The
 * overload creates the Integer, String or Date filter and binds the value. Calls are independent
 * and may be made in any order.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.DateFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

import java.util.Date;

public class PositivacaoClienteFilter extends SqlBuilder {

    /**
     * Forwards with the alias equal to the name, so CODCLI(7) gives an IntegerFilter named CODCLI
     * with alias CODCLI and value 7.
     */
    public static FilterItem CODCLI(Integer codcli) {
        return CODCLI("CODCLI", codcli);
    }

    public static FilterItem CODVENDEDOR(Integer codvendedor) {
        return CODVENDEDOR("CODVENDEDOR", codvendedor);
    }

    public static FilterItem DATA_POSITIVACAO(Date dataPositivacao) {
        return DATA_POSITIVACAO("DATA_POSITIVACAO", dataPositivacao);
    }

    public static FilterItem PERIODO_ID(String periodoId) {
        return PERIODO_ID("PERIODO_ID", periodoId);
    }

    public static FilterItem ULTIMA_POSITIVACAO(Date ultimaPositivacao) {
        return ULTIMA_POSITIVACAO("ULTIMA_POSITIVACAO", ultimaPositivacao);
    }

    /**
     * The filter name is fixed here, and the caller's alias decides which alias the value is bound
     * under.
     */
    public static FilterItem CODCLI(String alias, Integer codcli) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(alias, codcli);

        return filter;
    }

    public static FilterItem CODVENDEDOR(String alias, Integer codvendedor) {
        IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue(alias, codvendedor);

        return filter;
    }

    /**
     * DATA_POSITIVACAO and ULTIMA_POSITIVACAO are separate Date filters; nothing here relates one
     * to the other.
     */
    public static FilterItem DATA_POSITIVACAO(String alias, Date dataPositivacao) {
        DateFilter filter = new DateFilter("DATA_POSITIVACAO");
        filter.withAliasAndValue(alias, dataPositivacao);

        return filter;
    }

    public static FilterItem PERIODO_ID(String alias, String periodoId) {
        StringFilter filter = new StringFilter("PERIODO_ID");
        filter.withAliasAndValue(alias, periodoId);

        return filter;
    }

    public static FilterItem ULTIMA_POSITIVACAO(String alias, Date ultimaPositivacao) {
        DateFilter filter = new DateFilter("ULTIMA_POSITIVACAO");
        filter.withAliasAndValue(alias, ultimaPositivacao);

        return filter;
    }
}

package br.com.fentanix.ionvendas.entity.filter;

import app.query.DateFilter;
import app.query.FilterItem;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

/**
 * The PeriodoVendaFilter class is responsible for generating SQL filter statements
 * for querying PeriodoVenda objects from the database.
 *
 * It extends the SqlBuilder class and uses various filter items to build the SQL query.
 */
public class PeriodoVendaFilter extends SqlBuilder {

    /**
     * The one-argument overloads bind under an alias equal to the column name. The two-argument
     * forms let a caller pick the alias.
     */
    public static FilterItem DATA_INICIO(Date auxDtIni) {
        return DATA_INICIO("DATA_INICIO", auxDtIni);
    }

    public static FilterItem DATA_TERMINO(Date auxDtTermino) {
        return DATA_TERMINO("DATA_TERMINO", auxDtTermino);
    }

    public static FilterItem PERIODO_ID(String PERIODO_ID) {
        return PERIODO_ID("PERIODO_ID", PERIODO_ID);
    }

    /**
     * Unlike the item filters, these columns carry no table name. Only the column identifies them.
     */
    public static FilterItem DATA_INICIO(String alias, Date auxDtIni) {
        DateFilter filter = new DateFilter("DATA_INICIO");
        filter.withAliasAndValue(alias, auxDtIni);
        return filter;
    }

    public static FilterItem DATA_TERMINO(String alias, Date auxDtTermino) {
        DateFilter filter = new DateFilter("DATA_TERMINO");
        filter.withAliasAndValue(alias, auxDtTermino);
        return filter;
    }

    public static FilterItem PERIODO_ID(String alias, String PERIODO_ID) {
        StringFilter filter = new StringFilter("PERIODO_ID");
        filter.withAliasAndValue(alias, PERIODO_ID);

        return filter;
    }
}

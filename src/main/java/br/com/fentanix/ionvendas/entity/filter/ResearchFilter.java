/*
 * Builds the FilterItem criteria for research records, one static factory per column. Each factory
 * creates a filter typed to the column's value (integer, boolean, string or date) and binds a
 * value under an alias identical to the column name. There are no alias overloads here, so callers
 * cannot rename the binding. None of the factories touch instance state from the SqlBuilder base.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

import java.util.Date;

public class ResearchFilter extends SqlBuilder {

    public static FilterItem CODVENDEDOR(Integer value) {
        IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue("CODVENDEDOR", value);
        return filter;
    }

    /**
     * The method name has an underscore, but the column and the alias are both RAMOATIVIDADE, so
     * the binding key is the unsplit name.
     */
    public static FilterItem RAMO_ATIVIDADE(Integer value) {
        IntegerFilter filter = new IntegerFilter("RAMOATIVIDADE");
        filter.withAliasAndValue("RAMOATIVIDADE", value);
        return filter;
    }

    public static FilterItem RECURRENCE_DATE(Boolean value) {
        BooleanFilter filter = new BooleanFilter("RECURRENCE_DATE");
        filter.withAliasAndValue("RECURRENCE_DATE", value);
        return filter;
    }

    public static FilterItem RESEARCH_ID(String value) {
        StringFilter filter = new StringFilter("RESEARCH_ID");
        filter.withAliasAndValue("RESEARCH_ID", value);
        return filter;
    }

    public static FilterItem RESPONSE_DATE(Date date) {
        DateFilter filter = new DateFilter("RESPONSE_DATE");
        filter.withAliasAndValue("RESPONSE_DATE", date);
        return filter;
    }

    public static FilterItem STATUS(String value) {
        StringFilter filter = new StringFilter("STATUS");
        filter.withAliasAndValue("STATUS", value);
        return filter;
    }

    public static FilterItem TARGET_ID(String value) {
        StringFilter filter = new StringFilter("TARGET_ID");
        filter.withAliasAndValue("TARGET_ID", value);
        return filter;
    }

    public static FilterItem TARGET_TYPE(String value) {
        StringFilter filter = new StringFilter("TARGET_TYPE");
        filter.withAliasAndValue("TARGET_TYPE", value);
        return filter;
    }

    /**
     * Overload of the String TARGET_ID that yields an IntegerFilter instead. A literal null
     * argument resolves to the String version, because the int parameter cannot take null.
     */
    public static FilterItem TARGET_ID(int value) {
        IntegerFilter filter = new IntegerFilter("TARGET_ID");
        filter.withAliasAndValue("TARGET_ID", value);
        return filter;
    }
}

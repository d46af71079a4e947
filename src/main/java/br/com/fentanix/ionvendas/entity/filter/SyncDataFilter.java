/*
 * Creates FilterItem criteria for sync records: two date bounds, a status string and a boolean
 * flag. Each filter is bound under an alias equal to its column name, and there are no alias
 * overloads.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.StringFilter;

import java.util.Date;

public class SyncDataFilter extends SqlBuilder {

    /**
     * DT_FIM and DT_INICIO are separate filters, and nothing here checks that the end date falls
     * after the start.
     */
    public static FilterItem DT_FIM(Date value) {
        DateFilter filter = new DateFilter("DT_FIM");
        filter.withAliasAndValue("DT_FIM", value);
        return filter;
    }

    public static FilterItem DT_INICIO(Date value) {
        DateFilter filter = new DateFilter("DT_INICIO");
        filter.withAliasAndValue("DT_INICIO", value);
        return filter;
    }

    /**
     * The Boolean parameter is boxed, so null is accepted and passed to withAliasAndValue as is.
     */
    public static FilterItem FILTER_RETRY_COUNT_MORE_THAN_ZERO(Boolean value) {
        BooleanFilter filter = new BooleanFilter("FILTER_RETRY_COUNT_MORE_THAN_ZERO");
        filter.withAliasAndValue("FILTER_RETRY_COUNT_MORE_THAN_ZERO", value);
        return filter;
    }

    public static FilterItem STATUS(String value) {
        StringFilter filter = new StringFilter("STATUS");
        filter.withAliasAndValue("STATUS", value);
        return filter;
    }


}

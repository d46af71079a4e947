/*
 * Static factories that each build one typed filter item for a field of a customer location
 * record. Each field has a value-only method that forwards to an alias-and-value method, using the
 * field name as the alias. That method creates the filter from the field name alone, sets the
 * alias and value, and returns it. The filter types are IntegerFilter for CODCLI, LongFilter for
 * CODENDERECO, DateFilter for DATACOLETA, DoubleFilter for LATITUDE and LONGITUDE, and
 * StringFilter for TIPOENDERECO.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

public class ClienteGeorefFilter extends SqlBuilder {
    
    public static FilterItem CODCLI(Integer value) {
        return CODCLI("CODCLI", value);
	}
    public static FilterItem CODENDERECO(Long value) {
        return CODENDERECO("CODENDERECO", value);
	}
    public static FilterItem DATACOLETA(Date value) {
        return DATACOLETA("DATACOLETA", value);
	}
    public static FilterItem LATITUDE(Double value) {
        return LATITUDE("LATITUDE", value);
	}
    public static FilterItem LONGITUDE(Double value) {
        return LONGITUDE("LONGITUDE", value);
	}
    public static FilterItem TIPOENDERECO(String value) {
        return TIPOENDERECO("TIPOENDERECO", value);
	}
    public static FilterItem CODCLI(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(alias, value);
        return filter;
	}
    public static FilterItem CODENDERECO(String alias, Long value) {
        LongFilter filter = new LongFilter("CODENDERECO");
        filter.withAliasAndValue(alias, value);
        return filter;
	}
    public static FilterItem DATACOLETA(String alias, Date value) {
        DateFilter filter = new DateFilter("DATACOLETA");
        filter.withAliasAndValue(alias, value);
        return filter;
	}
    /**
     * Worked case: LATITUDE(-23.5) becomes a DoubleFilter on LATITUDE with alias LATITUDE and
     * value -23.5. A null Double is forwarded unchanged.
     */
    public static FilterItem LATITUDE(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter("LATITUDE");
        filter.withAliasAndValue(alias, value);
        return filter;
	}
    public static FilterItem LONGITUDE(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter("LONGITUDE");
        filter.withAliasAndValue(alias, value);
        return filter;
	}
    public static FilterItem TIPOENDERECO(String alias, String value) {
        StringFilter filter = new StringFilter("TIPOENDERECO");
        filter.withAliasAndValue(alias, value);
        return filter;
	}
}

/*
 * Builds FilterItem objects for supplier columns. Each one-argument factory uses the column name
 * as alias and delegates to a two-argument factory that creates an IntegerFilter for CODFORNEC or
 * a StringFilter for the text columns. Every call returns a new filter and shares no state.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class FornecedorFilter extends SqlBuilder {

    public static FilterItem CNPJ(String value) {
        return CNPJ("CNPJ", value);
    }

    /**
     * CODFORNEC takes an Integer and leads to an IntegerFilter.
     */
    public static FilterItem CODFORNEC(Integer value) {
        return CODFORNEC("CODFORNEC", value);
    }

    /**
     * CODFORNEC_FILTER is a separate entry from CODFORNEC. It carries a String and builds a
     * StringFilter under its own name, so the two never share a filter object.
     */
    public static FilterItem CODFORNEC_FILTER(String value) {
        return CODFORNEC_FILTER("CODFORNEC_FILTER", value);
    }

    public static FilterItem FANTASIA(String value) {
        return FANTASIA("FANTASIA", value);
    }

    public static FilterItem FORNECEDOR(String value) {
        return FORNECEDOR("FORNECEDOR", value);
    }

    public static FilterItem CNPJ(String alias, String value) {
        StringFilter result = new StringFilter("CNPJ");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem CODFORNEC(String alias, Integer value) {
        IntegerFilter result = new IntegerFilter("CODFORNEC");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * The name CODFORNEC_FILTER is fixed here, and only the alias varies with the caller's
     * argument.
     */
    public static FilterItem CODFORNEC_FILTER(String alias, String value) {
        StringFilter result = new StringFilter("CODFORNEC_FILTER");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem FANTASIA(String alias, String value) {
        StringFilter result = new StringFilter("FANTASIA");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem FORNECEDOR(String alias, String value) {
        StringFilter result = new StringFilter("FORNECEDOR");
        result.withAliasAndValue(alias, value);
        return result;
    }

}

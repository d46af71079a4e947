/*
 * Provides the single VALIDATION_TYPE factory pair: the one-argument form reuses the column name
 * as alias and delegates to the form that builds an IntegerFilter from that alias and value.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;

public class FieldValidationFilter extends SqlBuilder {

    public static FilterItem VALIDATION_TYPE(Integer value) {
        return VALIDATION_TYPE("VALIDATION_TYPE", value);
    }

    public static FilterItem VALIDATION_TYPE(String alias, Integer value) {
        IntegerFilter result = new IntegerFilter("VALIDATION_TYPE");
        result.withAliasAndValue(alias, value);
        return result;
    }

}

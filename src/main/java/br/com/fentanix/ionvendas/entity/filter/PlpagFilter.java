/*
 * Builds one typed filter item per payment-plan parameter from a column name alone, binding it
 * under an alias, and returns it as a FilterItem. Integer codes, price numbers, decimal rates and
 * the average term each use their matching filter type, while branch, description, note,
 * restriction type and the medicine flag are strings. The class keeps no state, so each call
 * returns a new filter and calls can be made in any order.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

/**
 * The PlpagFilter class is responsible for generating SQL filter statements
 * for querying Plpag objects from the database.
 *
 * It extends the SqlBuilder class and uses various filter items to build the SQL query.
 */
public class PlpagFilter extends SqlBuilder {

    /**
     * Factories here bind under an alias equal to their column name, unless they take an
     * alias argument, with no table qualification.
     */
    public static FilterItem APLICAR_JUROS(Boolean value) {
        BooleanFilter filter = new BooleanFilter("APLICAR_JUROS");
        filter.withAliasAndValue("APLICAR_JUROS", value);
        return filter;
    }

    /**
     * The branch code is a String bound through a StringFilter, not an integer like the plan codes
     * below.
     */
    public static FilterItem CODFILIAL(String codfilial) {
        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue("CODFILIAL", codfilial);
        return filter;
    }

    public static FilterItem CODPLPAG(Integer codplpag) {
        IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue("CODPLPAG", codplpag);
        return filter;
    }

    /**
     * A separate code column from CODPLPAG and CODPLPAGGENERICO, so each code reaches the query
     * under its own alias.
     */
    public static FilterItem CODPLPAGETICO(Integer codplpagetico) {
        IntegerFilter filter = new IntegerFilter("CODPLPAGETICO");
        filter.withAliasAndValue("CODPLPAGETICO", codplpagetico);
        return filter;
    }

    /**
     * The filter is bound under the given alias.
     */
    public static FilterItem CODPLPAGGENERICO(String alias, Integer codplpaggenerico) {
        // The only factory in this class that takes an alias, and it has no one-argument form, so
        // callers must always name the alias.
        IntegerFilter filter = new IntegerFilter("CODPLPAGGENERICO");
        filter.withAliasAndValue(alias, codplpaggenerico);
        return filter;
    }

    public static FilterItem CODRESTRICAO(Integer codrestricao) {
        IntegerFilter filter = new IntegerFilter("CODRESTRICAO");
        filter.withAliasAndValue("CODRESTRICAO", codrestricao);
        return filter;
    }

    public static FilterItem DESCRICAO(String DESCRICAO) {
        StringFilter filter = new StringFilter("DESCRICAO");
        filter.withAliasAndValue("DESCRICAO", DESCRICAO);
        return filter;
    }

    /**
     * NUMPR, NUMPR_ETICO and NUMPR_GENERICO are three independent integer filters, so each
     * variant's number is bound under its own alias.
     */
    public static FilterItem NUMPR(Integer value) {
        IntegerFilter filter = new IntegerFilter("NUMPR");
        filter.withAliasAndValue("NUMPR", value);
        return filter;
    }

    public static FilterItem NUMPR_ETICO(Integer numprEtic) {
        IntegerFilter filter = new IntegerFilter("NUMPR_ETICO");
        filter.withAliasAndValue("NUMPR_ETICO", numprEtic);
        return filter;
    }

    public static FilterItem NUMPR_GENERICO(Integer numprGenericos) {
        IntegerFilter filter = new IntegerFilter("NUMPR_GENERICO");
        filter.withAliasAndValue("NUMPR_GENERICO", numprGenericos);
        return filter;
    }

    public static FilterItem OBS(String obs) {
        StringFilter filter = new StringFilter("OBS");
        filter.withAliasAndValue("OBS", obs);
        return filter;
    }

    /**
     * PERCJUROS, PERCJUROS_ETICO and PERCJUROS_GENERICO are three DoubleFilters that take a
     * parameter named percjuros but bind it under distinct aliases.
     */
    public static FilterItem PERCJUROS(Double percjuros) {
        DoubleFilter filter = new DoubleFilter("PERCJUROS");
        filter.withAliasAndValue("PERCJUROS", percjuros);
        return filter;
    }

    public static FilterItem PERCJUROS_ETICO(Double percjuros) {
        DoubleFilter filter = new DoubleFilter("PERCJUROS_ETICO");
        filter.withAliasAndValue("PERCJUROS_ETICO", percjuros);
        return filter;
    }

    public static FilterItem PERCJUROS_GENERICO(Double percjuros) {
        DoubleFilter filter = new DoubleFilter("PERCJUROS_GENERICO");
        filter.withAliasAndValue("PERCJUROS_GENERICO", percjuros);
        return filter;
    }

    /**
     * The average term is a Double, so fractional values are passed as given.
     */
    public static FilterItem PRAZOMEDIO(Double prazomedio) {
        DoubleFilter filter = new DoubleFilter("PRAZOMEDIO");
        filter.withAliasAndValue("PRAZOMEDIO", prazomedio);
        return filter;
    }

    /**
     * Restriction type is a string here, while CODRESTRICAO above is an integer code.
     */
    public static FilterItem TIPORESTRICAO(String tiporestricao) {
        StringFilter filter = new StringFilter("TIPORESTRICAO");
        filter.withAliasAndValue("TIPORESTRICAO", tiporestricao);
        return filter;
    }

    /**
     * Bound as a String through a StringFilter, whereas PedidoFilter's UTILIZA_PLPAG_MEDICAMENTO
     * takes a Boolean, so the two names carry different value types.
     */
    public static FilterItem UTILIZAPLPAGMEDICAMENTO(String utilizaplpagmedicamento) {
        StringFilter filter = new StringFilter("UTILIZAPLPAGMEDICAMENTO");
        filter.withAliasAndValue("UTILIZAPLPAGMEDICAMENTO", utilizaplpagmedicamento);
        return filter;
    }
}

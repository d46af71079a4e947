/*
 * Produces typed FilterItem objects for supplier parameter columns, covering five value types.
 * Each one-argument factory passes the column name as alias to a two-argument factory. That
 * factory picks BooleanFilter, StringFilter, IntegerFilter, DateFilter or DoubleFilter to match
 * the parameter type, then sets alias and value through withAliasAndValue. Calls share no state,
 * and each returns a new filter.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

import java.util.Date;

public class FornecedorParamFilter extends SqlBuilder {

    /**
     * BLOQUEIO, ESTRATEGICO, EXIGEREDESPACHO, ICMSSOBRETXMINIMA, REDESPACHO, REVENDA and
     * TRANSPORTE all take a Boolean and are built as BooleanFilter instances.
     */
    public static FilterItem BLOQUEIO(Boolean value) {
        return BLOQUEIO("BLOQUEIO", value);
    }

    public static FilterItem CODDISTRIB(String value) {
        return CODDISTRIB("CODDISTRIB", value);
    }

    public static FilterItem CODFORNEC(Integer value) {
        return CODFORNEC("CODFORNEC", value);
    }

    /**
     * DTEXCLUSAO takes a java.util.Date, the only date-valued column here, and is built as a
     * DateFilter.
     */
    public static FilterItem DTEXCLUSAO(Date value) {
        return DTEXCLUSAO("DTEXCLUSAO", value);
    }

    public static FilterItem ESTRATEGICO(Boolean value) {
        return ESTRATEGICO("ESTRATEGICO", value);
    }

    public static FilterItem EXIGEREDESPACHO(Boolean value) {
        return EXIGEREDESPACHO("EXIGEREDESPACHO", value);
    }

    public static FilterItem ICMSSOBRETXMINIMA(Boolean value) {
        return ICMSSOBRETXMINIMA("ICMSSOBRETXMINIMA", value);
    }

    /**
     * PERCFRETE, PERCGRIS, VLGATILHOPESOEXCEDENTE and VLPEDAGIO take Double values and become
     * DoubleFilter instances.
     */
    public static FilterItem PERCFRETE(Double value) {
        return PERCFRETE("PERCFRETE", value);
    }

    public static FilterItem PERCGRIS(Double value) {
        return PERCGRIS("PERCGRIS", value);
    }

    public static FilterItem REDESPACHO(Boolean value) {
        return REDESPACHO("REDESPACHO", value);
    }

    public static FilterItem REVENDA(Boolean value) {
        return REVENDA("REVENDA", value);
    }

    /**
     * SEARCH is handled like any other text column: a StringFilter named and aliased SEARCH by
     * default.
     */
    public static FilterItem SEARCH(String value) {
        return SEARCH("SEARCH", value);
    }

    public static FilterItem TRANSPORTE(Boolean value) {
        return TRANSPORTE("TRANSPORTE", value);
    }

    public static FilterItem VLGATILHOPESOEXCEDENTE(Double value) {
        return VLGATILHOPESOEXCEDENTE("VLGATILHOPESOEXCEDENTE", value);
    }

    public static FilterItem VLPEDAGIO(Double value) {
        return VLPEDAGIO("VLPEDAGIO", value);
    }

    /**
     * The BooleanFilter's column name is fixed by the constructor literal, and the caller's alias
     * is forwarded unchanged. Keep the literal equal to the default alias used by
     * BLOQUEIO(Boolean).
     */
    public static FilterItem BLOQUEIO(String alias, Boolean value) {
        BooleanFilter result = new BooleanFilter("BLOQUEIO");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem CODDISTRIB(String alias, String value) {
        StringFilter result = new StringFilter("CODDISTRIB");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * IntegerFilter pairs with the Integer parameter, the only whole-number column in this class.
     */
    public static FilterItem CODFORNEC(String alias, Integer value) {
        IntegerFilter result = new IntegerFilter("CODFORNEC");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * The Date value is forwarded as received, null included, and this factory adds no conversion.
     */
    public static FilterItem DTEXCLUSAO(String alias, Date value) {
        DateFilter result = new DateFilter("DTEXCLUSAO");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem ESTRATEGICO(String alias, Boolean value) {
        BooleanFilter result = new BooleanFilter("ESTRATEGICO");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem EXIGEREDESPACHO(String alias, Boolean value) {
        BooleanFilter result = new BooleanFilter("EXIGEREDESPACHO");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem ICMSSOBRETXMINIMA(String alias, Boolean value) {
        BooleanFilter result = new BooleanFilter("ICMSSOBRETXMINIMA");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem PERCFRETE(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("PERCFRETE");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem PERCGRIS(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("PERCGRIS");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem REDESPACHO(String alias, Boolean value) {
        BooleanFilter result = new BooleanFilter("REDESPACHO");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem REVENDA(String alias, Boolean value) {
        BooleanFilter result = new BooleanFilter("REVENDA");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * SEARCH uses StringFilter because its value parameter is a String, and the filter class must
     * change if that type does.
     */
    public static FilterItem SEARCH(String alias, String value) {
        StringFilter result = new StringFilter("SEARCH");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem TRANSPORTE(String alias, Boolean value) {
        BooleanFilter result = new BooleanFilter("TRANSPORTE");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem VLGATILHOPESOEXCEDENTE(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("VLGATILHOPESOEXCEDENTE");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * Like the other factories, this one returns the concrete DoubleFilter only through the
     * FilterItem return type.
     */
    public static FilterItem VLPEDAGIO(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("VLPEDAGIO");
        result.withAliasAndValue(alias, value);
        return result;
    }

}

/*
 * Builds query filter items for ten columns. CODCLI, NUMAGENCIA1, NUMAGENCIA2, NUMBANCO1,
 * NUMBANCO2 and QTCHECKOUTS are Integer; NUMCONTA1, NUMCONTA2 and OBSCREDITO are String; and
 * PREDIOPROPRIO is Boolean. Each one-argument factory delegates to its two-argument overload with
 * the column name as the alias. That overload creates a new typed filter on the fixed column and
 * sets the alias and value through withAliasAndValue.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

/**
 * All members are static factories with no shared state, so they can be called in any order.
 */
public class ClienteParamFinFilter extends SqlBuilder {

    public static FilterItem CODCLI(Integer CODCLI) {
        return CODCLI("CODCLI", CODCLI);
    }
    /**
     * Example: NUMAGENCIA1(15) becomes NUMAGENCIA1("NUMAGENCIA1", 15), which gives an
     * IntegerFilter on NUMAGENCIA1 with value 15.
     */
    public static FilterItem NUMAGENCIA1(Integer NUMAGENCIA1) {
        return NUMAGENCIA1("NUMAGENCIA1", NUMAGENCIA1);
    }
    public static FilterItem NUMAGENCIA2(Integer NUMAGENCIA2) {
        return NUMAGENCIA2("NUMAGENCIA2", NUMAGENCIA2);
    }
    public static FilterItem NUMBANCO1(Integer NUMBANCO1) {
        return NUMBANCO1("NUMBANCO1", NUMBANCO1);
    }
    public static FilterItem NUMBANCO2(Integer NUMBANCO2) {
        return NUMBANCO2("NUMBANCO2", NUMBANCO2);
    }
    /**
     * The NUMCONTA columns take Strings while the agency and bank columns take Integers. A value
     * such as "0012" reaches the filter with its leading zeros, which an Integer column cannot
     * carry.
     */
    public static FilterItem NUMCONTA1(String NUMCONTA1) {
        return NUMCONTA1("NUMCONTA1", NUMCONTA1);
    }
    public static FilterItem NUMCONTA2(String NUMCONTA2) {
        return NUMCONTA2("NUMCONTA2", NUMCONTA2);
    }
    public static FilterItem OBSCREDITO(String OBSCREDITO) {
        return OBSCREDITO("OBSCREDITO", OBSCREDITO);
    }
    /**
     * PREDIOPROPRIO is the only column in this class built with BooleanFilter, and it accepts null
     * as well as true or false.
     */
    public static FilterItem PREDIOPROPRIO(Boolean PREDIOPROPRIO) {
        return PREDIOPROPRIO("PREDIOPROPRIO", PREDIOPROPRIO);
    }
    public static FilterItem QTCHECKOUTS(Integer QTCHECKOUTS) {
        return QTCHECKOUTS("QTCHECKOUTS", QTCHECKOUTS);
    }
    
    /**
     * The alias does not affect the column, because the constructor literal fixes it. CODCLI("f",
     * 3) targets CODCLI with alias "f".
     */
    public static FilterItem CODCLI(String alias, Integer CODCLI) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(alias, CODCLI);
        return filter;
    }
    public static FilterItem NUMAGENCIA1(String alias, Integer NUMAGENCIA1) {
        IntegerFilter filter = new IntegerFilter("NUMAGENCIA1");
        filter.withAliasAndValue(alias, NUMAGENCIA1);
        return filter;
    }
    public static FilterItem NUMAGENCIA2(String alias, Integer NUMAGENCIA2) {
        IntegerFilter filter = new IntegerFilter("NUMAGENCIA2");
        filter.withAliasAndValue(alias, NUMAGENCIA2);
        return filter;
    }
    public static FilterItem NUMBANCO1(String alias, Integer NUMBANCO1) {
        IntegerFilter filter = new IntegerFilter("NUMBANCO1");
        filter.withAliasAndValue(alias, NUMBANCO1);
        return filter;
    }
    public static FilterItem NUMBANCO2(String alias, Integer NUMBANCO2) {
        IntegerFilter filter = new IntegerFilter("NUMBANCO2");
        filter.withAliasAndValue(alias, NUMBANCO2);
        return filter;
    }
    /**
     * Both parameters are Strings, so reversing alias and value still compiles.
     */
    public static FilterItem NUMCONTA1(String alias, String NUMCONTA1) {
        StringFilter filter = new StringFilter("NUMCONTA1");
        filter.withAliasAndValue(alias, NUMCONTA1);
        return filter;
    }
    public static FilterItem NUMCONTA2(String alias, String NUMCONTA2) {
        StringFilter filter = new StringFilter("NUMCONTA2");
        filter.withAliasAndValue(alias, NUMCONTA2);
        return filter;
    }
    public static FilterItem OBSCREDITO(String alias, String OBSCREDITO) {
        StringFilter filter = new StringFilter("OBSCREDITO");
        filter.withAliasAndValue(alias, OBSCREDITO);
        return filter;
    }
    public static FilterItem PREDIOPROPRIO(String alias, Boolean PREDIOPROPRIO) {
        BooleanFilter filter = new BooleanFilter("PREDIOPROPRIO");
        filter.withAliasAndValue(alias, PREDIOPROPRIO);
        return filter;
    }
    /**
     * A new IntegerFilter is created on every call, so no returned item is shared.
     */
    public static FilterItem QTCHECKOUTS(String alias, Integer QTCHECKOUTS) {
        IntegerFilter filter = new IntegerFilter("QTCHECKOUTS");
        filter.withAliasAndValue(alias, QTCHECKOUTS);
        return filter;
    }

}

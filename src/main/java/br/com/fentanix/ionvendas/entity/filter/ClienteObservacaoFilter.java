/*
 * Creates query filter items for CODCLI and eleven text columns: OBS1 to OBS5, OBSENTREGA1 to
 * OBSENTREGA3 and OBSGERENCIAL1 to OBSGERENCIAL3. Each one-argument factory calls its two-argument
 * overload with the column name as the alias. That overload constructs a new filter on the fixed
 * column literal and applies the alias and value through withAliasAndValue.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

/**
 * The class has only static factories with no shared state, so a caller can combine the returned
 * items freely without any call order.
 */
public class ClienteObservacaoFilter extends SqlBuilder {

    /**
     * CODCLI is the only integer-typed column here and is built as an IntegerFilter. Every other
     * factory in the class produces a StringFilter.
     */
    public static FilterItem CODCLI(Integer CODCLI) {
        return CODCLI("CODCLI", CODCLI);
    }
    /**
     * Both overloads of each text column take Strings, so OBS1("x", "y") sets alias "x" and value
     * "y". Reversing the arguments still compiles and silently swaps alias and value.
     */
    public static FilterItem OBS1(String OBS1) {
        return OBS1("OBS1", OBS1);
    }
    public static FilterItem OBS2(String OBS2) {
        return OBS2("OBS2", OBS2);
    }
    public static FilterItem OBS3(String OBS3) {
        return OBS3("OBS3", OBS3);
    }
    public static FilterItem OBS4(String OBS4) {
        return OBS4("OBS4", OBS4);
    }
    public static FilterItem OBS5(String OBS5) {
        return OBS5("OBS5", OBS5);
    }
    /**
     * The same forwarding applies here: OBSENTREGA1(v) is equivalent to OBSENTREGA1("OBSENTREGA1",
     * v).
     */
    public static FilterItem OBSENTREGA1(String OBSENTREGA1) {
        return OBSENTREGA1("OBSENTREGA1", OBSENTREGA1);
    }
    public static FilterItem OBSENTREGA2(String OBSENTREGA2) {
        return OBSENTREGA2("OBSENTREGA2", OBSENTREGA2);
    }
    public static FilterItem OBSENTREGA3(String OBSENTREGA3) {
        return OBSENTREGA3("OBSENTREGA3", OBSENTREGA3);
    }
    /**
     * OBSGERENCIAL1(v) likewise passes "OBSGERENCIAL1" as the alias, and a null v is forwarded as
     * is.
     */
    public static FilterItem OBSGERENCIAL1(String OBSGERENCIAL1) {
        return OBSGERENCIAL1("OBSGERENCIAL1", OBSGERENCIAL1);
    }
    public static FilterItem OBSGERENCIAL2(String OBSGERENCIAL2) {
        return OBSGERENCIAL2("OBSGERENCIAL2", OBSGERENCIAL2);
    }
    public static FilterItem OBSGERENCIAL3(String OBSGERENCIAL3) {
        return OBSGERENCIAL3("OBSGERENCIAL3", OBSGERENCIAL3);
    }
    
    /**
     * The alias argument never reaches the constructor, because the column always comes from the
     * literal. A custom alias therefore leaves the filtered column unchanged.
     */
    public static FilterItem CODCLI(String alias, Integer CODCLI) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(alias, CODCLI);
        return filter;
    }
    /**
     * Example: OBS1("o", "abc") gives a StringFilter on column OBS1 with alias "o" and value
     * "abc".
     */
    public static FilterItem OBS1(String alias, String OBS1) {
        StringFilter filter = new StringFilter("OBS1");
        filter.withAliasAndValue(alias, OBS1);
        return filter;
    }
    public static FilterItem OBS2(String alias, String OBS2) {
        StringFilter filter = new StringFilter("OBS2");
        filter.withAliasAndValue(alias, OBS2);
        return filter;
    }
    public static FilterItem OBS3(String alias, String OBS3) {
        StringFilter filter = new StringFilter("OBS3");
        filter.withAliasAndValue(alias, OBS3);
        return filter;
    }
    public static FilterItem OBS4(String alias, String OBS4) {
        StringFilter filter = new StringFilter("OBS4");
        filter.withAliasAndValue(alias, OBS4);
        return filter;
    }
    public static FilterItem OBS5(String alias, String OBS5) {
        StringFilter filter = new StringFilter("OBS5");
        filter.withAliasAndValue(alias, OBS5);
        return filter;
    }
    public static FilterItem OBSENTREGA1(String alias, String OBSENTREGA1) {
        StringFilter filter = new StringFilter("OBSENTREGA1");
        filter.withAliasAndValue(alias, OBSENTREGA1);
        return filter;
    }
    public static FilterItem OBSENTREGA2(String alias, String OBSENTREGA2) {
        StringFilter filter = new StringFilter("OBSENTREGA2");
        filter.withAliasAndValue(alias, OBSENTREGA2);
        return filter;
    }
    public static FilterItem OBSENTREGA3(String alias, String OBSENTREGA3) {
        StringFilter filter = new StringFilter("OBSENTREGA3");
        filter.withAliasAndValue(alias, OBSENTREGA3);
        return filter;
    }
    public static FilterItem OBSGERENCIAL1(String alias, String OBSGERENCIAL1) {
        StringFilter filter = new StringFilter("OBSGERENCIAL1");
        filter.withAliasAndValue(alias, OBSGERENCIAL1);
        return filter;
    }
    public static FilterItem OBSGERENCIAL2(String alias, String OBSGERENCIAL2) {
        StringFilter filter = new StringFilter("OBSGERENCIAL2");
        filter.withAliasAndValue(alias, OBSGERENCIAL2);
        return filter;
    }
    /**
     * A fresh StringFilter is created on every call, so returned items carry no state from one
     * call to the next.
     */
    public static FilterItem OBSGERENCIAL3(String alias, String OBSGERENCIAL3) {
        StringFilter filter = new StringFilter("OBSGERENCIAL3");
        filter.withAliasAndValue(alias, OBSGERENCIAL3);
        return filter;
    }

}

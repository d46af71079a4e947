/*
 * Supplies static factories that turn a column name and a typed value into a FilterItem for query
 * building, with one pair of factories per column. Each one-argument factory reuses the column
 * name as the alias and delegates to its two-argument overload. That overload builds a
 * DoubleFilter, StringFilter or IntegerFilter keyed by the column name and passes it the alias and
 * value through withAliasAndValue. Calls share no state, and each call returns a new filter
 * object.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

/**
 * Only static members are declared here, so callers reach the factories through the class name.
 * Each factory returns the FilterItem supertype whatever concrete filter it builds.
 */
public class EstoqueUltentFilter extends SqlBuilder {

    /**
     * Example: ALIQICMS1ULTENT(12.0) calls the two-argument overload with alias "ALIQICMS1ULTENT".
     * It gets back a DoubleFilter whose name and alias are both that column, and every
     * one-argument factory below follows the same path.
     */
    public static FilterItem ALIQICMS1ULTENT(Double value) {
        return ALIQICMS1ULTENT("ALIQICMS1ULTENT", value);
    }

    public static FilterItem ALIQICMS2ULTENT(Double value) {
        return ALIQICMS2ULTENT("ALIQICMS2ULTENT", value);
    }

    public static FilterItem BASEICMSULTENT(Double value) {
        return BASEICMSULTENT("BASEICMSULTENT", value);
    }

    /**
     * CODFILIAL is the only text column in this class, so its value stays a String instead of a
     * Double.
     */
    public static FilterItem CODFILIAL(String value) {
        return CODFILIAL("CODFILIAL", value);
    }

    /**
     * CODPROD takes an Integer, and its overload routes that value into an IntegerFilter.
     */
    public static FilterItem CODPROD(Integer value) {
        return CODPROD("CODPROD", value);
    }

    public static FilterItem CUSTONFSEMSTGUIAULTENT(Double value) {
        return CUSTONFSEMSTGUIAULTENT("CUSTONFSEMSTGUIAULTENT", value);
    }

    public static FilterItem IVAULTENT(Double value) {
        return IVAULTENT("IVAULTENT", value);
    }

    public static FilterItem PERCALIQEXTGUIAULTENT(Double value) {
        return PERCALIQEXTGUIAULTENT("PERCALIQEXTGUIAULTENT", value);
    }

    public static FilterItem PERCICMSFRETEFOBSTULTENT(Double value) {
        return PERCICMSFRETEFOBSTULTENT("PERCICMSFRETEFOBSTULTENT", value);
    }

    public static FilterItem REDBASEIVAULTENT(Double value) {
        return REDBASEIVAULTENT("REDBASEIVAULTENT", value);
    }

    public static FilterItem VLFRETECONHECULTENT(Double value) {
        return VLFRETECONHECULTENT("VLFRETECONHECULTENT", value);
    }

    public static FilterItem VLSTGUIAULTENT(Double value) {
        return VLSTGUIAULTENT("VLSTGUIAULTENT", value);
    }

    public static FilterItem VLSTULTENT(Double value) {
        return VLSTULTENT("VLSTULTENT", value);
    }

    public static FilterItem VLULTENT(Double value) {
        return VLULTENT("VLULTENT", value);
    }

    /**
     * The constructor argument fixes the column name, while the alias parameter is only forwarded.
     * A caller-supplied alias therefore changes how the filter is referred to, not which column it
     * targets. Keep this literal matching the default alias passed by the one-argument form.
     */
    public static FilterItem ALIQICMS1ULTENT(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("ALIQICMS1ULTENT");
        // The value is forwarded exactly as received, null included, and this method adds no
        // conversion or check.
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem ALIQICMS2ULTENT(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("ALIQICMS2ULTENT");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem BASEICMSULTENT(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("BASEICMSULTENT");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * StringFilter is chosen to match the String value parameter. Changing this column's value
     * type means changing the filter class too, because each filter class here is fed a value of
     * its own type.
     */
    public static FilterItem CODFILIAL(String alias, String value) {
        StringFilter result = new StringFilter("CODFILIAL");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * IntegerFilter pairs with the Integer parameter, so whole-number product codes stay out of
     * the Double path used by the other columns.
     */
    public static FilterItem CODPROD(String alias, Integer value) {
        IntegerFilter result = new IntegerFilter("CODPROD");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem CUSTONFSEMSTGUIAULTENT(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("CUSTONFSEMSTGUIAULTENT");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem IVAULTENT(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("IVAULTENT");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem PERCALIQEXTGUIAULTENT(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("PERCALIQEXTGUIAULTENT");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem PERCICMSFRETEFOBSTULTENT(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("PERCICMSFRETEFOBSTULTENT");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem REDBASEIVAULTENT(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("REDBASEIVAULTENT");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem VLFRETECONHECULTENT(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("VLFRETECONHECULTENT");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem VLSTGUIAULTENT(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("VLSTGUIAULTENT");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem VLSTULTENT(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("VLSTULTENT");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * This is the last Double column. Like the rest, it exposes the concrete DoubleFilter only
     * through the FilterItem return type.
     */
    public static FilterItem VLULTENT(String alias, Double value) {
        DoubleFilter result = new DoubleFilter("VLULTENT");
        result.withAliasAndValue(alias, value);
        return result;
    }

}

/*
 * Builds FilterItem criteria for price-table columns. Unlike the other filter classes, it
 * qualifies every filter with a table name by passing TABLE_NAME as the first constructor
 * argument. Most columns have a one-argument method that forwards to an alias overload, using the
 * column name as the alias. CODFILIAL, CODFORNEC, CODTABVENDA and CODVENDEDOR instead build their
 * filter inline with a fixed alias and have no alias overload. Filters are typed per column:
 * integer codes, one boolean flag, and double-valued columns for the rest.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class TabPrecoFilter extends SqlBuilder {

    /**
     * This field is read on every factory call rather than captured once. The table qualifier is
     * whatever this protected, non-final field holds when the filter is built, so a reassignment
     * affects only filters created afterwards.
     */
    protected static String TABLE_NAME = "IONV_TABPRECOS";

    /**
     * Built inline with the two-argument constructor (table, column) and a fixed alias; this
     * column has no alias overload, unlike CODPROD below.
     */
    public static FilterItem CODFILIAL(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "CODFILIAL");
        filter.withAliasAndValue("CODFILIAL", value);
        return filter;
    }

    public static FilterItem CODFORNEC(Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODFORNEC");
        filter.withAliasAndValue("CODFORNEC", value);
        return filter;
    }

    /**
     * Forwards to CODPROD("CODPROD", value), which applies the same table qualifier. For example,
     * CODPROD(10) yields an IntegerFilter on column CODPROD of IONV_TABPRECOS, aliased CODPROD,
     * with value 10.
     */
    public static FilterItem CODPROD(Integer value) {
        return CODPROD("CODPROD", value);
    }

    /**
     * Built inline like CODFILIAL: a table-qualified IntegerFilter with the alias fixed to
     * CODTABVENDA.
     */
    public static FilterItem CODTABVENDA(Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODTABVENDA");
        filter.withAliasAndValue("CODTABVENDA", value);
        return filter;
    }

    public static FilterItem CODTRIBUT(Integer value) {
        return CODTRIBUT("CODTRIBUT", value);
    }

    /**
     * Also built inline with a fixed alias; it shares its column name with
     * RestricaoVendaFilter.CODVENDEDOR, but here it is qualified by TABLE_NAME.
     */
    public static FilterItem CODVENDEDOR(Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODVENDEDOR");
        filter.withAliasAndValue("CODVENDEDOR", value);
        return filter;
    }

    /**
     * The Boolean parameter is boxed, so null passes through to the BooleanFilter built by the
     * alias overload.
     */
    public static FilterItem DESCONTAFRETE(Boolean value) {
        return DESCONTAFRETE("DESCONTAFRETE", value);
    }

    public static FilterItem NUMREGIAO(Integer value) {
        return NUMREGIAO("NUMREGIAO", value);
    }

    /**
     * The PERCDESC, PMINIMOVENDA, PVENDA, PVENDAATAC and VLST forms all forward to DoubleFilter
     * overloads and differ only in column name. Adding another such column means copying both the
     * forwarding method and its overload.
     */
    public static FilterItem PERCDESCFOB(Double value) {
        return PERCDESCFOB("PERCDESCFOB", value);
    }

    public static FilterItem PERCDESCMAX(Double value) {
        return PERCDESCMAX("PERCDESCMAX", value);
    }

    public static FilterItem PERCDESCMAXBALCAO(Double value) {
        return PERCDESCMAXBALCAO("PERCDESCMAXBALCAO", value);
    }

    public static FilterItem PERCDESCSIMPLESNACIONAL(Double value) {
        return PERCDESCSIMPLESNACIONAL("PERCDESCSIMPLESNACIONAL", value);
    }

    public static FilterItem PMINIMOVENDA(Double value) {
        return PMINIMOVENDA("PMINIMOVENDA", value);
    }

    /**
     * PVENDA and PVENDA1 through PVENDA7 are distinct columns, so PVENDA(value) matches none of
     * the numbered ones.
     */
    public static FilterItem PVENDA(Double value) {
        return PVENDA("PVENDA", value);
    }

    public static FilterItem PVENDA1(Double value) {
        return PVENDA1("PVENDA1", value);
    }

    public static FilterItem PVENDA2(Double value) {
        return PVENDA2("PVENDA2", value);
    }

    public static FilterItem PVENDA3(Double value) {
        return PVENDA3("PVENDA3", value);
    }

    public static FilterItem PVENDA4(Double value) {
        return PVENDA4("PVENDA4", value);
    }

    public static FilterItem PVENDA5(Double value) {
        return PVENDA5("PVENDA5", value);
    }

    public static FilterItem PVENDA6(Double value) {
        return PVENDA6("PVENDA6", value);
    }

    public static FilterItem PVENDA7(Double value) {
        return PVENDA7("PVENDA7", value);
    }

    /**
     * PVENDAATAC1 through PVENDAATAC7 follow the same one-to-seven numbering as PVENDA1 to
     * PVENDA7, each a separate column.
     */
    public static FilterItem PVENDAATAC1(Double value) {
        return PVENDAATAC1("PVENDAATAC1", value);
    }

    public static FilterItem PVENDAATAC2(Double value) {
        return PVENDAATAC2("PVENDAATAC2", value);
    }

    public static FilterItem PVENDAATAC3(Double value) {
        return PVENDAATAC3("PVENDAATAC3", value);
    }

    public static FilterItem PVENDAATAC4(Double value) {
        return PVENDAATAC4("PVENDAATAC4", value);
    }

    public static FilterItem PVENDAATAC5(Double value) {
        return PVENDAATAC5("PVENDAATAC5", value);
    }

    public static FilterItem PVENDAATAC6(Double value) {
        return PVENDAATAC6("PVENDAATAC6", value);
    }

    public static FilterItem PVENDAATAC7(Double value) {
        return PVENDAATAC7("PVENDAATAC7", value);
    }

    /**
     * This is the last forwarding form; VLST(v) equals VLST("VLST", v).
     */
    public static FilterItem VLST(Double value) {
        return VLST("VLST", value);
    }

    /**
     * The alias overloads begin here. Each keeps the table and column fixed and takes only the
     * alias from the caller. So CODPROD("P", 5) binds value 5 under alias P while still targeting
     * column CODPROD of table IONV_TABPRECOS.
     */
    public static FilterItem CODPROD(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODPROD");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODTRIBUT(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODTRIBUT");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * The only BooleanFilter in this class; the Boolean parameter allows null values.
     */
    public static FilterItem DESCONTAFRETE(String alias, Boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "DESCONTAFRETE");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * NUMREGIAO is also offered by RestricaoVendaFilter and TabPrecoClienteFilter, but only this
     * version passes a table name to the filter.
     */
    public static FilterItem NUMREGIAO(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "NUMREGIAO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * Each PERCDESC overload builds a table-qualified DoubleFilter. No range check is made here,
     * so any double, including a negative value or NaN, is passed on unchanged.
     */
    public static FilterItem PERCDESCFOB(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PERCDESCFOB");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PERCDESCMAX(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PERCDESCMAX");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PERCDESCMAXBALCAO(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PERCDESCMAXBALCAO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PERCDESCSIMPLESNACIONAL(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PERCDESCSIMPLESNACIONAL");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * Follows the same table-qualified DoubleFilter pattern as the PVENDA overloads below it.
     */
    public static FilterItem PMINIMOVENDA(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PMINIMOVENDA");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * The overloads from PVENDA through PVENDA7 differ only in the column string given to
     * DoubleFilter.
     */
    public static FilterItem PVENDA(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDA");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDA1(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDA1");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDA2(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDA2");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDA3(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDA3");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDA4(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDA4");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDA5(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDA5");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDA6(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDA6");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDA7(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDA7");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * PVENDAATAC1 to PVENDAATAC7 mirror the PVENDA1 to PVENDA7 overloads, each with its own column
     * name.
     */
    public static FilterItem PVENDAATAC1(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDAATAC1");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDAATAC2(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDAATAC2");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDAATAC3(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDAATAC3");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDAATAC4(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDAATAC4");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDAATAC5(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDAATAC5");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDAATAC6(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDAATAC6");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDAATAC7(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "PVENDAATAC7");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * This is the final overload. Like the others, it reads TABLE_NAME at call time and binds the
     * caller's alias and value to column VLST.
     */
    public static FilterItem VLST(String alias, Double value) {
        DoubleFilter filter = new DoubleFilter(TABLE_NAME, "VLST");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
}

/*
 * Builds typed query filter items for sale authorization columns. Every column has two factories.
 * The one-argument form passes the column name as the alias and delegates to the two-argument
 * form. The two-argument form creates a Boolean, Integer, String, Date, Double or Long filter for
 * that fixed column and applies the caller's alias and value. Use the alias overloads when the
 * same column must appear more than once or under another name. The column name is always fixed by
 * the factory, whatever alias is given.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

public class AutorizacaoVendaFilter extends SqlBuilder {

    /**
     * Delegates with alias "AFETAPERCDESCONTO", so AFETAPERCDESCONTO(true) equals
     * AFETAPERCDESCONTO("AFETAPERCDESCONTO", true).
     */
    public static FilterItem AFETAPERCDESCONTO(Boolean value) {

        return AFETAPERCDESCONTO("AFETAPERCDESCONTO", value);
    }

    public static FilterItem APENASPLPAGMAXIMO(Boolean value) {

        return APENASPLPAGMAXIMO("APENASPLPAGMAXIMO", value);
    }

    public static FilterItem BASEDEBCREDVENDEDOR(Boolean value) {

        return BASEDEBCREDVENDEDOR("BASEDEBCREDVENDEDOR", value);
    }

    public static FilterItem CODCLI(Integer value) {

        return CODCLI("CODCLI", value);
    }

    public static FilterItem CODFILIAL(String value) {

        return CODFILIAL("CODFILIAL", value);
    }

    public static FilterItem CODPLPAG(Integer value) {

        return CODPLPAG("CODPLPAG", value);
    }

    public static FilterItem CODPROD(Integer value) {

        return CODPROD("CODPROD", value);
    }

    public static FilterItem CODVENDEDOR(Integer value) {

        return CODVENDEDOR("CODVENDEDOR", value);
    }

    /**
     * Single-argument date shortcut. The alias defaults to DTAUTORIZACAO.
     */
    public static FilterItem DTAUTORIZACAO(Date value) {

        return DTAUTORIZACAO("DTAUTORIZACAO", value);
    }

    public static FilterItem FIMINTERVALO(Double value) {

        return FIMINTERVALO("FIMINTERVALO", value);
    }

    public static FilterItem INICIOINTERVALO(Double value) {

        return INICIOINTERVALO("INICIOINTERVALO", value);
    }

    /**
     * The authorization number is the one key column matched through a LongFilter.
     */
    public static FilterItem NUMAUTORIZACAO(Long value) {

        return NUMAUTORIZACAO("NUMAUTORIZACAO", value);
    }

    public static FilterItem NUMREGIAO(Integer value) {

        return NUMREGIAO("NUMREGIAO", value);
    }

    /**
     * PERCCOMISSAO takes a Long, while the other percentage and price columns here take Double.
     * Callers must box the value to match.
     */
    public static FilterItem PERCCOMISSAO(Long value) {

        return PERCCOMISSAO("PERCCOMISSAO", value);
    }

    public static FilterItem PERCDESCAUTORIZADO(Double value) {

        return PERCDESCAUTORIZADO("PERCDESCAUTORIZADO", value);
    }

    public static FilterItem PVENDAATUAL(Double value) {

        return PVENDAATUAL("PVENDAATUAL", value);
    }

    public static FilterItem STATUSUTILIZACAO(Boolean value) {

        return STATUSUTILIZACAO("STATUSUTILIZACAO", value);
    }

    /**
     * The alias is independent of the column. For example, AFETAPERCDESCONTO("A1", false) still
     * filters the AFETAPERCDESCONTO column, under alias A1.
     */
    public static FilterItem AFETAPERCDESCONTO(String alias, Boolean value) {

        BooleanFilter filter = new BooleanFilter("AFETAPERCDESCONTO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem APENASPLPAGMAXIMO(String alias, Boolean value) {

        BooleanFilter filter = new BooleanFilter("APENASPLPAGMAXIMO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem BASEDEBCREDVENDEDOR(String alias, Boolean value) {

        BooleanFilter filter = new BooleanFilter("BASEDEBCREDVENDEDOR");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * Integer key columns such as client, payment plan, product, seller and region all follow this
     * IntegerFilter form.
     */
    public static FilterItem CODCLI(String alias, Integer value) {

        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODFILIAL(String alias, String value) {

        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODPLPAG(String alias, Integer value) {

        IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODPROD(String alias, Integer value) {

        IntegerFilter filter = new IntegerFilter("CODPROD");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODVENDEDOR(String alias, Integer value) {

        IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * A Date value goes through DateFilter. How it is compared is left to that class.
     */
    public static FilterItem DTAUTORIZACAO(String alias, Date value) {

        DateFilter filter = new DateFilter("DTAUTORIZACAO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * FIMINTERVALO and INICIOINTERVALO are separate DoubleFilters. A range needs both items
     * supplied by the caller.
     */
    public static FilterItem FIMINTERVALO(String alias, Double value) {

        DoubleFilter filter = new DoubleFilter("FIMINTERVALO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem INICIOINTERVALO(String alias, Double value) {

        DoubleFilter filter = new DoubleFilter("INICIOINTERVALO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * Long-valued columns use LongFilter, so a value above the int range still fits.
     */
    public static FilterItem NUMAUTORIZACAO(String alias, Long value) {

        LongFilter filter = new LongFilter("NUMAUTORIZACAO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem NUMREGIAO(String alias, Integer value) {

        IntegerFilter filter = new IntegerFilter("NUMREGIAO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PERCCOMISSAO(String alias, Long value) {

        LongFilter filter = new LongFilter("PERCCOMISSAO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PERCDESCAUTORIZADO(String alias, Double value) {

        DoubleFilter filter = new DoubleFilter("PERCDESCAUTORIZADO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem PVENDAATUAL(String alias, Double value) {

        DoubleFilter filter = new DoubleFilter("PVENDAATUAL");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * The last Boolean column, built the same way as the other Boolean factories in this class.
     */
    public static FilterItem STATUSUTILIZACAO(String alias, Boolean value) {

        BooleanFilter filter = new BooleanFilter("STATUSUTILIZACAO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

}

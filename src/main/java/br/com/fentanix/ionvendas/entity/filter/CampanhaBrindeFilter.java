/*
 * Builds typed query filter items for gift campaign columns. Most columns have a shortcut that
 * passes the column name as the alias to an overload taking a custom alias. That overload creates
 * a Long, String, Integer or Date filter and sets the alias and value. NUMREGIAO is the exception
 * and has only the single-argument form.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.DateFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

public class CampanhaBrindeFilter extends SqlBuilder {

    /**
     * Delegates with alias "CODCAMPANHA". The campaign code is a Long.
     */
    public static FilterItem CODCAMPANHA(Long value) {

        return CODCAMPANHA("CODCAMPANHA", value);
    }

    public static FilterItem CODFILIAL(String value) {

        return CODFILIAL("CODFILIAL", value);
    }

    public static FilterItem CODPROD(Integer value) {

        return CODPROD("CODPROD", value);
    }

    public static FilterItem CODSUPERVISOR(Integer value) {

        return CODSUPERVISOR("CODSUPERVISOR", value);
    }

    public static FilterItem DESCRICAO(String value) {

        return DESCRICAO("DESCRICAO", value);
    }

    /**
     * DTFIM and DTINICIO are separate DateFilters, so bounding a period takes one item for each.
     */
    public static FilterItem DTFIM(Date value) {

        return DTFIM("DTFIM", value);
    }

    public static FilterItem DTINICIO(Date value) {

        return DTINICIO("DTINICIO", value);
    }

    /**
     * Built inline rather than delegated, so this column can only be filtered under alias
     * NUMREGIAO.
     */
    public static FilterItem NUMREGIAO(Integer value) {

        IntegerFilter filter = new IntegerFilter("NUMREGIAO");
        filter.withAliasAndValue("NUMREGIAO", value);
        return filter;
    }

    public static FilterItem OBSERVACAO(String value) {

        return OBSERVACAO("OBSERVACAO", value);
    }

    /**
     * For example, CODCAMPANHA("C", 10L) filters column CODCAMPANHA under alias C.
     */
    public static FilterItem CODCAMPANHA(String alias, Long value) {

        LongFilter filter = new LongFilter("CODCAMPANHA");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODFILIAL(String alias, String value) {

        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODPROD(String alias, Integer value) {

        IntegerFilter filter = new IntegerFilter("CODPROD");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODSUPERVISOR(String alias, Integer value) {

        IntegerFilter filter = new IntegerFilter("CODSUPERVISOR");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem DESCRICAO(String alias, String value) {

        StringFilter filter = new StringFilter("DESCRICAO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem DTFIM(String alias, Date value) {

        DateFilter filter = new DateFilter("DTFIM");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * A Date value goes through DateFilter for column DTINICIO, under the given alias.
     */
    public static FilterItem DTINICIO(String alias, Date value) {

        DateFilter filter = new DateFilter("DTINICIO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * OBSERVACAO takes free text through a StringFilter, like DESCRICAO.
     */
    public static FilterItem OBSERVACAO(String alias, String value) {

        StringFilter filter = new StringFilter("OBSERVACAO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

}

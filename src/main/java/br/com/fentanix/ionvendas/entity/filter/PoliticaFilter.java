/*
 * Builds policy-query criteria one at a time as typed FilterItem objects. Each factory creates a
 * Boolean, Integer, String or Date filter and sets an alias equal to the filter's name through
 * withAliasAndValue. The caller then combines the returned filters. No state is shared between
 * calls, so they can be made in any order and each returns a new object. The Joda DateTime and
 * LocalDate overloads convert their argument and forward to the Date form.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class PoliticaFilter extends SqlBuilder {

    /**
     * Takes a primitive boolean, as VIGENTES also does, so the flag is always true or false.
     * Passing a null Boolean throws a NullPointerException on unboxing before any filter is built.
     */
    public static FilterItem BUSCAR_DESCONTO(boolean buscarDescontoPolitica) {
        BooleanFilter filter = new BooleanFilter("BUSCAR_DESCONTO");
        filter.withAliasAndValue("BUSCAR_DESCONTO", buscarDescontoPolitica);

        return filter;
    }

    public static FilterItem BUSCAR_DESCONTO_QUANTIDADE(boolean buscarDescontoQuantidade) {
        BooleanFilter filter = new BooleanFilter("BUSCAR_DESCONTO_QUANTIDADE");
        filter.withAliasAndValue("BUSCAR_DESCONTO_QUANTIDADE", buscarDescontoQuantidade);

        return filter;
    }

    public static FilterItem BUSCAR_ESTOQUE_PROMOCIONAL(boolean buscarEstoquePromocional) {
        BooleanFilter filter = new BooleanFilter("BUSCAR_ESTOQUE_PROMOCIONAL");
        filter.withAliasAndValue("BUSCAR_ESTOQUE_PROMOCIONAL", buscarEstoquePromocional);

        return filter;
    }

    public static FilterItem CODEPTO(Integer codepto) {
        IntegerFilter filter = new IntegerFilter("CODEPTO");
        filter.withAliasAndValue("CODEPTO", codepto);

        return filter;
    }

    public static FilterItem CODFILIAL(String codfilial) {
        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue("CODFILIAL", codfilial);

        return filter;
    }

    public static FilterItem CODFORNEC(Integer codfornec) {
        IntegerFilter filter = new IntegerFilter("CODFORNEC");
        filter.withAliasAndValue("CODFORNEC", codfornec);

        return filter;
    }

    /**
     * Unlike the other numeric criteria here, this takes a primitive int, so a null Integer from
     * the caller throws a NullPointerException on unboxing.
     */
    public static FilterItem CODPLPAG(int codplpag) {
        IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue("CODPLPAG", codplpag);

        return filter;
    }

    public static FilterItem CODSEC(Integer codsec) {
        IntegerFilter filter = new IntegerFilter("CODSEC");
        filter.withAliasAndValue("CODSEC", codsec);

        return filter;
    }

    public static FilterItem CODSEGMENTO(Integer codSegmento) {
        IntegerFilter filter = new IntegerFilter("CODSEGMENTO");
        filter.withAliasAndValue("CODSEGMENTO", codSegmento);

        return filter;
    }

    public static FilterItem CODTABVENDA(Integer codtabvenda) {
        IntegerFilter filter = new IntegerFilter("CODTABVENDA");
        filter.withAliasAndValue("CODTABVENDA", codtabvenda);

        return filter;
    }

    /**
     * DateTime.toDate keeps the same instant; a null dateTime throws a NullPointerException here
     * instead of reaching the filter.
     */
    public static FilterItem DATA_FINAL(DateTime dateTime) {
        return DATA_FINAL(dateTime.toDate());
    }

    /**
     * Joda's LocalDate.toDate gives the start of that calendar day in the JVM default time zone,
     * so the filter gets midnight of that day, not a time of day.
     */
    public static FilterItem DATA_FINAL(LocalDate localDate) {
        return DATA_FINAL(localDate.toDate());
    }

    /**
     * Both Joda overloads end here, so the name and alias DATA_FINAL are set in one place; a null
     * Date is handed on as is.
     */
    public static FilterItem DATA_FINAL(Date date) {
        DateFilter filter = new DateFilter("DATA_FINAL");
        filter.withAliasAndValue("DATA_FINAL", date);

        return filter;
    }

    public static FilterItem DATA_INICIAL(DateTime dateTime) {
        return DATA_INICIAL(dateTime.toDate());
    }

    public static FilterItem DATA_INICIAL(LocalDate localDate) {
        return DATA_INICIAL(localDate.toDate());
    }

    /**
     * Same funnel as DATA_FINAL, so both ends of the period are built the same way whichever date
     * type the caller holds.
     */
    public static FilterItem DATA_INICIAL(Date date) {
        DateFilter filter = new DateFilter("DATA_INICIAL");
        filter.withAliasAndValue("DATA_INICIAL", date);

        return filter;
    }

    /**
     * The parameter is named codregiao, but the filter is built under NUMREGIAO for both name and
     * alias.
     */
    public static FilterItem NUMREGIAO(Integer codregiao) {
        IntegerFilter filter = new IntegerFilter("NUMREGIAO");
        filter.withAliasAndValue("NUMREGIAO", codregiao);

        return filter;
    }

    public static FilterItem VIGENTES(boolean somenteVigentes) {
        BooleanFilter filter = new BooleanFilter("VIGENTES");
        filter.withAliasAndValue("VIGENTES", somenteVigentes);

        return filter;
    }
}

/*
 * Builds query filter items for eleven columns, from CODCLI to QT, with one static factory per
 * column and the value typed to match that column: Integer, String, Date, Long or Double. Each
 * one-argument factory forwards to its two-argument overload and uses the column name as the
 * alias. That overload creates a new typed filter bound to the column literal, then sets the alias
 * and value through withAliasAndValue before returning it as a FilterItem.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

/**
 * Every member is a static factory and none of them reads or writes instance state, so calls can
 * happen in any order and need no shared builder object.
 */
public class ClienteMixFilter extends SqlBuilder {

    /**
     * Example: CODCLI(7) becomes CODCLI("CODCLI", 7), which gives an IntegerFilter on CODCLI with
     * alias "CODCLI" and value 7. A null argument is forwarded unchanged.
     */
    public static FilterItem CODCLI(Integer CODCLI) {
        return CODCLI("CODCLI", CODCLI);
    }
    /**
     * For the String columns both overloads take Strings, so a swapped call such as CODCOB(v,
     * "CODCOB") still compiles and treats v as the alias.
     */
    public static FilterItem CODCOB(String CODCOB) {
        return CODCOB("CODCOB", CODCOB);
    }
    public static FilterItem CODEMBALAGEM(String CODEMBALAGEM) {
        return CODEMBALAGEM("CODEMBALAGEM", CODEMBALAGEM);
    }
    public static FilterItem CODFILIAL(String CODFILIAL) {
        return CODFILIAL("CODFILIAL", CODFILIAL);
    }
    public static FilterItem CODPLPAG(Integer CODPLPAG) {
        return CODPLPAG("CODPLPAG", CODPLPAG);
    }
    public static FilterItem CODPROD(Integer CODPROD) {
        return CODPROD("CODPROD", CODPROD);
    }
    public static FilterItem DTVENDA(Date DTVENDA) {
        return DTVENDA("DTVENDA", DTVENDA);
    }
    /**
     * NUMTRANSACAO takes a Long, so an int literal argument will not compile, because int cannot
     * box to Long. Callers write 5L, for example.
     */
    public static FilterItem NUMTRANSACAO(Long NUMTRANSACAO) {
        return NUMTRANSACAO("NUMTRANSACAO", NUMTRANSACAO);
    }
    /**
     * The Double columns PTABELA, PVENDA and QT reject a bare int literal for the same boxing
     * reason, so PTABELA(3) fails to compile and PTABELA(3.0) works.
     */
    public static FilterItem PTABELA(Double PTABELA) {
        return PTABELA("PTABELA", PTABELA);
    }
    public static FilterItem PVENDA(Double PVENDA) {
        return PVENDA("PVENDA", PVENDA);
    }
    public static FilterItem QT(Double QT) {
        return QT("QT", QT);
    }
    
    /**
     * The constructor argument fixes the column and the alias is applied separately. For example,
     * CODCLI("c", 10) yields an IntegerFilter on CODCLI with alias "c" and value 10.
     */
    public static FilterItem CODCLI(String alias, Integer CODCLI) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(alias, CODCLI);
        return filter;
    }
    public static FilterItem CODCOB(String alias, String CODCOB) {
        StringFilter filter = new StringFilter("CODCOB");
        filter.withAliasAndValue(alias, CODCOB);
        return filter;
    }
    public static FilterItem CODEMBALAGEM(String alias, String CODEMBALAGEM) {
        StringFilter filter = new StringFilter("CODEMBALAGEM");
        filter.withAliasAndValue(alias, CODEMBALAGEM);
        return filter;
    }
    public static FilterItem CODFILIAL(String alias, String CODFILIAL) {
        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue(alias, CODFILIAL);
        return filter;
    }
    public static FilterItem CODPLPAG(String alias, Integer CODPLPAG) {
        IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue(alias, CODPLPAG);
        return filter;
    }
    public static FilterItem CODPROD(String alias, Integer CODPROD) {
        IntegerFilter filter = new IntegerFilter("CODPROD");
        filter.withAliasAndValue(alias, CODPROD);
        return filter;
    }
    public static FilterItem DTVENDA(String alias, Date DTVENDA) {
        // DTVENDA is the only column in this class that goes through DateFilter. The caller's Date
        // reference is passed straight to withAliasAndValue.
        DateFilter filter = new DateFilter("DTVENDA");
        filter.withAliasAndValue(alias, DTVENDA);
        return filter;
    }
    public static FilterItem NUMTRANSACAO(String alias, Long NUMTRANSACAO) {
        LongFilter filter = new LongFilter("NUMTRANSACAO");
        filter.withAliasAndValue(alias, NUMTRANSACAO);
        return filter;
    }
    public static FilterItem PTABELA(String alias, Double PTABELA) {
        DoubleFilter filter = new DoubleFilter("PTABELA");
        filter.withAliasAndValue(alias, PTABELA);
        return filter;
    }
    public static FilterItem PVENDA(String alias, Double PVENDA) {
        DoubleFilter filter = new DoubleFilter("PVENDA");
        filter.withAliasAndValue(alias, PVENDA);
        return filter;
    }
    /**
     * Each factory builds a new filter object, so two calls never return the same FilterItem
     * instance.
     */
    public static FilterItem QT(String alias, Double QT) {
        DoubleFilter filter = new DoubleFilter("QT");
        filter.withAliasAndValue(alias, QT);
        return filter;
    }

}

/*
 * Builds fixed-price-policy query criteria as typed FilterItem objects. Most criteria come as a
 * pair: a one-argument factory that uses the criterion name as the alias, and a two-argument
 * overload that takes the alias from the caller. The overload creates the Boolean, String,
 * Integer, Date or Double filter and binds the value with withAliasAndValue. CODSEGMENTO has no
 * pair and builds its filter directly. The calls share no state and can be made in any order.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

import java.util.Date;

public class PoliticaPrecoFixoFilter extends SqlBuilder {

    /**
     * Each one-argument factory forwards to its alias overload, passing the criterion name as the
     * alias. For example, CODCLI(42) calls CODCLI("CODCLI", 42) and yields an IntegerFilter named
     * CODCLI with alias CODCLI and value 42.
     */
    public static FilterItem APENASPLPAGMAX(Boolean apenasplpagmax) {
        return APENASPLPAGMAX("APENASPLPAGMAX", apenasplpagmax);
    }

    public static FilterItem APLICADESCONTOSIMPLES(Boolean aplicadescontosimples) {
        return APLICADESCONTOSIMPLES("APLICADESCONTOSIMPLES", aplicadescontosimples);
    }

    public static FilterItem CLASSEVENDA(String classevenda) {
        return CLASSEVENDA("CLASSEVENDA", classevenda);
    }

    public static FilterItem CODCLI(Integer codcli) {
        return CODCLI("CODCLI", codcli);
    }

    public static FilterItem CODCLIPRINC(Integer codcliprinc) {
        return CODCLIPRINC("CODCLIPRINC", codcliprinc);
    }

    public static FilterItem CODEMBALAGEM(String codembalagem) {
        return CODEMBALAGEM("CODEMBALAGEM", codembalagem);
    }

    public static FilterItem CODFILIAL(String codFilial) {
        return CODFILIAL("CODFILIAL", codFilial);
    }

    public static FilterItem CODPLPAG(Integer codplpag) {
        return CODPLPAG("CODPLPAG", codplpag);
    }

    public static FilterItem CODPLPAGMAX(Integer codplpagmax) {
        return CODPLPAGMAX("CODPLPAGMAX", codplpagmax);
    }

    public static FilterItem CODPRACA(Integer codpraca) {
        return CODPRACA("CODPRACA", codpraca);
    }

    public static FilterItem CODPRECOFIXO(Integer codprecofixo) {
        return CODPRECOFIXO("CODPRECOFIXO", codprecofixo);
    }

    public static FilterItem CODPROD(Integer codProduto) {
        return CODPROD("CODPROD", codProduto);
    }

    public static FilterItem CODPRODPRINC(Integer codprodprinc) {
        return CODPRODPRINC("CODPRODPRINC", codprodprinc);
    }

    public static FilterItem CODRAMOATIV(Integer codramoativ) {
        return CODRAMOATIV("CODRAMOATIV", codramoativ);
    }

    public static FilterItem CODREDE(Integer codrede) {
        return CODREDE("CODREDE", codrede);
    }

    /**
     * The exception to the pairing: no alias overload exists, so the IntegerFilter is built here
     * with CODSEGMENTO as both name and alias, and a caller cannot give it another alias.
     */
    public static FilterItem CODSEGMENTO(Integer codSegmento) {
        IntegerFilter filter = new IntegerFilter("CODSEGMENTO");
        filter.withAliasAndValue("CODSEGMENTO", codSegmento);

        return filter;
    }

    public static FilterItem CODSUPERVISOR(Integer codsupervisor) {
        return CODSUPERVISOR("CODSUPERVISOR", codsupervisor);
    }

    public static FilterItem CODVENDEDOR(Integer codvendedor) {
        return CODVENDEDOR("CODVENDEDOR", codvendedor);
    }

    /**
     * Takes a plain java.util.Date, with no Joda overloads as in the plain policy criteria, so
     * callers must convert before calling.
     */
    public static FilterItem DTINICIO(Date dtinicio) {
        return DTINICIO("DTINICIO", dtinicio);
    }

    public static FilterItem DTTERMINO(Date dttermino) {
        return DTTERMINO("DTTERMINO", dttermino);
    }

    public static FilterItem NUMLOTE(String numlote) {
        return NUMLOTE("NUMLOTE", numlote);
    }

    public static FilterItem NUMREGIAO(Integer numregiao) {
        return NUMREGIAO("NUMREGIAO", numregiao);
    }

    public static FilterItem ORIGEMPED(String origemPedido) {
        return ORIGEMPED("ORIGEMPED", origemPedido);
    }

    public static FilterItem PRAZOMEDIO(Integer prazoMedio) {
        return PRAZOMEDIO("PRAZOMEDIO", prazoMedio);
    }

    /**
     * The only decimal criterion in this class; it forwards to the overload that builds a
     * DoubleFilter.
     */
    public static FilterItem PRECOFIXO(Double precoFixo) {
        return PRECOFIXO("PRECOFIXO", precoFixo);
    }

    public static FilterItem UTILIZAEMBALAGEM(Boolean utilizaembalagem) {
        return UTILIZAEMBALAGEM("UTILIZAEMBALAGEM", utilizaembalagem);
    }

    public static FilterItem UTILIZAPRECOFIXOFAMILIA(Boolean utilizaprecofixofamilia) {
        return UTILIZAPRECOFIXOFAMILIA("UTILIZAPRECOFIXOFAMILIA", utilizaprecofixofamilia);
    }

    public static FilterItem UTILIZAPRECOFIXOREDE(Boolean utilizaprecofixorede) {
        return UTILIZAPRECOFIXOREDE("UTILIZAPRECOFIXOREDE", utilizaprecofixorede);
    }

    /**
     * From here the alias overloads fix the filter name in code and take the alias from the
     * caller. For example, APENASPLPAGMAX("X", true) gives a BooleanFilter named APENASPLPAGMAX
     * with alias X. Because the one-argument forms delegate here, a change to a name string
     * affects both forms of that criterion.
     */
    public static FilterItem APENASPLPAGMAX(String alias, Boolean apenasplpagmax) {
        BooleanFilter filter = new BooleanFilter("APENASPLPAGMAX");
        filter.withAliasAndValue(alias, apenasplpagmax);

        return filter;
    }

    public static FilterItem APLICADESCONTOSIMPLES(String alias, Boolean aplicadescontosimples) {
        BooleanFilter filter = new BooleanFilter("APLICADESCONTOSIMPLES");
        filter.withAliasAndValue(alias, aplicadescontosimples);

        return filter;
    }

    public static FilterItem CLASSEVENDA(String alias, String classevenda) {
        StringFilter filter = new StringFilter("CLASSEVENDA");
        filter.withAliasAndValue(alias, classevenda);

        return filter;
    }

    /**
     * With an alias such as "C2", CODCLI("C2", 42) yields a filter still named CODCLI but aliased
     * C2, so two client criteria can sit in one query under different aliases.
     */
    public static FilterItem CODCLI(String alias, Integer codcli) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(alias, codcli);

        return filter;
    }

    public static FilterItem CODCLIPRINC(String alias, Integer codcliprinc) {
        IntegerFilter filter = new IntegerFilter("CODCLIPRINC");
        filter.withAliasAndValue(alias, codcliprinc);

        return filter;
    }

    public static FilterItem CODEMBALAGEM(String alias, String codembalagem) {
        StringFilter filter = new StringFilter("CODEMBALAGEM");
        filter.withAliasAndValue(alias, codembalagem);

        return filter;
    }

    public static FilterItem CODFILIAL(String alias, String codFilial) {
        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue(alias, codFilial);

        return filter;
    }

    /**
     * CODPLPAG and CODPLPAGMAX are separate filters with separate names; setting one does not set
     * or bound the other.
     */
    public static FilterItem CODPLPAG(String alias, Integer codplpag) {
        IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue(alias, codplpag);

        return filter;
    }

    public static FilterItem CODPLPAGMAX(String alias, Integer codplpagmax) {
        IntegerFilter filter = new IntegerFilter("CODPLPAGMAX");
        filter.withAliasAndValue(alias, codplpagmax);

        return filter;
    }

    public static FilterItem CODPRACA(String alias, Integer codpraca) {
        IntegerFilter filter = new IntegerFilter("CODPRACA");
        filter.withAliasAndValue(alias, codpraca);

        return filter;
    }

    public static FilterItem CODPRECOFIXO(String alias, Integer codprecofixo) {
        IntegerFilter filter = new IntegerFilter("CODPRECOFIXO");
        filter.withAliasAndValue(alias, codprecofixo);

        return filter;
    }

    public static FilterItem CODPROD(String alias, Integer codProduto) {
        IntegerFilter filter = new IntegerFilter("CODPROD");
        filter.withAliasAndValue(alias, codProduto);

        return filter;
    }

    public static FilterItem CODPRODPRINC(String alias, Integer codprodprinc) {
        IntegerFilter filter = new IntegerFilter("CODPRODPRINC");
        filter.withAliasAndValue(alias, codprodprinc);

        return filter;
    }

    public static FilterItem CODRAMOATIV(String alias, Integer codramoativ) {
        IntegerFilter filter = new IntegerFilter("CODRAMOATIV");
        filter.withAliasAndValue(alias, codramoativ);

        return filter;
    }

    public static FilterItem CODREDE(String alias, Integer codrede) {
        IntegerFilter filter = new IntegerFilter("CODREDE");
        filter.withAliasAndValue(alias, codrede);

        return filter;
    }

    public static FilterItem CODSUPERVISOR(String alias, Integer codsupervisor) {
        IntegerFilter filter = new IntegerFilter("CODSUPERVISOR");
        filter.withAliasAndValue(alias, codsupervisor);

        return filter;
    }

    public static FilterItem CODVENDEDOR(String alias, Integer codvendedor) {
        IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue(alias, codvendedor);

        return filter;
    }

    /**
     * DTINICIO and DTTERMINO are built independently, and nothing here checks that one precedes
     * the other or that both are given.
     */
    public static FilterItem DTINICIO(String alias, Date dtinicio) {
        DateFilter filter = new DateFilter("DTINICIO");
        filter.withAliasAndValue(alias, dtinicio);

        return filter;
    }

    public static FilterItem DTTERMINO(String alias, Date dttermino) {
        DateFilter filter = new DateFilter("DTTERMINO");
        filter.withAliasAndValue(alias, dttermino);

        return filter;
    }

    public static FilterItem NUMLOTE(String alias, String numlote) {
        StringFilter filter = new StringFilter("NUMLOTE");
        filter.withAliasAndValue(alias, numlote);

        return filter;
    }

    public static FilterItem NUMREGIAO(String alias, Integer numregiao) {
        IntegerFilter filter = new IntegerFilter("NUMREGIAO");
        filter.withAliasAndValue(alias, numregiao);

        return filter;
    }

    public static FilterItem ORIGEMPED(String alias, String origemPedido) {
        StringFilter filter = new StringFilter("ORIGEMPED");
        filter.withAliasAndValue(alias, origemPedido);

        return filter;
    }

    /**
     * The average term is an Integer, so fractional values cannot be expressed through this
     * criterion.
     */
    public static FilterItem PRAZOMEDIO(String alias, Integer prazoMedio) {
        IntegerFilter filter = new IntegerFilter("PRAZOMEDIO");
        filter.withAliasAndValue(alias, prazoMedio);

        return filter;
    }

    /**
     * A Double value goes into a DoubleFilter; null is passed on as is, since the parameter is
     * boxed.
     */
    public static FilterItem PRECOFIXO(String alias, Double precoFixo) {
        DoubleFilter filter = new DoubleFilter("PRECOFIXO");
        filter.withAliasAndValue(alias, precoFixo);

        return filter;
    }

    /**
     * The Boolean flags from here down take boxed values, so null reaches BooleanFilter alongside
     * true and false.
     */
    public static FilterItem UTILIZAEMBALAGEM(String alias, Boolean utilizaembalagem) {
        BooleanFilter filter = new BooleanFilter("UTILIZAEMBALAGEM");
        filter.withAliasAndValue(alias, utilizaembalagem);

        return filter;
    }

    public static FilterItem UTILIZAPRECOFIXOFAMILIA(String alias, Boolean utilizaprecofixofamilia) {
        BooleanFilter filter = new BooleanFilter("UTILIZAPRECOFIXOFAMILIA");
        filter.withAliasAndValue(alias, utilizaprecofixofamilia);

        return filter;
    }

    public static FilterItem UTILIZAPRECOFIXOREDE(String alias, Boolean utilizaprecofixorede) {
        BooleanFilter filter = new BooleanFilter("UTILIZAPRECOFIXOREDE");
        filter.withAliasAndValue(alias, utilizaprecofixorede);

        return filter;
    }
}

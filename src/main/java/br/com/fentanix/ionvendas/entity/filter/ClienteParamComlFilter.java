/*
 * Creates query filter items for CODCLI and a set of commercial parameter columns. Most columns
 * are Boolean flags built with BooleanFilter, and the rest are Strings, Doubles and Longs built
 * with the matching typed filter. Most columns have a one-argument factory that forwards to a
 * two-argument overload, using the column name as the alias. PERCDESC_SEGMENTO,
 * PERCDESC_TABELA_VENDA and VALIDAR_MULTIPLO_VENDA have only the one-argument form, which builds
 * the filter directly. In every case a new filter is bound to the column literal and receives its
 * alias and value through withAliasAndValue.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

/**
 * The factories are ordered by column name as text. That is why CONDVENDA10 to CONDVENDA14 sit
 * between CONDVENDA1 and CONDVENDA2, and CONDVENDA20 sits between CONDVENDA2 and CONDVENDA3.
 */
public class ClienteParamComlFilter extends SqlBuilder {

    /**
     * Flags use the Boolean wrapper, so callers may pass true, false or null, and the value is
     * forwarded without conversion.
     */
    public static FilterItem ACEITA_VENDA_FRACAO(Boolean ACEITA_VENDA_FRACAO) {
        return ACEITA_VENDA_FRACAO("ACEITA_VENDA_FRACAO", ACEITA_VENDA_FRACAO);
    }
    
    public static FilterItem BLOQUEIO_DEFINITIVO(Boolean BLOQUEIO_DEFINITIVO) {
        return BLOQUEIO_DEFINITIVO("BLOQUEIO_DEFINITIVO", BLOQUEIO_DEFINITIVO);
    }
    
    public static FilterItem CLIENTE_MONITORADO(Boolean CLIENTE_MONITORADO) {
        return CLIENTE_MONITORADO("CLIENTE_MONITORADO", CLIENTE_MONITORADO);
    }
    /**
     * CODCLI is the only column here built with IntegerFilter.
     */
    public static FilterItem CODCLI(Integer CODCLI) {
        return CODCLI("CODCLI", CODCLI);
    }
    /**
     * The CONDVENDA factories differ only in their column literal. A new one needs a one-argument
     * and a two-argument factory that both use the same literal.
     */
    public static FilterItem CONDVENDA1(Boolean CONDVENDA1) {
        return CONDVENDA1("CONDVENDA1", CONDVENDA1);
    }
    public static FilterItem CONDVENDA10(Boolean CONDVENDA10) {
        return CONDVENDA10("CONDVENDA10", CONDVENDA10);
    }
    public static FilterItem CONDVENDA11(Boolean CONDVENDA11) {
        return CONDVENDA11("CONDVENDA11", CONDVENDA11);
    }
    public static FilterItem CONDVENDA12(Boolean CONDVENDA12) {
        return CONDVENDA12("CONDVENDA12", CONDVENDA12);
    }
    public static FilterItem CONDVENDA13(Boolean CONDVENDA13) {
        return CONDVENDA13("CONDVENDA13", CONDVENDA13);
    }
    public static FilterItem CONDVENDA14(Boolean CONDVENDA14) {
        return CONDVENDA14("CONDVENDA14", CONDVENDA14);
    }
    public static FilterItem CONDVENDA2(Boolean CONDVENDA2) {
        return CONDVENDA2("CONDVENDA2", CONDVENDA2);
    }
    public static FilterItem CONDVENDA20(Boolean CONDVENDA20) {
        return CONDVENDA20("CONDVENDA20", CONDVENDA20);
    }
    public static FilterItem CONDVENDA3(Boolean CONDVENDA3) {
        return CONDVENDA3("CONDVENDA3", CONDVENDA3);
    }
    public static FilterItem CONDVENDA4(Boolean CONDVENDA4) {
        return CONDVENDA4("CONDVENDA4", CONDVENDA4);
    }
    public static FilterItem CONDVENDA5(Boolean CONDVENDA5) {
        return CONDVENDA5("CONDVENDA5", CONDVENDA5);
    }
    public static FilterItem CONDVENDA6(Boolean CONDVENDA6) {
        return CONDVENDA6("CONDVENDA6", CONDVENDA6);
    }
    public static FilterItem CONDVENDA7(Boolean CONDVENDA7) {
        return CONDVENDA7("CONDVENDA7", CONDVENDA7);
    }
    public static FilterItem CONDVENDA8(Boolean CONDVENDA8) {
        return CONDVENDA8("CONDVENDA8", CONDVENDA8);
    }
    public static FilterItem CONDVENDA9(Boolean CONDVENDA9) {
        return CONDVENDA9("CONDVENDA9", CONDVENDA9);
    }
    /**
     * ORIGEM_PRECO takes a String, so in the two-argument form a swapped alias and value still
     * compile without error.
     */
    public static FilterItem ORIGEM_PRECO(String ORIGEM_PRECO) {
        return ORIGEM_PRECO("ORIGEM_PRECO", ORIGEM_PRECO);
    }
    /**
     * PERCDESC takes a Double and has an alias overload, unlike the two discount columns below,
     * which take a primitive double.
     */
    public static FilterItem PERCDESC(Double PERCDESC) {
        return PERCDESC("PERCDESC", PERCDESC);
    }
    
    // No alias overload: the column name doubles as the alias
    public static FilterItem PERCDESC_SEGMENTO(double PERCDESC_SEGMENTO) {
        // The parameter is a primitive double, so int or long arguments widen:
        // PERCDESC_SEGMENTO(5) passes 5.0. A caller holding a null Double gets a
        // NullPointerException while unboxing, before this body runs.
        DoubleFilter filter = new DoubleFilter("PERCDESC_SEGMENTO");
        filter.withAliasAndValue("PERCDESC_SEGMENTO", PERCDESC_SEGMENTO);
        return filter;
    }

    public static FilterItem PERCDESC_TABELA_VENDA(double PERCDESC_TABELA_VENDA) {
        // This has the same shape as PERCDESC_SEGMENTO. The alias is fixed to the column name and
        // the argument widens, so PERCDESC_TABELA_VENDA(3L) passes 3.0.
        DoubleFilter filter = new DoubleFilter("PERCDESC_TABELA_VENDA");
        filter.withAliasAndValue("PERCDESC_TABELA_VENDA", PERCDESC_TABELA_VENDA);
        return filter;
    }

    /**
     * PERCOMCLI takes a Long and is filtered through LongFilter. PERCOMCLI(2) does not compile
     * because int cannot box to Long, so callers write 2L.
     */
    public static FilterItem PERCOMCLI(Long PERCOMCLI) {
        return PERCOMCLI("PERCOMCLI", PERCOMCLI);
    }
    public static FilterItem PLPAGNEG(Boolean PLPAGNEG) {
        return PLPAGNEG("PLPAGNEG", PLPAGNEG);
    }
    /**
     * PRAZO_ADICIONAL follows the same Long rule as PERCOMCLI, so its argument must be a long
     * value or a Long.
     */
    public static FilterItem PRAZO_ADICIONAL(Long PRAZO_ADICIONAL) {
        return PRAZO_ADICIONAL("PRAZO_ADICIONAL", PRAZO_ADICIONAL);
    }
    /**
     * This column is String-typed and goes through StringFilter rather than BooleanFilter, so
     * callers pass text, not true or false.
     */
    public static FilterItem USA_DESC_FIN_SEPARADO_DESC_COM(String USA_DESC_FIN_SEPARADO_DESC_COM) {
        return USA_DESC_FIN_SEPARADO_DESC_COM("USA_DESC_FIN_SEPARADO_DESC_COM", USA_DESC_FIN_SEPARADO_DESC_COM);
    }
    public static FilterItem VALIDAR_CAMPANHA_BRINDE(Boolean VALIDAR_CAMPANHA_BRINDE) {
        return VALIDAR_CAMPANHA_BRINDE("VALIDAR_CAMPANHA_BRINDE", VALIDAR_CAMPANHA_BRINDE);
    }
    public static FilterItem VALIDAR_MULTIPLO_VENDA(String VALIDAR_MULTIPLO_VENDA) {
        // With no two-argument overload here, the StringFilter is built directly and the column
        // name doubles as the alias. Callers cannot choose a different alias for
        // VALIDAR_MULTIPLO_VENDA.
        StringFilter filter = new StringFilter("VALIDAR_MULTIPLO_VENDA");
        filter.withAliasAndValue("VALIDAR_MULTIPLO_VENDA", VALIDAR_MULTIPLO_VENDA);
        return filter;
    }

    /**
     * The two-argument overloads start here. For example, ACEITA_VENDA_FRACAO("p", true) gives a
     * BooleanFilter on ACEITA_VENDA_FRACAO with alias "p" and value true.
     */
    public static FilterItem ACEITA_VENDA_FRACAO(String alias, Boolean ACEITA_VENDA_FRACAO) {
        BooleanFilter filter = new BooleanFilter("ACEITA_VENDA_FRACAO");
        filter.withAliasAndValue(alias, ACEITA_VENDA_FRACAO);
        return filter;
    }
    public static FilterItem BLOQUEIO_DEFINITIVO(String alias, Boolean BLOQUEIO_DEFINITIVO) {
        BooleanFilter filter = new BooleanFilter("BLOQUEIO_DEFINITIVO");
        filter.withAliasAndValue(alias, BLOQUEIO_DEFINITIVO);
        return filter;
    }
    public static FilterItem CLIENTE_MONITORADO(String alias, Boolean CLIENTE_MONITORADO) {
        BooleanFilter filter = new BooleanFilter("CLIENTE_MONITORADO");
        filter.withAliasAndValue(alias, CLIENTE_MONITORADO);
        return filter;
    }
    /**
     * The alias changes only the alias. The column stays CODCLI because it comes from the
     * constructor literal.
     */
    public static FilterItem CODCLI(String alias, Integer CODCLI) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(alias, CODCLI);
        return filter;
    }
    /**
     * Each CONDVENDA overload builds a new BooleanFilter on its own literal, so CONDVENDA1("a",
     * null) forwards a null value under alias "a".
     */
    public static FilterItem CONDVENDA1(String alias, Boolean CONDVENDA1) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA1");
        filter.withAliasAndValue(alias, CONDVENDA1);
        return filter;
    }
    public static FilterItem CONDVENDA10(String alias, Boolean CONDVENDA10) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA10");
        filter.withAliasAndValue(alias, CONDVENDA10);
        return filter;
    }
    public static FilterItem CONDVENDA11(String alias, Boolean CONDVENDA11) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA11");
        filter.withAliasAndValue(alias, CONDVENDA11);
        return filter;
    }
    public static FilterItem CONDVENDA12(String alias, Boolean CONDVENDA12) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA12");
        filter.withAliasAndValue(alias, CONDVENDA12);
        return filter;
    }
    public static FilterItem CONDVENDA13(String alias, Boolean CONDVENDA13) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA13");
        filter.withAliasAndValue(alias, CONDVENDA13);
        return filter;
    }
    public static FilterItem CONDVENDA14(String alias, Boolean CONDVENDA14) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA14");
        filter.withAliasAndValue(alias, CONDVENDA14);
        return filter;
    }
    public static FilterItem CONDVENDA2(String alias, Boolean CONDVENDA2) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA2");
        filter.withAliasAndValue(alias, CONDVENDA2);
        return filter;
    }
    public static FilterItem CONDVENDA20(String alias, Boolean CONDVENDA20) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA20");
        filter.withAliasAndValue(alias, CONDVENDA20);
        return filter;
    }
    public static FilterItem CONDVENDA3(String alias, Boolean CONDVENDA3) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA3");
        filter.withAliasAndValue(alias, CONDVENDA3);
        return filter;
    }
    public static FilterItem CONDVENDA4(String alias, Boolean CONDVENDA4) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA4");
        filter.withAliasAndValue(alias, CONDVENDA4);
        return filter;
    }
    public static FilterItem CONDVENDA5(String alias, Boolean CONDVENDA5) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA5");
        filter.withAliasAndValue(alias, CONDVENDA5);
        return filter;
    }
    public static FilterItem CONDVENDA6(String alias, Boolean CONDVENDA6) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA6");
        filter.withAliasAndValue(alias, CONDVENDA6);
        return filter;
    }
    public static FilterItem CONDVENDA7(String alias, Boolean CONDVENDA7) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA7");
        filter.withAliasAndValue(alias, CONDVENDA7);
        return filter;
    }
    public static FilterItem CONDVENDA8(String alias, Boolean CONDVENDA8) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA8");
        filter.withAliasAndValue(alias, CONDVENDA8);
        return filter;
    }
    public static FilterItem CONDVENDA9(String alias, Boolean CONDVENDA9) {
        BooleanFilter filter = new BooleanFilter("CONDVENDA9");
        filter.withAliasAndValue(alias, CONDVENDA9);
        return filter;
    }
    /**
     * ORIGEM_PRECO is one of the two String-typed columns that have an alias overload, the other
     * being USA_DESC_FIN_SEPARADO_DESC_COM.
     */
    public static FilterItem ORIGEM_PRECO(String alias, String ORIGEM_PRECO) {
        StringFilter filter = new StringFilter("ORIGEM_PRECO");
        filter.withAliasAndValue(alias, ORIGEM_PRECO);
        return filter;
    }
    public static FilterItem PERCDESC(String alias, Double PERCDESC) {
        // This is the only DoubleFilter factory in the class that accepts an alias.
        DoubleFilter filter = new DoubleFilter("PERCDESC");
        filter.withAliasAndValue(alias, PERCDESC);
        return filter;
    }
    public static FilterItem PERCOMCLI(String alias, Long PERCOMCLI) {
        // PERCOMCLI and PRAZO_ADICIONAL are the only LongFilter columns here, and both have alias
        // overloads.
        LongFilter filter = new LongFilter("PERCOMCLI");
        filter.withAliasAndValue(alias, PERCOMCLI);
        return filter;
    }
    public static FilterItem PLPAGNEG(String alias, Boolean PLPAGNEG) {
        BooleanFilter filter = new BooleanFilter("PLPAGNEG");
        filter.withAliasAndValue(alias, PLPAGNEG);
        return filter;
    }
    public static FilterItem PRAZO_ADICIONAL(String alias, Long PRAZO_ADICIONAL) {
        LongFilter filter = new LongFilter("PRAZO_ADICIONAL");
        filter.withAliasAndValue(alias, PRAZO_ADICIONAL);
        return filter;
    }
    public static FilterItem USA_DESC_FIN_SEPARADO_DESC_COM(String alias, String USA_DESC_FIN_SEPARADO_DESC_COM) {
        // The text value is passed unchanged. A swapped alias and value would still compile
        // because both parameters are Strings.
        StringFilter filter = new StringFilter("USA_DESC_FIN_SEPARADO_DESC_COM");
        filter.withAliasAndValue(alias, USA_DESC_FIN_SEPARADO_DESC_COM);
        return filter;
    }
    public static FilterItem VALIDAR_CAMPANHA_BRINDE(String alias, Boolean VALIDAR_CAMPANHA_BRINDE) {
        // Like every factory in this class, it returns a new filter object, so no two calls share
        // a FilterItem.
        BooleanFilter filter = new BooleanFilter("VALIDAR_CAMPANHA_BRINDE");
        filter.withAliasAndValue(alias, VALIDAR_CAMPANHA_BRINDE);
        return filter;
    }

}

/*
 * Builds typed query filter items for seller performance columns. Each column has a pair of static
 * factories. The one-argument form forwards to the two-argument form and uses the column name
 * itself as the alias. The two-argument form creates a new DoubleFilter, StringFilter,
 * IntegerFilter or DateFilter bound to a fixed column name, passes it the alias and value through
 * withAliasAndValue, and returns it as a FilterItem. Every call builds a fresh filter object and
 * no state is shared, so the factories can be called in any order and their results combined by
 * the caller.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

/**
 * Subclasses SqlBuilder but declares only static factories, so nothing here depends on an instance
 * and callers reach the helpers as VendedorPerformanceFilter.CODFILIAL(...) and so on.
 */
public class VendedorPerformanceFilter extends SqlBuilder {
    //Número de clientes positivados
    public static FilterItem CLIENTES_POSITIVADOS(Double value) {
        // Because the column name is passed as the alias, CLIENTES_POSITIVADOS(5.0) yields the
        // same filter as CLIENTES_POSITIVADOS("CLIENTES_POSITIVADOS", 5.0).
        return CLIENTES_POSITIVADOS("CLIENTES_POSITIVADOS", value);
    }

  //Diferença do número de clientes positivados
    public static FilterItem CLIENTES_POSITIVADOS_DELTA(Double value) {
        return CLIENTES_POSITIVADOS_DELTA("CLIENTES_POSITIVADOS_DELTA", value);
    }

  //Filial do Vendedor
    public static FilterItem CODFILIAL(String value) {
        // Branch codes are matched as text, so this routes to the StringFilter overload rather
        // than a numeric one.
        return CODFILIAL("CODFILIAL", value);
    }

    //Indica o código do vendedor
    public static FilterItem CODVENDEDOR(Integer value) {
        // The seller code is the only integer-typed column in this set; the value is boxed and is
        // forwarded without any null check here.
        return CODVENDEDOR("CODVENDEDOR", value);
    }

  //Data da performance do Vendedor
    public static FilterItem DATA(final Date value) {
        // Forwards to the only date-typed factory in this class.
        return DATA("DATA", value);
    }

  //Mix positivado do Vendedor
    public static FilterItem MIX_POSITIVADO(Double value) {
        return MIX_POSITIVADO("MIX_POSITIVADO", value);
    }

    //Diferença do mix positivado do Vendedor
    public static FilterItem MIX_POSITIVADO_DELTA(Double value) {
        return MIX_POSITIVADO_DELTA("MIX_POSITIVADO_DELTA", value);
    }

    //Indica o tipo de calculo de lucratividade
    public static FilterItem TIPOCALCULOLUCRATIVIDADE(String value) {
        // Unlike the other factories, the method name differs from the column: the alias passed on
        // is the shorter "TIPOCALCLUCR", which matches the column the overload binds, not the
        // method name.
        return TIPOCALCULOLUCRATIVIDADE("TIPOCALCLUCR", value);
    }

  //Total de pedidos do Vendedor
    public static FilterItem TOTAL_PEDIDOS(Double value) {
        return TOTAL_PEDIDOS("TOTAL_PEDIDOS", value);
    }

    /**
     * Forwards with its own column name as the alias, like the commented factories above.
     */
    public static FilterItem TOTAL_PEDIDOS_PRAZO(Double value) {
        return TOTAL_PEDIDOS_PRAZO("TOTAL_PEDIDOS_PRAZO", value);
    }

    //Valor da Comissão do Vendedor
    public static FilterItem VL_COMISSAO(Double value) {
        return VL_COMISSAO("VL_COMISSAO", value);
    }

  //Valor de devolução
    public static FilterItem VL_DEVOLUCAO(Double value) {
        return VL_DEVOLUCAO("VL_DEVOLUCAO", value);
    }

    /**
     * Follows the same delegation as the other numeric columns, with the alias equal to the column
     * name VL_IPI.
     */
    public static FilterItem VL_IPI(Double value) {
        return VL_IPI("VL_IPI", value);
    }

    public static FilterItem VL_OUTROS(Double value) {
        return VL_OUTROS("VL_OUTROS", value);
    }

    public static FilterItem VL_ST(Double value) {
        return VL_ST("VL_ST", value);
    }

  //Valor de venda bloqueada do Vendedor
    public static FilterItem VL_VENDA_BLOQUEADA(Double value) {
        return VL_VENDA_BLOQUEADA("VL_VENDA_BLOQUEADA", value);
    }

  //Valor do custo da venda do Vendedor
    public static FilterItem VL_VENDA_CUSTO(Double value) {
        return VL_VENDA_CUSTO("VL_VENDA_CUSTO", value);
    }

  //Valor de venda faturada do Vendedor
    public static FilterItem VL_VENDA_FATURADA(Double value) {
        return VL_VENDA_FATURADA("VL_VENDA_FATURADA", value);
    }

    /**
     * No-alias form of the not-invoiced sales filter; the alias defaults to the column name.
     */
    public static FilterItem VL_VENDA_NAO_FATURADA(Double value) {
        return VL_VENDA_NAO_FATURADA("VL_VENDA_NAO_FATURADA", value);
    }

  //Valor de venda pela tabela do Vendedor
    public static FilterItem VL_VENDA_TABELA(Double value) {
        return VL_VENDA_TABELA("VL_VENDA_TABELA", value);
    }

    /**
     * No-alias form for transmitted sales; to filter this column twice under different aliases,
     * call the two-argument overload instead.
     */
    public static FilterItem VL_VENDA_TRANSMITIDA(Double value) {
        return VL_VENDA_TRANSMITIDA("VL_VENDA_TRANSMITIDA", value);
    }

    //Número de clientes positivados
    public static FilterItem CLIENTES_POSITIVADOS(String alias, Double value) {
        // The column name is fixed here and the alias comes from the caller, so one column can be
        // filtered under any alias; the value stays a boxed Double and is not checked for null in
        // this method.
        DoubleFilter doubleFilter = new DoubleFilter("CLIENTES_POSITIVADOS");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    //Diferença do número de clientes positivados
    public static FilterItem CLIENTES_POSITIVADOS_DELTA(String alias, Double value) {
        // Delta columns use the same DoubleFilter type as their base counts.
        DoubleFilter doubleFilter = new DoubleFilter("CLIENTES_POSITIVADOS_DELTA");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    //Filial do Vendedor
    public static FilterItem CODFILIAL(String alias, String value) {
        // The branch code is forwarded exactly as given, with no trimming or null check in this
        // method.
        StringFilter stringFilter = new StringFilter("CODFILIAL");
        stringFilter.withAliasAndValue(alias, value);
        return stringFilter;
    }

    //Indica o código do vendedor
    public static FilterItem CODVENDEDOR(String alias, Integer value) {
        // IntegerFilter keeps the seller code integral instead of widening it to Double like the
        // other numeric columns.
        IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    //Data da performance do Vendedor
    public static FilterItem DATA(String alias, final Date value) {
        // Binds the DATA column to the caller's Date under the given alias.
        DateFilter dateFilter = new DateFilter("DATA");
        dateFilter.withAliasAndValue(alias, value);
        return dateFilter;
    }

    //Mix positivado do Vendedor
    public static FilterItem MIX_POSITIVADO(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("MIX_POSITIVADO");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    //Diferença do mix positivado do Vendedor
    public static FilterItem MIX_POSITIVADO_DELTA(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("MIX_POSITIVADO_DELTA");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    //Indica o tipo de calculo de lucratividade
    public static FilterItem TIPOCALCULOLUCRATIVIDADE(String alias, String value) {
        // The column name is TIPOCALCLUCR here as well, so the alias and column agree when the
        // one-argument form is used.
        StringFilter stringFilter = new StringFilter("TIPOCALCLUCR");
        stringFilter.withAliasAndValue(alias, value);
        return stringFilter;
    }

    //Total de pedidos do Vendedor
    public static FilterItem TOTAL_PEDIDOS(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("TOTAL_PEDIDOS");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    /**
     * Two-argument factory for TOTAL_PEDIDOS_PRAZO: a new DoubleFilter on that column under the
     * caller-chosen alias.
     */
    public static FilterItem TOTAL_PEDIDOS_PRAZO(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("TOTAL_PEDIDOS_PRAZO");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    //Valor da Comissão do Vendedor
    public static FilterItem VL_COMISSAO(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("VL_COMISSAO");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    //Valor de devolução
    public static FilterItem VL_DEVOLUCAO(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("VL_DEVOLUCAO");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    /**
     * Same shape as the other value columns: a new DoubleFilter on VL_IPI with the given alias and
     * value.
     */
    public static FilterItem VL_IPI(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("VL_IPI");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    public static FilterItem VL_OUTROS(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("VL_OUTROS");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    public static FilterItem VL_ST(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("VL_ST");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    //Valor de venda bloqueada do Vendedor
    public static FilterItem VL_VENDA_BLOQUEADA(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("VL_VENDA_BLOQUEADA");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    //Valor do custo da venda do Vendedor
    public static FilterItem VL_VENDA_CUSTO(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("VL_VENDA_CUSTO");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

  //Valor de venda faturada do Vendedor
    public static FilterItem VL_VENDA_FATURADA(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("VL_VENDA_FATURADA");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    /**
     * Keeps the column string equal to the alias sent by the one-argument form, the convention
     * that every factory pair here follows.
     */
    public static FilterItem VL_VENDA_NAO_FATURADA(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("VL_VENDA_NAO_FATURADA");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    //Valor de venda pela tabela do Vendedor
    public static FilterItem VL_VENDA_TABELA(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("VL_VENDA_TABELA");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }

    /**
     * Last factory pair: a DoubleFilter on VL_VENDA_TRANSMITIDA with the given alias and value.
     */
    public static FilterItem VL_VENDA_TRANSMITIDA(String alias, Double value) {
        DoubleFilter doubleFilter = new DoubleFilter("VL_VENDA_TRANSMITIDA");
        doubleFilter.withAliasAndValue(alias, value);
        return doubleFilter;
    }
}

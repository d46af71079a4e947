/*
 * Static factories build one typed filter item per column name. Most columns pair a one-argument
 * form, which forwards with the column name as the table argument, with a two-argument form that
 * creates a BooleanFilter, StringFilter, IntegerFilter or DoubleFilter according to the value
 * type. SIMPLES_FATURA has only the one-argument form and builds its filter inline.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class CobrancaFilter extends SqlBuilder {

    public static FilterItem BOLETO(Boolean data){
        return BOLETO("BOLETO", data);
    }

    public static FilterItem CARTAO(Boolean data){
        return CARTAO("CARTAO", data);
    }

    public static FilterItem CODCOB(String data){
        return CODCOB("CODCOB", data);
    }

    public static FilterItem CODFILIAL(String data){
        return CODFILIAL("CODFILIAL", data);
    }

    /**
     * Takes an Integer, so CONDVENDA(1) reaches the two-argument overload and ends in an
     * IntegerFilter "CONDVENDA".
     */
    public static FilterItem CONDVENDA(Integer data){
        return CONDVENDA("CONDVENDA", data);
    }

    public static FilterItem DESCRICAO(String data){
        return DESCRICAO("DESCRICAO", data);
    }

    public static FilterItem NIVELVENDA(Integer data){
        return NIVELVENDA("NIVELVENDA", data);
    }

    /**
     * Builds its BooleanFilter directly, with the alias argument fixed to "SIMPLES_FATURA". There
     * is no (table, value) overload for this column, so a caller cannot supply a different table
     * argument.
     */
    public static FilterItem SIMPLES_FATURA(Boolean data) {
        BooleanFilter item = new BooleanFilter("SIMPLES_FATURA");
        item.withAliasAndValue("SIMPLES_FATURA", data);
        return item;
    }

    /**
     * A Double value leads to a DoubleFilter through the two-argument VLMINPEDIDO.
     */
    public static FilterItem VLMINPEDIDO(Double data){
        return VLMINPEDIDO("VLMINPEDIDO", data);
    }

    /**
     * The two-argument form keeps the column name "BOLETO" fixed and passes the caller's table
     * argument to withAliasAndValue.
     */
    public static FilterItem BOLETO(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("BOLETO");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem CARTAO(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("CARTAO");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem CODCOB(String table, String data){
        StringFilter item = new StringFilter("CODCOB");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem CODFILIAL(String table, String data){
        StringFilter item = new StringFilter("CODFILIAL");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem CONDVENDA(String table, Integer data){
        IntegerFilter item = new IntegerFilter("CONDVENDA");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem DESCRICAO(String table, String data){
        StringFilter item = new StringFilter("DESCRICAO");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem NIVELVENDA(String table, Integer data){
        IntegerFilter item = new IntegerFilter("NIVELVENDA");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * Last two-argument factory; it returns a new DoubleFilter for each call.
     */
    public static FilterItem VLMINPEDIDO(String table, Double data){
        DoubleFilter item = new DoubleFilter("VLMINPEDIDO");
        item.withAliasAndValue(table, data);
        return item;
    }

}

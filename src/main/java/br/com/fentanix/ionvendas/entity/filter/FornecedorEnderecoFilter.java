/*
 * Produces typed FilterItem objects for supplier address columns. Each column has a one-argument
 * factory that passes the column name as alias to a two-argument factory. The two-argument factory
 * builds the filter for that column and hands it the alias and value through withAliasAndValue.
 * The filter class follows the value type: StringFilter for text fields, LongFilter for CODBAIRRO
 * and CODENDERECO, and IntegerFilter for CODCIDADE, CODFORNEC, CODPAIS and CODPRACA. No state is
 * shared between calls.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.StringFilter;

public class FornecedorEnderecoFilter extends SqlBuilder {

    /**
     * BAIRRO and CODBAIRRO are separate columns, one taking text and the other a Long code, so
     * each gets its own filter.
     */
    public static FilterItem BAIRRO(String value) {
        return BAIRRO("BAIRRO", value);
    }

    public static FilterItem CEP(String value) {
        return CEP("CEP", value);
    }

    public static FilterItem CIDADE(String value) {
        return CIDADE("CIDADE", value);
    }

    /**
     * CODBAIRRO takes a Long while CODCIDADE below takes an Integer. Callers must box their value
     * to the matching type, or the call does not compile.
     */
    public static FilterItem CODBAIRRO(Long value) {
        return CODBAIRRO("CODBAIRRO", value);
    }

    public static FilterItem CODCIDADE(Integer value) {
        return CODCIDADE("CODCIDADE", value);
    }

    /**
     * CODENDERECO is the other Long-valued column and is routed to a LongFilter.
     */
    public static FilterItem CODENDERECO(Long value) {
        return CODENDERECO("CODENDERECO", value);
    }

    /**
     * CODFORNEC, CODPAIS and CODPRACA all take Integer values and are built as IntegerFilter
     * instances.
     */
    public static FilterItem CODFORNEC(Integer value) {
        return CODFORNEC("CODFORNEC", value);
    }

    public static FilterItem CODPAIS(Integer value) {
        return CODPAIS("CODPAIS", value);
    }

    public static FilterItem CODPRACA(Integer value) {
        return CODPRACA("CODPRACA", value);
    }

    public static FilterItem COMPLEMENTO(String value) {
        return COMPLEMENTO("COMPLEMENTO", value);
    }

    public static FilterItem ENDERECO(String value) {
        return ENDERECO("ENDERECO", value);
    }

    public static FilterItem ESTADO(String value) {
        return ESTADO("ESTADO", value);
    }

    public static FilterItem FAX(String value) {
        return FAX("FAX", value);
    }

    public static FilterItem PONTOREFERENCIA(String value) {
        return PONTOREFERENCIA("PONTOREFERENCIA", value);
    }

    public static FilterItem TELEFONE(String value) {
        return TELEFONE("TELEFONE", value);
    }

    /**
     * TIPOENDERECO is the last one-argument form. Like the others, it makes the alias identical to
     * the column name.
     */
    public static FilterItem TIPOENDERECO(String value) {
        return TIPOENDERECO("TIPOENDERECO", value);
    }

    public static FilterItem BAIRRO(String alias, String value) {
        StringFilter result = new StringFilter("BAIRRO");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem CEP(String alias, String value) {
        StringFilter result = new StringFilter("CEP");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem CIDADE(String alias, String value) {
        StringFilter result = new StringFilter("CIDADE");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * The LongFilter is built with the fixed column name, while the alias comes from the caller.
     * Renaming a column means changing both this literal and the default alias passed by
     * CODBAIRRO(Long).
     */
    public static FilterItem CODBAIRRO(String alias, Long value) {
        LongFilter result = new LongFilter("CODBAIRRO");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * IntegerFilter pairs with the Integer parameter, so the value passes through with no widening
     * to Long.
     */
    public static FilterItem CODCIDADE(String alias, Integer value) {
        IntegerFilter result = new IntegerFilter("CODCIDADE");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * CODENDERECO follows the same Long path as CODBAIRRO.
     */
    public static FilterItem CODENDERECO(String alias, Long value) {
        LongFilter result = new LongFilter("CODENDERECO");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem CODFORNEC(String alias, Integer value) {
        IntegerFilter result = new IntegerFilter("CODFORNEC");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem CODPAIS(String alias, Integer value) {
        IntegerFilter result = new IntegerFilter("CODPAIS");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem CODPRACA(String alias, Integer value) {
        IntegerFilter result = new IntegerFilter("CODPRACA");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem COMPLEMENTO(String alias, String value) {
        StringFilter result = new StringFilter("COMPLEMENTO");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem ENDERECO(String alias, String value) {
        StringFilter result = new StringFilter("ENDERECO");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem ESTADO(String alias, String value) {
        StringFilter result = new StringFilter("ESTADO");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem FAX(String alias, String value) {
        StringFilter result = new StringFilter("FAX");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * PONTOREFERENCIA is handled like the other free-text columns: a StringFilter with the value
     * forwarded as given.
     */
    public static FilterItem PONTOREFERENCIA(String alias, String value) {
        StringFilter result = new StringFilter("PONTOREFERENCIA");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem TELEFONE(String alias, String value) {
        StringFilter result = new StringFilter("TELEFONE");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * The value, null included, is passed as received to withAliasAndValue, and this factory adds
     * no check.
     */
    public static FilterItem TIPOENDERECO(String alias, String value) {
        StringFilter result = new StringFilter("TIPOENDERECO");
        result.withAliasAndValue(alias, value);
        return result;
    }

}

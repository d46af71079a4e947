/*
 * Static factories that each build one typed filter item for a single address column. StringFilter
 * is used for text columns, LongFilter for CODBAIRRO and CODENDERECO, and IntegerFilter for the
 * other code columns. Every column has two overloads: the value-only one forwards to the
 * alias-and-value one, using the column name itself as the alias. The two-argument form creates
 * the filter from the column name alone, with no table name, hands it the alias and value, and
 * returns it. No fields are kept, so each call yields a new, independent item.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.SqlBuilder;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.StringFilter;

/**
 * Every member is static, so callers reach them as ClienteEnderecoFilter.CEP(value) and never need
 * an instance.
 */
public class ClienteEnderecoFilter extends SqlBuilder {
    /**
     * The inner call resolves to the two-argument BAIRRO by argument count, so both overloads must
     * keep the same name for this forwarding to work.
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
     * Worked case: CODBAIRRO(7L) becomes CODBAIRRO("CODBAIRRO", 7L), a LongFilter on column
     * CODBAIRRO with alias CODBAIRRO and value 7. A null Long is passed on unchanged, because
     * nothing here checks for null.
     */
    public static FilterItem CODBAIRRO(Long value) {
        return CODBAIRRO("CODBAIRRO", value);
    }
    public static FilterItem CODCIDADE(Integer value) {
        return CODCIDADE("CODCIDADE", value);
    }
    public static FilterItem CODCLI(Integer value) {
        return CODCLI("CODCLI", value);
    }
    /**
     * The Long parameter must match the Long of the two-argument CODENDERECO; if either type
     * changes alone, this forwarding call no longer compiles.
     */
    public static FilterItem CODENDERECO(Long value) {
        return CODENDERECO("CODENDERECO", value);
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
    public static FilterItem TIPOENDERECO(String value) {
        return TIPOENDERECO("TIPOENDERECO", value);
    }
    /**
     * In the alias overloads the column given to the constructor is fixed and only the alias comes
     * from the caller. So the same column can appear twice under different aliases, for example
     * BAIRRO("BAIRRO_B", v) alongside BAIRRO(v).
     */
    public static FilterItem BAIRRO(String alias, String value) {
        StringFilter filter = new StringFilter("BAIRRO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CEP(String alias, String value) {
        StringFilter filter = new StringFilter("CEP");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CIDADE(String alias, String value) {
        StringFilter filter = new StringFilter("CIDADE");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CODBAIRRO(String alias, Long value) {
        LongFilter filter = new LongFilter("CODBAIRRO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    /**
     * CODCIDADE, CODCLI, CODPAIS and CODPRACA use IntegerFilter, so their values are Integer. An
     * int literal such as 3 boxes to Integer here, but it would not box to the Long that CODBAIRRO
     * expects.
     */
    public static FilterItem CODCIDADE(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODCIDADE");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CODCLI(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CODENDERECO(String alias, Long value) {
        LongFilter filter = new LongFilter("CODENDERECO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CODPAIS(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODPAIS");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CODPRACA(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODPRACA");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem COMPLEMENTO(String alias, String value) {
        StringFilter filter = new StringFilter("COMPLEMENTO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem ENDERECO(String alias, String value) {
        StringFilter filter = new StringFilter("ENDERECO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem ESTADO(String alias, String value) {
        StringFilter filter = new StringFilter("ESTADO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem FAX(String alias, String value) {
        StringFilter filter = new StringFilter("FAX");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem PONTOREFERENCIA(String alias, String value) {
        StringFilter filter = new StringFilter("PONTOREFERENCIA");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem TELEFONE(String alias, String value) {
        StringFilter filter = new StringFilter("TELEFONE");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    /**
     * The StringFilter is returned as its FilterItem supertype, so callers see only FilterItem and
     * not the concrete filter class.
     */
    public static FilterItem TIPOENDERECO(String alias, String value) {
        StringFilter filter = new StringFilter("TIPOENDERECO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
}

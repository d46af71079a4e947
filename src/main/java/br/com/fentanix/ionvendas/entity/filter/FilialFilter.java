/*
 * Builds FilterItem objects for branch columns, all of them text-valued, for use in query
 * building. Most columns follow one pattern: a one-argument factory passes the column name as
 * alias to a two-argument factory. That factory creates a StringFilter for the column and sets its
 * alias and value. CODFILIAIS works differently: it takes a list of Filial entities and folds
 * their codes into one quoted, comma-separated string. It always uses the fixed alias CODFILIAIS
 * and has no alias overload.
 */
package br.com.fentanix.ionvendas.entity.filter;

import br.com.fentanix.ionvendas.entity.Filial;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.StringFilter;

import java.util.List;

public class FilialFilter extends SqlBuilder {

    /**
     * Example: BAIRRO("Centro") yields a StringFilter both named and aliased BAIRRO, holding the
     * value "Centro".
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

    public static FilterItem CNPJ(String value) {
        return CNPJ("CNPJ", value);
    }

    // Builds a comma-separated list of quoted branch codes
    public static FilterItem CODFILIAIS(List<Filial> filiais) {
        // The accumulator starts empty, so a null or empty list still produces a filter whose
        // value is the empty string.
        String codFiliais = "";
        // Null is tested first, so isEmpty is never called on a null list.
        if(filiais != null && !filiais.isEmpty()) {
            for (Filial filial : filiais) {
                // Each code is wrapped in single quotes and followed by a comma. Example: codes 01
                // and 02 leave "'01','02'," after the loop.
                codFiliais += String.format("'%s',", filial.getCodFilial());
            }
        }

        // Only the single trailing comma left by the loop is removed, turning "'01','02'," into
        // "'01','02'". An empty accumulator has no comma and is left unchanged.
        if(codFiliais.endsWith(",")) {
            codFiliais = codFiliais.substring(0, codFiliais.length() - 1);
        }

        // The name and the alias are both fixed to CODFILIAIS, so callers cannot rename this
        // filter the way they can rename the others.
        StringFilter result = new StringFilter("CODFILIAIS");
        result.withAliasAndValue("CODFILIAIS", codFiliais);
        return result;
    }

    public static FilterItem CODFILIAL(String value) {
        return CODFILIAL("CODFILIAL", value);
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

    public static FilterItem IE(String value) {
        return IE("IE", value);
    }

    public static FilterItem RAZAOSOCIAL(String value) {
        return RAZAOSOCIAL("RAZAOSOCIAL", value);
    }

    public static FilterItem TELEFONE(String value) {
        return TELEFONE("TELEFONE", value);
    }

    /**
     * The column name comes from the constructor literal and the alias from the parameter. Keep
     * the literal equal to the default alias used by the matching one-argument form.
     */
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

    public static FilterItem CNPJ(String alias, String value) {
        StringFilter result = new StringFilter("CNPJ");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem CODFILIAL(String alias, String value) {
        StringFilter result = new StringFilter("CODFILIAL");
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

    public static FilterItem IE(String alias, String value) {
        StringFilter result = new StringFilter("IE");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem RAZAOSOCIAL(String alias, String value) {
        StringFilter result = new StringFilter("RAZAOSOCIAL");
        result.withAliasAndValue(alias, value);
        return result;
    }

    /**
     * Like the other two-argument factories, this one returns a fresh StringFilter on each call
     * and keeps nothing between calls.
     */
    public static FilterItem TELEFONE(String alias, String value) {
        StringFilter result = new StringFilter("TELEFONE");
        result.withAliasAndValue(alias, value);
        return result;
    }

}

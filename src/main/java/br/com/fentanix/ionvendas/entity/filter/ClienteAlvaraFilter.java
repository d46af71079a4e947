/*
 * Creates typed filter items for CODCLI and for seven document kinds: ALVARA_ANVISA, ALVARA_CRF,
 * ALVARA_FUNCIONAMENTO, ALVARA_PSICOTROPICOS, ALVARA_RETINOICO, ALVARA_SUS and REGISTRO_IBAMA.
 * Each kind has a DTVENC_ factory that yields a DateFilter and a NUM_ factory that yields a
 * StringFilter. Every one-argument factory passes its own name as the field to the two-argument
 * overload of the same name. That overload creates a new filter with the fixed name and uses the
 * field only as the alias, so calls share no state.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.DateFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

public class ClienteAlvaraFilter extends SqlBuilder {

    /**
     * The result is an IntegerFilter named CODCLI, with alias CODCLI and the given value.
     */
    public static FilterItem CODCLI(Integer codcli){
        return CODCLI("CODCLI", codcli);
    }

    /**
     * All seven DTVENC_ one-argument factories share the parameter name dtvenc, and each still
     * ends in a DateFilter named after itself.
     */
    public static FilterItem DTVENC_ALVARA_ANVISA(Date dtvenc) {
        return DTVENC_ALVARA_ANVISA("DTVENC_ALVARA_ANVISA", dtvenc);
    }

    public static FilterItem DTVENC_ALVARA_CRF(Date dtvenc) {
        return DTVENC_ALVARA_CRF("DTVENC_ALVARA_CRF", dtvenc);
    }

    public static FilterItem DTVENC_ALVARA_FUNCIONAMENTO(Date dtvenc) {
        return DTVENC_ALVARA_FUNCIONAMENTO("DTVENC_ALVARA_FUNCIONAMENTO", dtvenc);
    }

    public static FilterItem DTVENC_ALVARA_PSICOTROPICOS(Date dtvenc) {
        return DTVENC_ALVARA_PSICOTROPICOS("DTVENC_ALVARA_PSICOTROPICOS", dtvenc);
    }

    public static FilterItem DTVENC_ALVARA_RETINOICO(Date dtvenc) {
        return DTVENC_ALVARA_RETINOICO("DTVENC_ALVARA_RETINOICO", dtvenc);
    }

    public static FilterItem DTVENC_ALVARA_SUS(Date dtvenc) {
        return DTVENC_ALVARA_SUS("DTVENC_ALVARA_SUS", dtvenc);
    }

    public static FilterItem DTVENC_REGISTRO_IBAMA(Date dtvenc) {
        return DTVENC_REGISTRO_IBAMA("DTVENC_REGISTRO_IBAMA", dtvenc);
    }

    /**
     * The NUM_ factories take the number as a String, so any leading zeros or letters reach the
     * filter exactly as given.
     */
    public static FilterItem NUM_ALVARA_ANVISA(String numalvara) {
        return NUM_ALVARA_ANVISA("NUM_ALVARA_ANVISA", numalvara);
    }

    public static FilterItem NUM_ALVARA_CRF(String numalvara) {
        return NUM_ALVARA_CRF("NUM_ALVARA_CRF", numalvara);
    }

    public static FilterItem NUM_ALVARA_FUNCIONAMENTO(String numalvara) {
        return NUM_ALVARA_FUNCIONAMENTO("NUM_ALVARA_FUNCIONAMENTO", numalvara);
    }

    public static FilterItem NUM_ALVARA_PSICOTROPICOS(String numalvara) {
        return NUM_ALVARA_PSICOTROPICOS("NUM_ALVARA_PSICOTROPICOS", numalvara);
    }

    public static FilterItem NUM_ALVARA_RETINOICO(String numalvara) {
        return NUM_ALVARA_RETINOICO("NUM_ALVARA_RETINOICO", numalvara);
    }

    public static FilterItem NUM_ALVARA_SUS(String numalvara) {
        return NUM_ALVARA_SUS("NUM_ALVARA_SUS", numalvara);
    }

    /**
     * The parameter is named numalvara, as in the other NUM_ factories, but the filter built is
     * NUM_REGISTRO_IBAMA.
     */
    public static FilterItem NUM_REGISTRO_IBAMA(String numalvara) {
        return NUM_REGISTRO_IBAMA("NUM_REGISTRO_IBAMA", numalvara);
    }

    /**
     * The filter name stays CODCLI whatever field is passed. Example: CODCLI("A.CODCLI", 42) gives
     * an IntegerFilter named CODCLI with alias A.CODCLI and value 42.
     */
    public static FilterItem CODCLI(String field, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * The DTVENC_ overloads pass the Date through unchanged, null included; they do no truncation
     * or formatting of their own.
     */
    public static FilterItem DTVENC_ALVARA_ANVISA(String field, Date value) {
        DateFilter filter = new DateFilter("DTVENC_ALVARA_ANVISA");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem DTVENC_ALVARA_CRF(String field, Date value) {
        DateFilter filter = new DateFilter("DTVENC_ALVARA_CRF");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem DTVENC_ALVARA_FUNCIONAMENTO(String field, Date value) {
        DateFilter filter = new DateFilter("DTVENC_ALVARA_FUNCIONAMENTO");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem DTVENC_ALVARA_PSICOTROPICOS(String field, Date value) {
        DateFilter filter = new DateFilter("DTVENC_ALVARA_PSICOTROPICOS");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem DTVENC_ALVARA_RETINOICO(String field, Date value) {
        DateFilter filter = new DateFilter("DTVENC_ALVARA_RETINOICO");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem DTVENC_ALVARA_SUS(String field, Date value) {
        DateFilter filter = new DateFilter("DTVENC_ALVARA_SUS");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * Same pattern as the other DTVENC_ overloads: the name is fixed and only the alias follows
     * field.
     */
    public static FilterItem DTVENC_REGISTRO_IBAMA(String field, Date value) {
        DateFilter filter = new DateFilter("DTVENC_REGISTRO_IBAMA");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * The NUM_ overloads store the text value under the fixed name and take the alias from field.
     */
    public static FilterItem NUM_ALVARA_ANVISA(String field, String value) {
        StringFilter filter = new StringFilter("NUM_ALVARA_ANVISA");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem NUM_ALVARA_CRF(String field, String value) {
        StringFilter filter = new StringFilter("NUM_ALVARA_CRF");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem NUM_ALVARA_FUNCIONAMENTO(String field, String value) {
        StringFilter filter = new StringFilter("NUM_ALVARA_FUNCIONAMENTO");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem NUM_ALVARA_PSICOTROPICOS(String field, String value) {
        StringFilter filter = new StringFilter("NUM_ALVARA_PSICOTROPICOS");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem NUM_ALVARA_RETINOICO(String field, String value) {
        StringFilter filter = new StringFilter("NUM_ALVARA_RETINOICO");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem NUM_ALVARA_SUS(String field, String value) {
        StringFilter filter = new StringFilter("NUM_ALVARA_SUS");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * Closes the seven NUM_ pairs; a new document kind needs both a one-argument factory and an
     * overload like this one to keep the pattern.
     */
    public static FilterItem NUM_REGISTRO_IBAMA(String field, String value) {
        StringFilter filter = new StringFilter("NUM_REGISTRO_IBAMA");
        filter.withAliasAndValue(field, value);
        return filter;
    }
}

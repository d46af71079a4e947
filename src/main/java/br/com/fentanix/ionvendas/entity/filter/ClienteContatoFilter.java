/*
 * Creates typed filter items for client contact data. The factories cover text values such as
 * names, phones, email, CPF, OBS and TIME, Integer codes CODCLI and CODCONTATO, two birth dates
 * and a Boolean TIPOCONTATO. Every one-argument factory passes its own name as the field to the
 * two-argument overload of the same name. That overload creates a new StringFilter, IntegerFilter,
 * DateFilter or BooleanFilter, fixes its name and uses the field only as the alias. No state is
 * kept between calls.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

public class ClienteContatoFilter extends SqlBuilder {

    /**
     * The result is a StringFilter named CARGO, with alias CARGO and the given text.
     */
    public static FilterItem CARGO(String cargo){
        return CARGO("CARGO", cargo);
    }

    public static FilterItem CELULAR(String celular){
        return CELULAR("CELULAR", celular);
    }

    /**
     * The two Integer factories, CODCLI and CODCONTATO, end in IntegerFilter, so their values are
     * numbers and not text.
     */
    public static FilterItem CODCLI(Integer codcli) {
        return CODCLI("CODCLI", codcli);
    }

    public static FilterItem CODCONTATO(Integer codcontato) {
        return CODCONTATO("CODCONTATO", codcontato);
    }

    public static FilterItem CPF(String cpf) {
        return CPF("CPF", cpf);
    }

    /**
     * DTNASCIMENTO and DTNASCIMENTOCONJUGE take java.util.Date values and end in separate
     * DateFilter items.
     */
    public static FilterItem DTNASCIMENTO(Date dtNascimento) {
        return DTNASCIMENTO("DTNASCIMENTO", dtNascimento);
    }

    public static FilterItem DTNASCIMENTOCONJUGE(Date dtNascimentoConjuge) {
        return DTNASCIMENTOCONJUGE("DTNASCIMENTOCONJUGE", dtNascimentoConjuge);
    }

    public static FilterItem EMAIL(String email) {
        return EMAIL("EMAIL", email);
    }

    public static FilterItem HOBBIE(String hobbie) {
        return HOBBIE("HOBBIE", hobbie);
    }

    public static FilterItem NOMECONJUGE(String nomeconjuge) {
        return NOMECONJUGE("NOMECONJUGE", nomeconjuge);
    }

    public static FilterItem NOMECONTATO(String nomecontato) {
        return NOMECONTATO("NOMECONTATO", nomecontato);
    }

    public static FilterItem OBS(String obs) {
        return OBS("OBS", obs);
    }

    public static FilterItem TELEFONE(String telefone) {
        return TELEFONE("TELEFONE", telefone);
    }

    /**
     * TIME takes a String, not a Date, so it ends in a StringFilter and its value is kept as text.
     */
    public static FilterItem TIME(String time) {
        return TIME("TIME", time);
    }

    /**
     * TIPOCONTATO is the only factory here that takes a Boolean, and it is built as a
     * BooleanFilter.
     */
    public static FilterItem TIPOCONTATO(Boolean tipoContato) {
        return TIPOCONTATO("TIPOCONTATO", tipoContato);
    }

    /**
     * The filter name stays CARGO and field becomes the alias. Example: CARGO("C.CARGO", "x")
     * gives a StringFilter named CARGO with alias C.CARGO and value x.
     */
    public static FilterItem CARGO(String field, String value){
        StringFilter filter = new StringFilter("CARGO");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem CELULAR(String field, String value){
        StringFilter filter = new StringFilter("CELULAR");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * The value parameter is named codcli here rather than value, but it is used the same way as
     * in the other overloads.
     */
    public static FilterItem CODCLI(String field, Integer codcli) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(field, codcli);
        return filter;
    }

    public static FilterItem CODCONTATO(String field, Integer value) {
        IntegerFilter filter = new IntegerFilter("CODCONTATO");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem CPF(String field, String value) {
        StringFilter filter = new StringFilter("CPF");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * The Date is passed on unchanged, null included; this method does no formatting of its own.
     */
    public static FilterItem DTNASCIMENTO(String field, Date value) {
        DateFilter filter = new DateFilter("DTNASCIMENTO");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem DTNASCIMENTOCONJUGE(String field, Date value) {
        DateFilter filter = new DateFilter("DTNASCIMENTOCONJUGE");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem EMAIL(String field, String value) {
        StringFilter filter = new StringFilter("EMAIL");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem HOBBIE(String field, String value) {
        StringFilter filter = new StringFilter("HOBBIE");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem NOMECONJUGE(String field, String value) {
        StringFilter filter = new StringFilter("NOMECONJUGE");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem NOMECONTATO(String field, String value) {
        StringFilter filter = new StringFilter("NOMECONTATO");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem OBS(String field, String value) {
        StringFilter filter = new StringFilter("OBS");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    public static FilterItem TELEFONE(String field, String value) {
        StringFilter filter = new StringFilter("TELEFONE");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * Built as a StringFilter, so any time text is stored exactly as the caller formats it.
     */
    public static FilterItem TIME(String field, String value) {
        StringFilter filter = new StringFilter("TIME");
        filter.withAliasAndValue(field, value);
        return filter;
    }

    /**
     * The Boolean goes in as given, null included, under the fixed name TIPOCONTATO.
     */
    public static FilterItem TIPOCONTATO(String field, Boolean value) {
        BooleanFilter filter = new BooleanFilter("TIPOCONTATO");
        filter.withAliasAndValue(field, value);
        return filter;
    }
}

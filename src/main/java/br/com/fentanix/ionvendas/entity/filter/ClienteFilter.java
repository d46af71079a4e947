/*
 * Static factories that each produce one typed filter item for a customer field, bound to the
 * table name held in TABLE_NAME. Most fields come in pairs: a value-only method forwards to an
 * alias-and-value method, passing the field name as the alias, and that method builds the filter
 * from the table name and field name and then sets the alias and value. A second group has no
 * alias overload and builds its filter directly: the boolean FILTER_* methods, MASK, DTINICIO,
 * DTFIM, DIAS_SEM_VENDA, CODCLIENTENF_PEDIDO and FILTER_VALUE. The one field declared here,
 * TABLE_NAME, is read anew on every call.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

public class ClienteFilter extends SqlBuilder {

    /**
     * The field is protected, static and not final, so assigning a new string to it changes the
     * table name given to every filter built afterwards. Items built before the assignment keep
     * the string they already received, because Java strings are immutable.
     */
    protected static String TABLE_NAME = "IONV_CLIENTES";

    /**
     * BLOQUEIO takes a boxed Boolean, so null is accepted and forwarded. The FILTER_* methods
     * below take a primitive boolean, which can never be null.
     */
    public static FilterItem BLOQUEIO(Boolean value) {
        return BLOQUEIO("BLOQUEIO", value);
    }
    public static FilterItem CEPCLIENTE(String value) {
        return CEPCLIENTE("CEPCLIENTE", value);
    }
    public static FilterItem CLASSEVENDA(Boolean value) {
        return CLASSEVENDA("CLASSEVENDA", value);
    }
    public static FilterItem CNPJ(String value) {
        return CNPJ("CNPJ", value);
    }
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
     * With no two-argument overload, this alias is always the field name CODCLIENTENF_PEDIDO.
     * Callers cannot rename it the way they can for CODCLI.
     */
    public static FilterItem CODCLIENTENF_PEDIDO(Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODCLIENTENF_PEDIDO");
        filter.withAliasAndValue("CODCLIENTENF_PEDIDO", value);
        return filter;
    }
    public static FilterItem CODCLIPRINC(Integer value) {
        return CODCLIPRINC("CODCLIPRINC", value);
    }
    public static FilterItem CODCOB(String value) {
        return CODCOB("CODCOB", value);
    }
    public static FilterItem CODPLPAG(Integer value) {
        return CODPLPAG("CODPLPAG", value);
    }
    public static FilterItem CODPRACA(Integer value) {
        return CODPRACA("CODPRACA", value);
    }
    public static FilterItem CODRAMOATIV(Integer value) {
        return CODRAMOATIV("CODRAMOATIV", value);
    }
    public static FilterItem CODREDE(Integer value) {
        return CODREDE("CODREDE", value);
    }
    public static FilterItem CONSIDERA_ISENTO_COMO_PF(Boolean value) {
        return CONSIDERA_ISENTO_COMO_PF("CONSIDERA_ISENTO_COMO_PF", value);
    }
    public static FilterItem CONSUMIDORFINAL(Boolean value) {
        return CONSUMIDORFINAL("CONSUMIDORFINAL", value);
    }
    /**
     * DIAS_SEM_VENDA is built as a StringFilter, so its value is a String, whereas
     * FILTER_DIAS_SEM_COMPRAR is built as an IntegerFilter and takes an Integer.
     */
    public static FilterItem DIAS_SEM_VENDA(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "DIAS_SEM_VENDA");
        filter.withAliasAndValue("DIAS_SEM_VENDA", value);
        return filter;
    }
    public static FilterItem DTBLOQUEIO(Date value) {
        return DTBLOQUEIO("DTBLOQUEIO", value);
    }
    /**
     * DTFIM and DTINICIO are separate items, each with its own field name. Nothing here relates
     * the two dates, and each holds whatever Date it is given, null included.
     */
    public static FilterItem DTFIM(Date value) {
        DateFilter filter = new DateFilter(TABLE_NAME, "DTFIM");
        filter.withAliasAndValue("DTFIM", value);
        return filter;
    }
    public static FilterItem DTINICIO(Date value) {
        DateFilter filter = new DateFilter(TABLE_NAME, "DTINICIO");
        filter.withAliasAndValue("DTINICIO", value);
        return filter;
    }
    public static FilterItem DTULTCOMP(Date value) {
        return DTULTCOMP("DTULTCOMP", value);
    }
    public static FilterItem EMAIL(String value) {
        return EMAIL("EMAIL", value);
    }
    public static FilterItem EMAILNFE(String value) {
        return EMAILNFE("EMAILNFE", value);
    }
    public static FilterItem FANTASIA(String value) {
        return FANTASIA("FANTASIA", value);
    }
    /**
     * All boolean FILTER_* methods share one shape: the same string names the method, the filter's
     * field and the alias. Editing one copy of that string without the others makes the field name
     * and alias disagree.
     */
    public static FilterItem FILTER_CLIENTE(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE");
        filter.withAliasAndValue("FILTER_CLIENTE", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTES_NF(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTES_NF");
        filter.withAliasAndValue("FILTER_CLIENTES_NF", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTE_ATIVO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_ATIVO");
        filter.withAliasAndValue("FILTER_CLIENTE_ATIVO", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTE_BAIRRO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_BAIRRO");
        filter.withAliasAndValue("FILTER_CLIENTE_BAIRRO", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTE_BLOQUEADO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_BLOQUEADO");
        filter.withAliasAndValue("FILTER_CLIENTE_BLOQUEADO", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTE_CEP(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_CEP");
        filter.withAliasAndValue("FILTER_CLIENTE_CEP", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTE_CNPJ(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_CNPJ");
        filter.withAliasAndValue("FILTER_CLIENTE_CNPJ", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTE_CODIGO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_CODIGO");
        filter.withAliasAndValue("FILTER_CLIENTE_CODIGO", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTE_DADOS_ADICIONAIS(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_DADOS_ADICIONAIS");
        filter.withAliasAndValue("FILTER_CLIENTE_DADOS_ADICIONAIS", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTE_FANTASIA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_FANTASIA");
        filter.withAliasAndValue("FILTER_CLIENTE_FANTASIA", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTE_MUNICIPIO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_MUNICIPIO");
        filter.withAliasAndValue("FILTER_CLIENTE_MUNICIPIO", value);
        return filter;
    }
    /**
     * FILTER_CLIENTE_NAO_POSITIVADO_MES and FILTER_CLIENTE_POSITIVADO_MES are independent items.
     * Building both, or only one with false, is left to the caller, since this class applies no
     * rule between them.
     */
    public static FilterItem FILTER_CLIENTE_NAO_POSITIVADO_MES(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_NAO_POSITIVADO_MES");
        filter.withAliasAndValue("FILTER_CLIENTE_NAO_POSITIVADO_MES", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTE_POSITIVADO_MES(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_POSITIVADO_MES");
        filter.withAliasAndValue("FILTER_CLIENTE_POSITIVADO_MES", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTE_RAZAO_SOCIAL(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_RAZAO_SOCIAL");
        filter.withAliasAndValue("FILTER_CLIENTE_RAZAO_SOCIAL", value);
        return filter;
    }
    public static FilterItem FILTER_CLIENTE_TV8(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CLIENTE_TV8");
        filter.withAliasAndValue("FILTER_CLIENTE_TV8", value);
        return filter;
    }
    /**
     * This alias-taking overload is declared apart from its value-only form further down.
     * Declaration order has no effect on Java overload resolution, so the one-argument call still
     * reaches this method.
     */
    public static FilterItem FILTER_DIAS_SEM_COMPRAR(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "FILTER_DIAS_SEM_COMPRAR");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    /**
     * The value is kept as typed; the DAOs double its single quotes where they put it into the SQL.
     */
    public static FilterItem FILTER_VALUE(String value) {
        // Like the other text fields, this is built as a StringFilter bound to TABLE_NAME. It has
        // no alias overload, so its alias is always FILTER_VALUE.
        StringFilter filter = new StringFilter(TABLE_NAME, "FILTER_VALUE");
        filter.withAliasAndValue("FILTER_VALUE", value);
        return filter;
    }
    public static FilterItem INSCRESTADUAL(String value) {
        return INSCRESTADUAL("INSCRESTADUAL", value);
    }
    public static FilterItem INSCRMUNICIPAL(String value) {
        return INSCRMUNICIPAL("INSCRMUNICIPAL", value);
    }
    /**
     * MASK uses LongFilter, so callers must write MASK(5L); MASK(5) does not compile, because an
     * int literal cannot box to Long.
     */
    public static FilterItem MASK(Long value) {
        LongFilter filter = new LongFilter(TABLE_NAME, "MASK");
        filter.withAliasAndValue("MASK", value);
        return filter;
    }
    public static FilterItem ORGAORG(String value) {
        return ORGAORG("ORGAORG", value);
    }
    public static FilterItem RAZAOSOCIAL(String value) {
        return RAZAOSOCIAL("RAZAOSOCIAL", value);
    }
    public static FilterItem RG(String value) {
        return RG("RG", value);
    }
    public static FilterItem SITE(String value) {
        return SITE("SITE", value);
    }
    public static FilterItem TIPOFJ(String value) {
        return TIPOFJ("TIPOFJ", value);
    }
    /**
     * Every alias overload in this class passes TABLE_NAME as the first constructor argument. This
     * ties each item to that table, unlike the column-only filters in ClienteEnderecoFilter.
     */
    public static FilterItem BLOQUEIO(String alias, Boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "BLOQUEIO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CEPCLIENTE(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "CEPCLIENTE");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CLASSEVENDA(String alias, Boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "CLASSEVENDA");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CNPJ(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "CNPJ");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    /**
     * CODBAIRRO here takes a Long and CODCIDADE an Integer, matching the types of the same-named
     * factories in ClienteEnderecoFilter. So one value can feed either class without conversion.
     */
    public static FilterItem CODBAIRRO(String alias, Long value) {
        LongFilter filter = new LongFilter(TABLE_NAME, "CODBAIRRO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CODCIDADE(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODCIDADE");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    /**
     * Worked case: CODCLI(42) forwards to CODCLI("CODCLI", 42), which returns an IntegerFilter
     * built with table IONV_CLIENTES and field CODCLI, holding alias CODCLI and value 42.
     */
    public static FilterItem CODCLI(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODCLI");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CODCLIPRINC(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODCLIPRINC");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CODCOB(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "CODCOB");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CODPLPAG(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODPLPAG");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CODPRACA(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODPRACA");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CODRAMOATIV(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODRAMOATIV");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CODREDE(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODREDE");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CONSIDERA_ISENTO_COMO_PF(String alias, Boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "CONSIDERA_ISENTO_COMO_PF");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem CONSUMIDORFINAL(String alias, Boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "CONSUMIDORFINAL");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    /**
     * DTBLOQUEIO and DTULTCOMP are the only Date fields with alias overloads; DTINICIO and DTFIM
     * above have none.
     */
    public static FilterItem DTBLOQUEIO(String alias, Date value) {
        DateFilter filter = new DateFilter(TABLE_NAME, "DTBLOQUEIO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem DTULTCOMP(String alias, Date value) {
        DateFilter filter = new DateFilter(TABLE_NAME, "DTULTCOMP");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem EMAIL(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "EMAIL");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem EMAILNFE(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "EMAILNFE");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem FANTASIA(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "FANTASIA");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    /**
     * FILTER_DIAS_SEM_COMPRAR(30) boxes 30 to Integer and forwards it with the alias
     * FILTER_DIAS_SEM_COMPRAR. The result is an IntegerFilter on that name with value 30.
     */
    public static FilterItem FILTER_DIAS_SEM_COMPRAR(Integer value) {
        return FILTER_DIAS_SEM_COMPRAR("FILTER_DIAS_SEM_COMPRAR", value);
    }
    public static FilterItem INSCRESTADUAL(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "INSCRESTADUAL");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem INSCRMUNICIPAL(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "INSCRMUNICIPAL");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem ORGAORG(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "ORGAORG");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem RAZAOSOCIAL(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "RAZAOSOCIAL");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem RG(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "RG");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    public static FilterItem SITE(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "SITE");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
    /**
     * As with every alias overload here, the field name stays TIPOFJ whatever alias is passed;
     * only the alias varies.
     */
    public static FilterItem TIPOFJ(String alias, String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "TIPOFJ");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
}

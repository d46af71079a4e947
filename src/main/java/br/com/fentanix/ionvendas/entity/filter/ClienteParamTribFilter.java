/*
 * Static factories each build one typed query filter item that pairs a column name with a value
 * through withAliasAndValue. Every column has two overloads. The one-argument form forwards to the
 * two-argument form and passes the column name itself as the table argument. The two-argument form
 * creates the filter class that matches the value's Java type: BooleanFilter for Boolean,
 * IntegerFilter for Integer, StringFilter for String, DateFilter for Date, DoubleFilter for Double
 * and LongFilter for Long. Nothing is stored between calls, and each call returns a new item.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.DoubleFilter;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.StringFilter;

import java.util.Date;

/**
 * Has no fields and only static members, so callers use the factories without creating an
 * instance.
 */
public class ClienteParamTribFilter extends SqlBuilder {

    /**
     * Passes the literal "BLOQUEIO_SEFAZ" as the table argument, so BLOQUEIO_SEFAZ(true) gives a
     * BooleanFilter whose column name and alias argument are both "BLOQUEIO_SEFAZ". The Boolean,
     * null included, is forwarded unchanged.
     */
    public static FilterItem BLOQUEIO_SEFAZ(Boolean data){
        return BLOQUEIO_SEFAZ("BLOQUEIO_SEFAZ", data);
    }

    public static FilterItem CALCULAST(Boolean data){
        return CALCULAST("CALCULAST", data);
    }

    public static FilterItem CLIENTE_FONTE_ST(Boolean data){
        return CLIENTE_FONTE_ST("CLIENTE_FONTE_ST", data);
    }

    /**
     * Java picks the (String, Integer) overload by argument count, so this call does not recurse.
     * CODCLI(42) becomes an IntegerFilter for "CODCLI" with alias argument "CODCLI" and value 42.
     */
    public static FilterItem CODCLI(Integer data){
        return CODCLI("CODCLI", data);
    }

    /**
     * Both forwarded arguments are Strings, but the two-argument overload is still chosen because
     * it is the only one taking two parameters.
     */
    public static FilterItem CODFILIALNF(String data){
        return CODFILIALNF("CODFILIALNF", data);
    }

    public static FilterItem CONTRIBUINTE(Boolean data){
        return CONTRIBUINTE("CONTRIBUINTE", data);
    }

    /**
     * The Date reference is passed on as given; this method neither copies it nor checks it for
     * null.
     */
    public static FilterItem DT_VENCIMENTO_SUFRAMA(Date data){
        return DT_VENCIMENTO_SUFRAMA("DT_VENCIMENTO_SUFRAMA", data);
    }

    public static FilterItem ISENTO_DIF_ALIQUOTAS(Boolean data){
        return ISENTO_DIF_ALIQUOTAS("ISENTO_DIF_ALIQUOTAS", data);
    }

    public static FilterItem ISENTO_ICMS(Boolean data){
        return ISENTO_ICMS("ISENTO_ICMS", data);
    }

    public static FilterItem ISENTO_IPI(Boolean data){
        return ISENTO_IPI("ISENTO_IPI", data);
    }

    /**
     * Unlike the other ISENTO_ columns, this one takes a String value, so it ends in a
     * StringFilter rather than a BooleanFilter.
     */
    public static FilterItem ISENTO_SUFRAMA(String data){
        return ISENTO_SUFRAMA("ISENTO_SUFRAMA", data);
    }

    /**
     * The Double value leads to a DoubleFilter. It is the only floating-point column here.
     */
    public static FilterItem IVA_FONTE(Double data){
        return IVA_FONTE("IVA_FONTE", data);
    }

    public static FilterItem ORGAO_PUB_ESTADUAL(Boolean data){
        return ORGAO_PUB_ESTADUAL("ORGAO_PUB_ESTADUAL", data);
    }

    public static FilterItem ORGAO_PUB_FEDERAL(Boolean data){
        return ORGAO_PUB_FEDERAL("ORGAO_PUB_FEDERAL", data);
    }

    /**
     * The value is a Long, so callers need a long literal or a boxed Long, for example
     * PERCDESCISENTOICMS(5L).
     */
    public static FilterItem PERCDESCISENTOICMS(Long data){
        return PERCDESCISENTOICMS("PERCDESCISENTOICMS", data);
    }

    public static FilterItem REPASSE(Boolean data){
        return REPASSE("REPASSE", data);
    }

    public static FilterItem SIMPLES_NACIONAL(Boolean data){
        return SIMPLES_NACIONAL("SIMPLES_NACIONAL", data);
    }

    public static FilterItem SUFRAMA(String data){
        return SUFRAMA("SUFRAMA", data);
    }

    /**
     * This column is filtered with a Boolean value and builds a BooleanFilter.
     */
    public static FilterItem TIPO_DOCUMENTO(Boolean data){
        return TIPO_DOCUMENTO("TIPO_DOCUMENTO", data);
    }

    /**
     * Takes a String value and builds a StringFilter. The text is passed through without trimming
     * or case change.
     */
    public static FilterItem TIPO_EMPRESA(String data){
        return TIPO_EMPRESA("TIPO_EMPRESA", data);
    }

    public static FilterItem USA_DESCONTO_ICMS(Boolean data){
        return USA_DESCONTO_ICMS("USA_DESCONTO_ICMS", data);
    }

    public static FilterItem USA_IVA_FONTE_DIFERENCIADO(Boolean data){
        return USA_IVA_FONTE_DIFERENCIADO("USA_IVA_FONTE_DIFERENCIADO", data);
    }

    public static FilterItem UTILIZAIESIMPLIFICADA(Boolean data){
        return UTILIZAIESIMPLIFICADA("UTILIZAIESIMPLIFICADA", data);
    }

    /**
     * The table argument goes to withAliasAndValue together with the value, while the column name
     * stays fixed. For example, BLOQUEIO_SEFAZ("c", false) keeps column "BLOQUEIO_SEFAZ" but
     * supplies "c" as the alias argument.
     */
    public static FilterItem BLOQUEIO_SEFAZ(String table, Boolean data){
        // A new filter object is made on every call, so separate calls never share a returned
        // item.
        BooleanFilter item = new BooleanFilter("BLOQUEIO_SEFAZ");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem CALCULAST(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("CALCULAST");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem CLIENTE_FONTE_ST(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("CLIENTE_FONTE_ST");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * Builds an IntegerFilter. The one-argument CODCLI above lands here with table equal to
     * "CODCLI".
     */
    public static FilterItem CODCLI(String table, Integer data){
        IntegerFilter item = new IntegerFilter("CODCLI");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem CODFILIALNF(String table, String data){
        StringFilter item = new StringFilter("CODFILIALNF");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem CONTRIBUINTE(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("CONTRIBUINTE");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * Builds a DateFilter from the given table argument and Date.
     */
    public static FilterItem DT_VENCIMENTO_SUFRAMA(String table, Date data){
        DateFilter item = new DateFilter("DT_VENCIMENTO_SUFRAMA");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem ISENTO_DIF_ALIQUOTAS(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("ISENTO_DIF_ALIQUOTAS");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem ISENTO_ICMS(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("ISENTO_ICMS");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem ISENTO_IPI(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("ISENTO_IPI");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * Builds a StringFilter, to match the String-typed one-argument ISENTO_SUFRAMA.
     */
    public static FilterItem ISENTO_SUFRAMA(String table, String data){
        StringFilter item = new StringFilter("ISENTO_SUFRAMA");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem IVA_FONTE(String table, Double data){
        DoubleFilter item = new DoubleFilter("IVA_FONTE");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem ORGAO_PUB_ESTADUAL(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("ORGAO_PUB_ESTADUAL");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem ORGAO_PUB_FEDERAL(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("ORGAO_PUB_FEDERAL");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * Builds a LongFilter, to match the Long parameter type.
     */
    public static FilterItem PERCDESCISENTOICMS(String table, Long data){
        LongFilter item = new LongFilter("PERCDESCISENTOICMS");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem REPASSE(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("REPASSE");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem SIMPLES_NACIONAL(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("SIMPLES_NACIONAL");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem SUFRAMA(String table, String data){
        StringFilter item = new StringFilter("SUFRAMA");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem TIPO_DOCUMENTO(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("TIPO_DOCUMENTO");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * Builds a StringFilter for the String-typed TIPO_EMPRESA column.
     */
    public static FilterItem TIPO_EMPRESA(String table, String data){
        StringFilter item = new StringFilter("TIPO_EMPRESA");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem USA_DESCONTO_ICMS(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("USA_DESCONTO_ICMS");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem USA_IVA_FONTE_DIFERENCIADO(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("USA_IVA_FONTE_DIFERENCIADO");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * Last of the two-argument factories. Like the others, it neither validates the table argument
     * nor the value.
     */
    public static FilterItem UTILIZAIESIMPLIFICADA(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("UTILIZAIESIMPLIFICADA");
        item.withAliasAndValue(table, data);
        return item;
    }

}

/*
 * Static factories build one typed filter item per column name. Most columns have a one-argument
 * form that forwards to a two-argument overload with the column name as the table argument, and
 * that overload creates the filter matching the value type. FILTER_NUMBER, TIPO_DATA, FILTER_DATA,
 * DATA_FIM, MASK and DATA_INICIO have only a one-argument form, which builds its filter inline
 * with the alias argument fixed to the column name. No state is kept, and each call returns a new
 * item.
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
 * Has only static members and no fields, so no instance is needed.
 */
public class ClienteTituloFilter extends SqlBuilder {


    /**
     * Has no two-argument overload, so the alias argument is always "FILTER_NUMBER" and the caller
     * cannot change it.
     */
    public static FilterItem FILTER_NUMBER(Integer data){
        IntegerFilter item = new IntegerFilter("FILTER_NUMBER");
        item.withAliasAndValue("FILTER_NUMBER", data);
        return item;
    }

    /**
     * Takes a primitive int, so a caller cannot pass null here, unlike the Integer-typed
     * factories.
     */
    public static FilterItem TIPO_DATA(int data){
        IntegerFilter item = new IntegerFilter("TIPO_DATA");
        item.withAliasAndValue("TIPO_DATA", data);
        return item;
    }

    /**
     * Takes a primitive boolean, so the value is always true or false and never null.
     */
    public static FilterItem FILTER_DATA(boolean data){
        BooleanFilter item = new BooleanFilter("FILTER_DATA");
        item.withAliasAndValue("FILTER_DATA", data);
        return item;
    }

    /**
     * The parameter filterNumber holds the Date value itself. It is placed on a DateFilter whose
     * column and alias argument are both "DATA_FIM".
     */
    public static FilterItem DATA_FIM(Date filterNumber){
        DateFilter item = new DateFilter("DATA_FIM");
        item.withAliasAndValue("DATA_FIM", filterNumber);
        return item;
    }

    /**
     * Builds a LongFilter with the alias argument fixed to "MASK". Like the other inline
     * factories, it has no overload that takes a table argument.
     */
    public static FilterItem MASK(Long data){
        LongFilter item = new LongFilter("MASK");
        item.withAliasAndValue("MASK", data);
        return item;
    }

    /**
     * Counterpart of DATA_FIM for "DATA_INICIO". The two are built separately, and this class does
     * not check that the start date comes before the end date.
     */
    public static FilterItem DATA_INICIO(Date date) {
        DateFilter item = new DateFilter("DATA_INICIO");
        item.withAliasAndValue("DATA_INICIO", date);
        return item;
    }

    /**
     * Forwards to the two-argument CODCLI, which is chosen by argument count. CODCLI(3) becomes an
     * IntegerFilter "CODCLI" with alias argument "CODCLI" and value 3.
     */
    public static FilterItem CODCLI(Integer data){
        return CODCLI("CODCLI", data);
    }

    public static FilterItem CODCOB(String data){
        return CODCOB("CODCOB", data);
    }

    public static FilterItem CODFILIAL(String data){
        return CODFILIAL("CODFILIAL", data);
    }

    public static FilterItem CODVENDEDOR(Integer data){
        return CODVENDEDOR("CODVENDEDOR", data);
    }

    public static FilterItem DIASATRASO(Integer data){
        return DIASATRASO("DIASATRASO", data);
    }

    /**
     * Forwards the Date unchanged; the two-argument DTEMISSAO wraps it in a DateFilter.
     */
    public static FilterItem DTEMISSAO(Date data){
        return DTEMISSAO("DTEMISSAO", data);
    }

    public static FilterItem DTPAGTO(Date data){
        return DTPAGTO("DTPAGTO", data);
    }

    public static FilterItem DTVENC(Date data){
        return DTVENC("DTVENC", data);
    }

    public static FilterItem DTVENCORIGINAL(Date data){
        return DTVENCORIGINAL("DTVENCORIGINAL", data);
    }

    /**
     * Takes a Boolean, which may be null, unlike the primitive-typed FILTER_DATA above.
     */
    public static FilterItem FILTER_CLIENTE(Boolean data){
        return FILTER_CLIENTE("FILTER_CLIENTE", data);
    }

    /**
     * FILTER_VALUE carries a String, so it ends in a StringFilter, while FILTER_NUMBER carries an
     * Integer.
     */
    public static FilterItem FILTER_VALUE(String data){
        return FILTER_VALUE("FILTER_VALUE", data);
    }

    public static FilterItem FILTER_VENDEDOR(Boolean data){
        return FILTER_VENDEDOR("FILTER_VENDEDOR", data);
    }

    public static FilterItem INADIMPLENTE(Boolean data){
        return INADIMPLENTE("INADIMPLENTE", data);
    }

    public static FilterItem JUROS(Double data){
        return JUROS("JUROS", data);
    }

    public static FilterItem NUMDUPLIC(Integer data){
        return NUMDUPLIC("NUMDUPLIC", data);
    }

    public static FilterItem NUMPARCELA(String data){
        return NUMPARCELA("NUMPARCELA", data);
    }

    /**
     * Takes a Long, so a literal needs the L suffix, for example NUMTRANSACAO(100L).
     */
    public static FilterItem NUMTRANSACAO(Long data){
        return NUMTRANSACAO("NUMTRANSACAO", data);
    }

    public static FilterItem SALDO(Double data){
        return SALDO("SALDO", data);
    }

    public static FilterItem TXJUROS(Double data){
        return TXJUROS("TXJUROS", data);
    }

    public static FilterItem VALOR(Double data){
        return VALOR("VALOR", data);
    }

    public static FilterItem VALORDESC(Double data){
        return VALORDESC("VALORDESC", data);
    }

    public static FilterItem VALORORIGINAL(Double data){
        return VALORORIGINAL("VALORORIGINAL", data);
    }

    public static FilterItem VALORPAGO(Double data){
        return VALORPAGO("VALORPAGO", data);
    }

    public static FilterItem VENCIDO(Boolean data){
        return VENCIDO("VENCIDO", data);
    }

    /**
     * Two-argument form: the column name stays fixed while the caller supplies the table argument
     * passed to withAliasAndValue.
     */
    public static FilterItem CODCLI(String table, Integer data){
        IntegerFilter item = new IntegerFilter("CODCLI");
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

    public static FilterItem CODVENDEDOR(String table, Integer data){
        IntegerFilter item = new IntegerFilter("CODVENDEDOR");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * Builds an IntegerFilter for the Integer-typed DIASATRASO value.
     */
    public static FilterItem DIASATRASO(String table, Integer data){
        IntegerFilter item = new IntegerFilter("DIASATRASO");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem DTEMISSAO(String table, Date data){
        DateFilter item = new DateFilter("DTEMISSAO");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem DTPAGTO(String table, Date data){
        DateFilter item = new DateFilter("DTPAGTO");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * Builds a DateFilter; the Date is handed over without being copied.
     */
    public static FilterItem DTVENC(String table, Date data){
        DateFilter item = new DateFilter("DTVENC");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem DTVENCORIGINAL(String table, Date data){
        DateFilter item = new DateFilter("DTVENCORIGINAL");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem FILTER_CLIENTE(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("FILTER_CLIENTE");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem FILTER_VALUE(String table, String data){
        StringFilter item = new StringFilter("FILTER_VALUE");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem FILTER_VENDEDOR(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("FILTER_VENDEDOR");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem INADIMPLENTE(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("INADIMPLENTE");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * Builds a DoubleFilter. The money and rate columns that follow (SALDO, TXJUROS, VALOR and the
     * other VALOR columns) use the same Double pattern.
     */
    public static FilterItem JUROS(String table, Double data){
        DoubleFilter item = new DoubleFilter("JUROS");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem NUMDUPLIC(String table, Integer data){
        IntegerFilter item = new IntegerFilter("NUMDUPLIC");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem NUMPARCELA(String table, String data){
        StringFilter item = new StringFilter("NUMPARCELA");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * Builds a LongFilter for NUMTRANSACAO, matching the Long parameter.
     */
    public static FilterItem NUMTRANSACAO(String table, Long data){
        LongFilter item = new LongFilter("NUMTRANSACAO");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem SALDO(String table, Double data){
        DoubleFilter item = new DoubleFilter("SALDO");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem TXJUROS(String table, Double data){
        DoubleFilter item = new DoubleFilter("TXJUROS");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem VALOR(String table, Double data){
        DoubleFilter item = new DoubleFilter("VALOR");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem VALORDESC(String table, Double data){
        DoubleFilter item = new DoubleFilter("VALORDESC");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem VALORORIGINAL(String table, Double data){
        DoubleFilter item = new DoubleFilter("VALORORIGINAL");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem VALORPAGO(String table, Double data){
        DoubleFilter item = new DoubleFilter("VALORPAGO");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * Last two-argument factory. Like the others, it returns a new BooleanFilter without checking
     * the table argument or the value.
     */
    public static FilterItem VENCIDO(String table, Boolean data){
        BooleanFilter item = new BooleanFilter("VENCIDO");
        item.withAliasAndValue(table, data);
        return item;
    }

}

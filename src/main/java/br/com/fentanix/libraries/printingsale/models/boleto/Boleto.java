/*
 * Holds the data of one boleto as plain fields read through getters: identifiers, names and codes
 * as Strings, three dates as java.util.Date, and the quantity and amounts as boxed Double. No
 * method in this class assigns a field, and there is neither a setter nor a constructor argument,
 * so every getter returns null until the private fields are filled by code outside these methods.
 * The getters have no side effects and do not depend on one another, so callers may read the
 * values in any order.
 */
package br.com.fentanix.libraries.printingsale.models.boleto;

import java.util.Date;

public class Boleto {

    private String aceite;
    private String agencia;
    private String carteira;
    private String cedente;
    private String cedenteDoc;
    private String cedenteDocType;
    /**
     * The bar code and the digitable line are separate Strings. Nothing here derives one from the
     * other or checks that they match.
     */
    private String codBarras;
    private String codCedente;
    private String codInstFin;
    private String nomeInstFin;
    /**
     * Each Date getter returns the stored object itself, so a caller that changes the returned
     * Date also changes the value held here.
     */
    private Date dataDoc;
    private Date dataProcessamento;
    private Date dataVenc;
    private String especie;
    private String especieDoc;
    private String idDoc;
    private String informacoes;
    private String linhaDig;
    private String localPagto;
    private String nossoNumero;
    private String numeroDoc;
    private String pagador;
    private String pagadorDoc;
    private String pagadorDocType;
    private String pagadorEndereco;
    /**
     * The quantity and amounts are boxed Double, so an unset value is null, and unboxing it into a
     * double, for example in arithmetic, throws NullPointerException. They are binary floating
     * point, so 0.1 + 0.2 gives 0.30000000000000004 and needs rounding before it is shown as
     * money.
     */
    private Double quantidade;
    private Double valorAcrescimo;
    private Double valorCobrado;
    private Double valorDeducao;
    private Double valorDesconto;
    private Double valorDoc;
    private Double valorMulta;
    private Double valorUn;

    public String getAceite() {
        return aceite;
    }

    public String getAgencia() {
        return agencia;
    }

    public String getCarteira() {
        return carteira;
    }

    public String getCedente() {
        return cedente;
    }

    public String getCedenteDoc() {
        return cedenteDoc;
    }

    public String getCedenteDocType() {
        return cedenteDocType;
    }

    public String getCodBarras() {
        return codBarras;
    }

    public String getCodCedente() {
        return codCedente;
    }

    public String getCodInstFin() {
        return codInstFin;
    }

    public Date getDataDoc() {
        return dataDoc;
    }

    public Date getDataProcessamento() {
        return dataProcessamento;
    }

    public Date getDataVenc() {
        return dataVenc;
    }

    public String getEspecie() {
        return especie;
    }

    public String getEspecieDoc() {
        return especieDoc;
    }

    public String getIdDoc() {
        return idDoc;
    }

    public String getInformacoes() {
        return informacoes;
    }

    public String getLinhaDig() {
        return linhaDig;
    }

    public String getLocalPagto() {
        return localPagto;
    }

    public String getNomeInstFin() {
        return nomeInstFin;
    }

    public String getNossoNumero() {
        return nossoNumero;
    }

    public String getNumeroDoc() {
        return numeroDoc;
    }

    public String getPagador() {
        return pagador;
    }

    public String getPagadorDoc() {
        return pagadorDoc;
    }

    public String getPagadorDocType() {
        return pagadorDocType;
    }

    public String getPagadorEndereco() {
        return pagadorEndereco;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public Double getValorAcrescimo() {
        return valorAcrescimo;
    }

    public Double getValorCobrado() {
        return valorCobrado;
    }

    public Double getValorDeducao() {
        return valorDeducao;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public Double getValorDoc() {
        return valorDoc;
    }

    public Double getValorMulta() {
        return valorMulta;
    }

    public Double getValorUn() {
        return valorUn;
    }
}

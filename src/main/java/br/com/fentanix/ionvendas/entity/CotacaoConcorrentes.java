/*
 * Groups the competitor quotations for one product with the context they were taken in: table
 * price, packaging, date, branch, payment plan, region, customer and seller. The constructor sets
 * every field at once. The setters let each field be changed afterwards, and the list of
 * CotacaoConcorrenteItem entries travels with it.
 */
package br.com.fentanix.ionvendas.entity;

import java.util.ArrayList;
import java.util.Date;

public class CotacaoConcorrentes {

    /**
     * cotacaoId is a String and may be null. The int codes (codProd, codPlpag, numRegiao,
     * codCliente, codVendedor) have no null case and read 0 when unset.
     */
    private String cotacaoId;
    private int codProd;
    /**
     * precoTabela is a Double rather than a double, so it can be null. Unboxing it in arithmetic
     * throws NullPointerException in that case.
     */
    private Double precoTabela;
    private String codEmbalagem;
    private Date data;
    private String codFilial;
    private int codPlpag;
    private int numRegiao;
    private int codCliente;
    private int codVendedor;
    /**
     * The list is stored and returned as the same reference, not a copy. Items added or removed
     * through getCotacoes() or by the caller that passed it in change this object's list directly.
     */
    private ArrayList<CotacaoConcorrenteItem> cotacoes;

    /**
     * Arguments are assigned as given, with no validation. Null is accepted for cotacaoId,
     * precoTabela, codEmbalagem, data, codFilial and cotacoes. data is a mutable Date held by
     * reference, so later changes to it by the caller show up here.
     */
    public CotacaoConcorrentes(String cotacaoId, int codProd, Double precoTabela, String codEmbalagem, Date data, String codFilial, int codPlpag, int numRegiao, int codCliente, int codVendedor, ArrayList<CotacaoConcorrenteItem> cotacoes) {
        this.cotacaoId = cotacaoId;
        this.codProd = codProd;
        this.precoTabela = precoTabela;
        this.codEmbalagem = codEmbalagem;
        this.data = data;
        this.codFilial = codFilial;
        this.codPlpag = codPlpag;
        this.numRegiao = numRegiao;
        this.codCliente = codCliente;
        this.codVendedor = codVendedor;
        this.cotacoes = cotacoes;
    }

    public int getCodCliente() {
        return codCliente;
    }

    public String getCodEmbalagem() {
        return codEmbalagem;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public int getCodPlpag() {
        return codPlpag;
    }

    public int getCodProd() {
        return codProd;
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public String getCotacaoId() {
        return cotacaoId;
    }

    public ArrayList<CotacaoConcorrenteItem> getCotacoes() {
        return cotacoes;
    }

    public Date getData() {
        return data;
    }

    public int getNumRegiao() {
        return numRegiao;
    }

    public Double getPrecoTabela() {
        return precoTabela;
    }

    public void setCodCliente(int codCliente) {
        this.codCliente = codCliente;
    }

    public void setCodEmbalagem(String codEmbalagem) {
        this.codEmbalagem = codEmbalagem;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setCodPlpag(int codPlpag) {
        this.codPlpag = codPlpag;
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setCotacaoId(String cotacaoId) {
        this.cotacaoId = cotacaoId;
    }

    public void setCotacoes(ArrayList<CotacaoConcorrenteItem> cotacoes) {
        this.cotacoes = cotacoes;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setNumRegiao(int numRegiao) {
        this.numRegiao = numRegiao;
    }

    public void setPrecoTabela(Double precoTabela) {
        this.precoTabela = precoTabela;
    }
}

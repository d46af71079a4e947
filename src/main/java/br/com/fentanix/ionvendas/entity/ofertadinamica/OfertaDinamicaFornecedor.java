/*
 * Groups a supplier's dynamic offers: available, fulfilled and started offers, the products they
 * cover and gift summaries, plus an auxiliary item list and a registered flag. Identity rests on
 * codFornecedor alone: equals and hashCode compare only it, so two instances with the same code
 * count as the same entry in sets, maps and list lookups even when their lists differ.
 * getNomeFornecedor falls back to a label built from a string resource and the CNPJ when no name
 * is stored.
 */
package br.com.fentanix.ionvendas.entity.ofertadinamica;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.List;

public class OfertaDinamicaFornecedor extends EntityBase {

    private String cnpjFornecedor;

    private Integer codFornecedor;

    private List<OfertaDinamica> listaOfertasDisponiveis;

    private List<OfertaDinamica> listaOfertasAtendidas;

    private List<OfertaDinamica> listaOfertasIniciadas;

    private List<OfertaDinamicaProduto> listaOfertasProdutos;

    private String nomeFornecedor;

    private List<OfertaDinamicaResumo> listaOfertasBrindes;

    // Aux
    private List<OfertaDinamicaItem> itensFornecedor;
    private boolean cadastrado;

    public String getCnpjFornecedor() {
        return cnpjFornecedor;
    }

    public Integer getCodFornecedor() {
        return codFornecedor;
    }

    public List<OfertaDinamicaItem> getItensFornecedor() {
        return itensFornecedor;
    }

    public List<OfertaDinamica> getListaOfertasAtendidas() {
        return listaOfertasAtendidas;
    }

    public List<OfertaDinamicaResumo> getListaOfertasBrindes() {
        return listaOfertasBrindes;
    }

    public List<OfertaDinamica> getListaOfertasDisponiveis() {
        return listaOfertasDisponiveis;
    }

    public List<OfertaDinamica> getListaOfertasIniciadas() {
        return listaOfertasIniciadas;
    }

    public List<OfertaDinamicaProduto> getListaOfertasProdutos() {
        return listaOfertasProdutos;
    }

    /**
     * When nomeFornecedor is null or empty (TextUtils.isEmpty covers both), returns the localized
     * fornecedor string, a space and the CNPJ, e.g. "<label> 12345678000199"; a null CNPJ is
     * appended as the text "null". It reads the resource through the application singleton, so
     * that instance must already exist.
     */
    public String getNomeFornecedor() {
        String nome = this.nomeFornecedor;

        if (TextUtils.isEmpty(nome)) {
            nome = IonApplication.getInstance().getString(R.string.fornecedor) + " " + getCnpjFornecedor();
        }

        return nome;

    }

    public boolean isCadastrado() {
        return cadastrado;
    }

    public void setCadastrado(boolean cadastrado) {
        this.cadastrado = cadastrado;
    }

    public void setCnpjFornecedor(String cnpjFornecedor) {
        this.cnpjFornecedor = cnpjFornecedor;
    }

    public void setCodFornecedor(Integer codFornecedor) {
        this.codFornecedor = codFornecedor;
    }

    public void setItensFornecedor(List<OfertaDinamicaItem> itensFornecedor) {
        this.itensFornecedor = itensFornecedor;
    }

    public void setListaOfertasAtendidas(List<OfertaDinamica> listaOfertasAtendidas) {
        this.listaOfertasAtendidas = listaOfertasAtendidas;
    }

    public void setListaOfertasBrindes(List<OfertaDinamicaResumo> listaOfertasBrindes) {
        this.listaOfertasBrindes = listaOfertasBrindes;
    }

    public void setListaOfertasDisponiveis(List<OfertaDinamica> listaOfertasDisponiveis) {
        this.listaOfertasDisponiveis = listaOfertasDisponiveis;
    }

    public void setListaOfertasIniciadas(List<OfertaDinamica> listaOfertasIniciadas) {
        this.listaOfertasIniciadas = listaOfertasIniciadas;
    }

    public void setListaOfertasProdutos(List<OfertaDinamicaProduto> listaOfertasProdutos) {
        this.listaOfertasProdutos = listaOfertasProdutos;
    }

    public void setNomeFornecedor(String nomeFornecedor) {
        this.nomeFornecedor = nomeFornecedor;
    }

    @Override
    public int hashCode() {
        // Requires codFornecedor to be set; with null it throws NullPointerException, so set the
        // code before putting an instance into a hash-based collection.
        return codFornecedor.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // An exact class match rather than instanceof, so a subclass instance never equals an
        // instance of this class, which keeps equals symmetric.
        if (obj != null && OfertaDinamicaFornecedor.class == obj.getClass()) {
            OfertaDinamicaFornecedor compare = (OfertaDinamicaFornecedor) obj;
            return this.codFornecedor.equals(compare.codFornecedor);
        }

        return false;
    }
}

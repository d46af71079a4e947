/*
 * Extends a commercial policy with incentive data: an extra discount and term, validation counters
 * and totals, a description, and an int mascara whose flags, given by the constants below, drive
 * the status checks. Equality and hashing use only the inherited code. masks starts as an empty
 * list for the MaskProtocol contract.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.MaskProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PoliticaIncentivo extends PoliticaComercial implements MaskProtocol {

    /**
     * The flag constants are distinct powers of two, from 1 to 64, so several can be combined in
     * the one mascara value and tested one at a time with Mask.contains.
     */
    public static final int APENAS_PRODUTOS_LISTA = 4;
    public static final int CONTER_PRODUTOS_LISTA = 16;
    public static final int POLITICA_ATENDIDA = 1;
    public static final int POSSUI_DESCONTOS = 64;
    public static final int POSSUI_ITENS_OBRIGATORIOS = 32;
    public static final int POSSUI_ITENS_RESTRITOS = 8;
    public static final int RESTRICAO_VIOLADA = 2;
    private Double descontoAdicional;
    private String descricao;
    private boolean escalaRelevante;
    private int mascara;
    private Integer prazoAdicional;
    private Double qtdeMinProduto;
    private Integer tipoValidacao;
    private Double totalInseridos;
    private Integer totalSKUs;
    private Boolean validaProdutos;
    private Boolean validaValores;
    private Double valorFaltante;
    private Double valorInserido;
    /**
     * Starts empty rather than null, so getMasks returns a list unless setMasks is given null.
     */
    private List<Mask> masks = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Anything that is not a PoliticaIncentivo, null included, is unequal; otherwise only the
        // codes are compared, so the remaining fields play no part.
        boolean instancia = o instanceof PoliticaIncentivo;
        return (instancia && ((PoliticaIncentivo) o).getCodigo() == getCodigo());
    }

    public Double getDescontoAdicional() {
        return descontoAdicional;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getMascara() {
        return mascara;
    }

    @Override
    public List<Mask> getMasks() {
        return masks;
    }

    public Integer getPrazoAdicional() {
        return prazoAdicional;
    }

    public Double getQtdeMinProduto() {
        return qtdeMinProduto;
    }

    public Integer getTipoValidacao() {
        return tipoValidacao;
    }

    public Double getTotalInseridos() {
        return totalInseridos;
    }

    public Integer getTotalSKUs() {
        return totalSKUs;
    }

    public Boolean getValidaProdutos() {
        return validaProdutos;
    }

    public Boolean getValidaValores() {
        return validaValores;
    }

    public Double getValorFaltante() {
        return valorFaltante;
    }

    public Double getValorInserido() {
        return valorInserido;
    }

    public boolean hasDescontoAdicional() {
        // Reads the inherited getPercDesc(), not the descontoAdicional field; null and 0 both mean
        // no extra discount.
        return getPercDesc() != null && getPercDesc() != 0;
    }

    public boolean hasPrazoAdicional() {
        // Null, zero and negative terms all give false; for example 5 gives true and 0 gives
        // false.
        return prazoAdicional != null && prazoAdicional > 0;
    }

    public boolean hasRestricoes() {
        // True when mascara holds at least one of the four restriction flags 8, 32, 4 or 16;
        // POLITICA_ATENDIDA, RESTRICAO_VIOLADA and POSSUI_DESCONTOS do not count here.
        return Mask.contains(getMascara(), POSSUI_ITENS_RESTRITOS) || Mask.contains(getMascara(), POSSUI_ITENS_OBRIGATORIOS) || Mask.contains(getMascara(), APENAS_PRODUTOS_LISTA) || Mask.contains(getMascara(), CONTER_PRODUTOS_LISTA);
    }

    @Override
    public int hashCode() {
        // Hashes only the code, matching equals, so policies that equals treats as the same land
        // in the same hash bucket whatever their other fields.
        return Objects.hash(getCodigo());
    }

    public boolean isEscalaRelevante() {
        return escalaRelevante;
    }

    public boolean isValid() {
        // Valid means the POLITICA_ATENDIDA flag (1) is present in mascara; no other flag is
        // consulted.
        return Mask.contains(getMascara(), POLITICA_ATENDIDA);
    }

    public void setDescontoAdicional(Double descontoAdicional) {
        this.descontoAdicional = descontoAdicional;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setEscalaRelevante(boolean escalaRelevante) {
        this.escalaRelevante = escalaRelevante;
    }

    public void setMascara(int mascara) {
        this.mascara = mascara;
    }

    public void setMasks(List<Mask> masks) {
        this.masks = masks;
    }

    public void setPrazoAdicional(Integer prazoAdicional) {
        this.prazoAdicional = prazoAdicional;
    }

    public void setQtdeMinProduto(Double qtdeMinProduto) {
        this.qtdeMinProduto = qtdeMinProduto;
    }

    public void setTipoValidacao(Integer tipoValidacao) {
        this.tipoValidacao = tipoValidacao;
    }

    public void setTotalInseridos(Double totalInseridos) {
        this.totalInseridos = totalInseridos;
    }

    public void setTotalSKUs(Integer totalSKUs) {
        this.totalSKUs = totalSKUs;
    }

    public void setValidaProdutos(Boolean validaProdutos) {
        this.validaProdutos = validaProdutos;
    }

    public void setValidaValores(Boolean validaValores) {
        this.validaValores = validaValores;
    }

    public void setValorFaltante(Double valorFaltante) {
        this.valorFaltante = valorFaltante;
    }

    public void setValorInserido(Double valorInserido) {
        this.valorInserido = valorInserido;
    }
}

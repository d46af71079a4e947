/*
 * Holds the state of one promotion check: identifying and type strings, the value and count
 * inserted so far, the minimum to reach, and a list of PromocaoValidacaoItem entries. All fields
 * are read and written only through plain accessors; no method here computes or compares anything.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;
import java.util.List;

public class PromocaoValidacao extends EntityBase {

    /**
     * Boxed, so a PromocaoValidacao can exist with no promotion code at all.
     */
    private Integer codPromo;

    private String descricao;

    private String tipoPromocao;

    private String tipoPolitica;

    private double valorInserido;

    private int totalInseridos;

    private double valorOuQtdeMinimo;

    private Mask maskTipoPolitica;

    /**
     * Starts as an empty list so callers can add items at once. The getter hands out this same
     * list, so adding to it changes this object, and the setter replaces it with whatever is
     * passed, null included.
     */
    private List<PromocaoValidacaoItem> promocaoValidacaoItens = new ArrayList<>();

    public Integer getCodPromo() {
        return codPromo;
    }

    public String getDescricao() {
        return descricao;
    }

    public Mask getMaskTipoPolitica() {
        return maskTipoPolitica;
    }

    public List<PromocaoValidacaoItem> getPromocaoValidacaoItens() {
        return promocaoValidacaoItens;
    }

    public String getTipoPolitica() {
        return tipoPolitica;
    }

    public String getTipoPromocao() {
        return tipoPromocao;
    }

    public int getTotalInseridos() {
        return totalInseridos;
    }

    public double getValorInserido() {
        return valorInserido;
    }

    public double getValorOuQtdeMinimo() {
        return valorOuQtdeMinimo;
    }

    public void setCodPromo(final Integer codPromo) {
        this.codPromo = codPromo;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public void setMaskTipoPolitica(final Mask maskTipoPolitica) {
        this.maskTipoPolitica = maskTipoPolitica;
    }

    public void setPromocaoValidacaoItens(final List<PromocaoValidacaoItem> promocaoValidacaoItens) {
        this.promocaoValidacaoItens = promocaoValidacaoItens;
    }

    public void setTipoPolitica(final String tipoPolitica) {
        this.tipoPolitica = tipoPolitica;
    }

    public void setTipoPromocao(final String tipoPromocao) {
        this.tipoPromocao = tipoPromocao;
    }

    public void setTotalInseridos(final int totalInseridos) {
        this.totalInseridos = totalInseridos;
    }

    public void setValorInserido(final double valorInserido) {
        this.valorInserido = valorInserido;
    }

    /**
     * Accepts a boxed Double but stores a primitive, so passing null throws a NullPointerException
     * when it is unboxed.
     */
    public void setValorOuQtdeMinimo(final Double valorOuQtdeMinimo) {
        this.valorOuQtdeMinimo = valorOuQtdeMinimo;
    }
}

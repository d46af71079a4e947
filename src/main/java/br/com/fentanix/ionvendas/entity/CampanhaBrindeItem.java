/*
 * Plain data holder for one item tied to a campaign through codigoCampanha. It carries descricao,
 * embalagem, imagemPrincipal, qt and unidade, all set and read through accessors with no
 * validation.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class CampanhaBrindeItem extends EntityBase {

    private int codigo;
    private int codigoCampanha;
    private String descricao;
    private String embalagem;
    private String imagemPrincipal;
    /**
     * qt is a double, so fractional quantities can be stored.
     */
    private double qt;
    private String unidade;

    public CampanhaBrindeItem() {
    }

    public int getCodigo() {
        return codigo;
    }

    public int getCodigoCampanha() {
        return codigoCampanha;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEmbalagem() {
        return embalagem;
    }

    public String getImagemPrincipal() {
        return imagemPrincipal;
    }

    public double getQt() {
        return qt;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setCodigoCampanha(int codigoCampanha) {
        this.codigoCampanha = codigoCampanha;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setEmbalagem(String embalagem) {
        this.embalagem = embalagem;
    }

    public void setImagemPrincipal(String iamgemPrincipal) {
        this.imagemPrincipal = iamgemPrincipal;
    }

    public void setQt(double qt) {
        this.qt = qt;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    /**
     * Joins codigo and descricao with " - ". For example, codigo 12 with descricao "X" gives "12 -
     * X", and a null descricao prints as "null".
     */
    @Override
    public String toString() {
        return getCodigo() + " - " + getDescricao();
    }

}

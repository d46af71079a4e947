/*
 * Entity carrying numpedido, codprod and three quantities (qtpedida, qtfalta, qtcorte) plus an
 * optional descricao. It can be built empty and filled by setters, or built in one step with the
 * five-argument constructor.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class HistPedCorteFalta extends EntityBase {

    /**
     * Parameters are positional: qtpedida, qtfalta and qtcorte are all double, so passing them in
     * the wrong order compiles without error and silently swaps the values. descricao is not set
     * here and stays null until setDescricao is called.
     */
    public HistPedCorteFalta(long numpedido, double qtpedida, double qtfalta, int codprod, double qtcorte) {
        super();

        this.numpedido = numpedido;
        this.qtpedida = qtpedida;
        this.qtfalta = qtfalta;
        this.codprod = codprod;
        this.qtcorte = qtcorte;

    }

    /**
     * Leaves every numeric field at 0 and descricao null.
     */
    public HistPedCorteFalta() {
        super();

    }

    public int getCodprod() {
        return codprod;
    }

    public String getDescricao() {
        return descricao;
    }

    public long getNumpedido() {
        return numpedido;
    }

    public double getQtcorte() {
        return qtcorte;
    }

    public double getQtfalta() {
        return qtfalta;
    }

    public double getQtpedida() {
        return qtpedida;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setNumpedido(long numpedido) {
        this.numpedido = numpedido;
    }

    public void setQtcorte(double qtcorte) {
        this.qtcorte = qtcorte;
    }

    public void setQtfalta(double qtfalta) {
        this.qtfalta = qtfalta;
    }

    public void setQtpedida(double qtpedida) {
        this.qtpedida = qtpedida;
    }

    private long numpedido;
    private double qtpedida;
    private double qtfalta;
    private int codprod;
    private double qtcorte;
    private String descricao;
}

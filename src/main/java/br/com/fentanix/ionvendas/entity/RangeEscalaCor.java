package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Faixa de uma escala de cores: valores inicial e final, cor e se exige autorização.
 */
public class RangeEscalaCor extends EntityBase {

    private int codigo;
    private String tipo;
    private double valorInicial;
    private double valorFinal;
    private String cor;
    private boolean requerAutorizacao;

    public RangeEscalaCor() {
    }

    public int getCodigo() {
        return codigo;
    }

    public String getTipo() {
        return tipo;
    }

    public double getValorInicial() {
        return valorInicial;
    }

    public double getValorFinal() {
        return valorFinal;
    }

    public String getCor() {
        return cor;
    }

    public boolean isRequerAutorizacao() {
        return requerAutorizacao;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setValorInicial(double valorInicial) {
        this.valorInicial = valorInicial;
    }

    public void setValorFinal(double valorFinal) {
        this.valorFinal = valorFinal;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }

    public void setRequerAutorizacao(boolean requerAutorizacao) {
        this.requerAutorizacao = requerAutorizacao;
    }
}

/*
 * Holds one record of two primitive int codes, a nullable Integer code, a Date, a nullable Long
 * and a nullable Double quantity, with plain getters and setters and no validation.
 */
package br.com.fentanix.ionvendas.entity;

import java.util.Date;

public class HistProdBrinde {
    /**
     * The int fields default to 0 and cannot be null, while the boxed fields start null; unboxing
     * qtde or numeroPedido when null throws NullPointerException.
     */
    private int codBrinde;
    private int codCli;
    private Integer codProduto;
    private Date data;
    private Long numeroPedido;
    private Double qtde;

    public int getCodBrinde() {
        return codBrinde;
    }

    public int getCodCli() {
        return codCli;
    }

    public Integer getCodProduto() {
        return codProduto;
    }

    public Date getData() {
        return data;
    }

    public Long getNumeroPedido() {
        return numeroPedido;
    }

    public Double getQtde() {
        return qtde;
    }

    public void setCodBrinde(int codBrinde) {
        this.codBrinde = codBrinde;
    }

    public void setCodCli(int codCli) {
        this.codCli = codCli;
    }

    public void setCodProduto(Integer codProduto) {
        this.codProduto = codProduto;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setNumeroPedido(Long numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    public void setQtde(Double qtde) {
        this.qtde = qtde;
    }
}

/*
 * Plain record pairing codcli, codvendedor, ano and mes with four Double values, exposed only
 * through getters and setters.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ClienteHistVenda extends EntityBase {

    private int codcli;
    private long ano;
    private long mes;
    /**
     * These four values are boxed Double, so an unset value stays null and can be told apart from
     * 0.0, while the int and long fields fall back to 0.
     */
    private Double valorvenda;
    private Double valordevolucao;
    private Double prazomedio;
    private Double descontomedio;
    private int codvendedor;

    public long getAno() {
        return ano;
    }

    public int getCodcli() {
        return codcli;
    }

    public int getCodvendedor() {
        return codvendedor;
    }

    public Double getDescontomedio() {
        return descontomedio;
    }

    public long getMes() {
        return mes;
    }

    public Double getPrazomedio() {
        return prazomedio;
    }

    public Double getValordevolucao() {
        return valordevolucao;
    }

    public Double getValorvenda() {
        return valorvenda;
    }

    public void setAno(long ano) {
        this.ano = ano;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setCodvendedor(int codvendedor) {
        this.codvendedor = codvendedor;
    }

    public void setDescontomedio(Double descontomedio) {
        this.descontomedio = descontomedio;
    }

    public void setMes(long mes) {
        this.mes = mes;
    }

    public void setPrazomedio(Double prazomedio) {
        this.prazomedio = prazomedio;
    }

    public void setValordevolucao(Double valordevolucao) {
        this.valordevolucao = valordevolucao;
    }

    public void setValorvenda(Double valorvenda) {
        this.valorvenda = valorvenda;
    }
}

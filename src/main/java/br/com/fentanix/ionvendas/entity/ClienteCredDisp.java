/*
 * Holds one customer's credit figures, keyed by codcli, as plain fields with getters and setters.
 * Two derived getters compute available balances from these fields on each call and cache nothing.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class ClienteCredDisp extends EntityBase {

    private int codcli;
    private double vllimite;
    private double vllimiteCliente; /// Valor do limite do credito liberado para o cliente
    private double vltitulos;
    private double vlpedidos;
    private double vlcheques;
    private double vlcredito;
    private double vlsazonal;
    private Date dtVencLimiteCredito;
    private double percExcedenteCredito;

    public ClienteCredDisp() {
    }

    public int getCodcli() {
        return codcli;
    }

    public Date getDtVencLimiteCredito() {
        return dtVencLimiteCredito;
    }

    public double getPercExcedenteCredito() {
        return percExcedenteCredito;
    }

    /**
     * Adds vlsazonal to vllimite and subtracts vlpedidos, vltitulos and vlcheques: with 1000, 200,
     * 300, 150 and 50 it returns 1200 - 500 = 700. Neither vlcredito nor vllimiteCliente takes
     * part, and the result goes negative once the subtracted sum exceeds the added one.
     */
    public double getSaldoDisponivel() {

        return vllimite + vlsazonal - (vlpedidos + vltitulos + vlcheques);
    }

    /**
     * Same as getSaldoDisponivel, but vllimite is scaled by 1 + percExcedenteCredito, so the
     * percentage acts as a fraction. With the figures above and 0.1, the limit becomes 1100 and
     * the result is 1300 - 500 = 800, while a value of 10 would multiply the limit by 11.
     */
    public double getSaldoDisponivelReal() {

        return (vllimite * (1 + percExcedenteCredito)) + vlsazonal - (vlpedidos + vltitulos + vlcheques);
    }

    public double getVlcheques() {
        return vlcheques;
    }

    public double getVlcredito() {
        return vlcredito;
    }

    public double getVllimite() {
        return vllimite;
    }

    public double getVllimiteCliente() {
        return vllimiteCliente;
    }

    public double getVlpedidos() {
        return vlpedidos;
    }

    public double getVlsazonal() {
        return vlsazonal;
    }

    public double getVltitulos() {
        return vltitulos;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setDtVencLimiteCredito(Date dtVencLimiteCredito) {
        this.dtVencLimiteCredito = dtVencLimiteCredito;
    }

    public void setPercExcedenteCredito(double percExcedenteCredito) {
        this.percExcedenteCredito = percExcedenteCredito;
    }

    public void setVlcheques(double vlcheques) {
        this.vlcheques = vlcheques;
    }

    public void setVlcredito(double vlcredito) {
        this.vlcredito = vlcredito;
    }

    public void setVllimite(double vllimite) {
        this.vllimite = vllimite;
    }

    public void setVllimiteCliente(double vllimiteCliente) {
        this.vllimiteCliente = vllimiteCliente;
    }

    public void setVlpedidos(double vlpedidos) {
        this.vlpedidos = vlpedidos;
    }

    public void setVlsazonal(double vlsazonal) {
        this.vlsazonal = vlsazonal;
    }

    public void setVltitulos(double vltitulos) {
        this.vltitulos = vltitulos;
    }
}

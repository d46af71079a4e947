/*
 * Bean extending EntityBase holding two lists (PedidoParcela and PlPagParcela), three int settings
 * (intervalo, parcelasPedido, prazoConcedido) and an optional PoliticaIncentivo, all behind plain
 * getters and setters; hasPoliticaIncentivo tells whether the last one is set.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;

public class PedidoFlexivel extends EntityBase {

    /**
     * Both lists start empty, not null, so a fresh object can be iterated or added to at once; the
     * setters swap in whatever reference is passed, null included.
     */
    private ArrayList<PedidoParcela> parcelas = new ArrayList<>();
    private int intervalo;
    private int parcelasPedido;
    private ArrayList<PlPagParcela> parcelasPlano = new ArrayList<>();
    private PoliticaIncentivo politicaIncentivo;
    private int prazoConcedido;

    public int getIntervalo() {
        return intervalo;
    }

    public ArrayList<PedidoParcela> getParcelas() {
        return parcelas;
    }

    public int getParcelasPedido() {
        return parcelasPedido;
    }

    public ArrayList<PlPagParcela> getParcelasPlano() {
        return parcelasPlano;
    }

    public PoliticaIncentivo getPoliticaIncentivo() {
        return politicaIncentivo;
    }

    public int getPrazoConcedido() {
        return prazoConcedido;
    }

    /**
     * False on a fresh object and after setPoliticaIncentivo(null); true once any non-null value
     * is set.
     */
    public boolean hasPoliticaIncentivo() {
        return (politicaIncentivo != null);
    }

    public void setIntervalo(int intervalo) {
        this.intervalo = intervalo;
    }

    public void setParcelas(ArrayList<PedidoParcela> parcelas) {
        this.parcelas = parcelas;
    }

    public void setParcelasPedido(int parcelasPedido) {
        this.parcelasPedido = parcelasPedido;
    }

    public void setParcelasPlano(ArrayList<PlPagParcela> parcelasPlano) {
        this.parcelasPlano = parcelasPlano;
    }

    public void setPoliticaIncentivo(PoliticaIncentivo politicaIncentivo) {
        this.politicaIncentivo = politicaIncentivo;
    }

    public void setPrazoConcedido(int prazoConcedido) {
        this.prazoConcedido = prazoConcedido;
    }

}

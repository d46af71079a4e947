/*
 * Plain mutable bean holding codFaixa, codOferta, numeroFaixa, min, percDesc, partnerId and an
 * Oferta.TipoOferta, with no logic beyond its accessors.
 */
package br.com.fentanix.ionvendas.entity.oferta;

public class OfertaFaixa {
    private String codFaixa;
    private String codOferta;
    /**
     * Boxed Double, so it stays null until set, whereas the primitive numeric fields default to
     * zero.
     */
    private Double min;
    private int numeroFaixa;
    private int partnerId;
    private double percDesc;
    /**
     * Typed with the enum nested in Oferta rather than a raw code string.
     */
    private Oferta.TipoOferta tipoOferta;

    public String getCodFaixa() {
        return codFaixa;
    }

    public String getCodOferta() {
        return codOferta;
    }

    public Double getMin() {
        return min;
    }

    public int getNumeroFaixa() {
        return numeroFaixa;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public double getPercDesc() {
        return percDesc;
    }

    public Oferta.TipoOferta getTipoOferta() {
        return tipoOferta;
    }

    public void setCodFaixa(String codFaixa) {
        this.codFaixa = codFaixa;
    }

    public void setCodOferta(String codOferta) {
        this.codOferta = codOferta;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public void setNumeroFaixa(int numeroFaixa) {
        this.numeroFaixa = numeroFaixa;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setPercDesc(double percDesc) {
        this.percDesc = percDesc;
    }

    public void setTipoOferta(Oferta.TipoOferta tipoOferta) {
        this.tipoOferta = tipoOferta;
    }
}

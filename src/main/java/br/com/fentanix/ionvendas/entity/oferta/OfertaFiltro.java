/*
 * Plain bean pairing an offer code and a partner id with a tipo and valor string pair, read and
 * written through accessors.
 */
package br.com.fentanix.ionvendas.entity.oferta;

public class OfertaFiltro {
    /**
     * These fields are package-private, so code in the same package can read or write them
     * directly without the setters.
     */
    int codOferta;
    int partnerId;
    String tipo;
    String valor;

    public int getCodOferta() {
        return codOferta;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public String getTipo() {
        return tipo;
    }

    public String getValor() {
        return valor;
    }

    public void setCodOferta(int codOferta) {
        this.codOferta = codOferta;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}

/*
 * Value holder with nine fields whose identity rests on codFrete alone. equals and hashCode read
 * only that field, so two instances that differ in every other field still count as the same key
 * in hash sets and maps. The other eight fields are plain get/set pairs with no checks and nothing
 * derived from them.
 */
package br.com.fentanix.ionvendas.entity;

import java.io.Serializable;
import java.util.Objects;

public class FreteNegociacao implements Serializable {

    @Override
    public boolean equals(Object objeto) {

        // The result starts false, so a null argument or any other class falls through to false.
        boolean result = false;

        if (objeto != null) {
            Class objetoClasse = objeto.getClass();

            // An exact class match is needed, so an instance of a subclass is never equal to a
            // FreteNegociacao, even with the same codFrete.
            if (FreteNegociacao.class == objetoClasse) {
                FreteNegociacao itemParameter = (FreteNegociacao) objeto;
                if (codFrete == itemParameter.codFrete) {
                    result = true;
                }
            }
        }
        return result;
    }

    public int getCodFrete() {
        return codFrete;
    }

    public String getCodfilialretira() {
        return codfilialretira;
    }

    public int getCodfornec() {
        return codfornec;
    }

    public String getFornecedor() {
        return fornecedor;
    }

    public double getPercfrete() {
        return percfrete;
    }

    public double getPesomin() {
        return pesomin;
    }

    public double getVlagregadopeso() {
        return vlagregadopeso;
    }

    public double getVlminimopedido() {
        return vlminimopedido;
    }

    @Override
    public int hashCode() {

        // The int is boxed to Integer, whose hash is the value itself, so codFrete 42 gives 42;
        // equal objects always share a hash.
        return Objects.hashCode(codFrete);
    }

    public boolean isUtilizaRetiraParcial() {
        return utilizaRetiraParcial;
    }

    public void setCodFrete(int codFrete) {
        this.codFrete = codFrete;
    }

    public void setCodfilialretira(String codfilialretira) {
        this.codfilialretira = codfilialretira;
    }

    public void setCodfornec(int codfornec) {
        this.codfornec = codfornec;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setPercfrete(double percfrete) {
        this.percfrete = percfrete;
    }

    public void setPesomin(double pesomin) {
        this.pesomin = pesomin;
    }

    public void setUtilizaRetiraParcial(boolean utilizaRetiraParcial) {
        this.utilizaRetiraParcial = utilizaRetiraParcial;
    }

    public void setVlagregadopeso(double vlagregadopeso) {
        this.vlagregadopeso = vlagregadopeso;
    }

    public void setVlminimopedido(double vlminimopedido) {
        this.vlminimopedido = vlminimopedido;
    }

    /**
     * This is the only field that equals and hashCode use. Changing it while the object sits in a
     * hash-based collection leaves it stored under its old hash, so it can no longer be found
     * there.
     */
    private int codFrete;
    private String codfilialretira;
    private int codfornec;
    private String fornecedor;
    private double percfrete;
    private double pesomin;
    private boolean utilizaRetiraParcial;
    private double vlagregadopeso;
    private double vlminimopedido;

}

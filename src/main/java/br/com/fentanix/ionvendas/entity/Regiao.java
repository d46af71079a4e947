/*
 * Holds one region record: numregiao, the regiao name, codFilial, uf, four double values named
 * after freight, and the precofixo and pertencezfm flags. Identity rests on numregiao alone, and
 * equals and hashCode use it the same way. So two Regiao objects with the same number compare
 * equal and land in the same hash bucket, whatever their other fields hold.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

@SuppressWarnings("unused")
public class Regiao extends EntityBase {

    private String codFilial;
    private int numregiao;
    private String regiao;
    private double percFrete;
    private double percfreteespecial;
    private double percfreteterceiros;
    private double vlfretekgvenda;
    private String uf;
    private boolean precofixo;
    /**
     * Boxed, so it can hold null as well as true or false; the JSON adapter preserves that null by
     * leaving the key out.
     */
    private Boolean pertencezfm;

    public Regiao() {
    }

    public Regiao(int numregiao, String regiao) {
        this.numregiao = numregiao;
        this.regiao = regiao;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Regiao)) {
            return false;
        }
        Regiao e = (Regiao) obj;
        return numregiao == e.numregiao;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public int getNumregiao() {
        return numregiao;
    }

    public double getPercFrete() {
        return percFrete;
    }

    public double getPercfreteespecial() {
        return percfreteespecial;
    }

    public double getPercfreteterceiros() {
        return percfreteterceiros;
    }

    public Boolean getPertencezfm() {
        return pertencezfm;
    }

    public String getRegiao() {
        return regiao;
    }

    public String getUf() {
        return uf;
    }

    public double getVlfretekgvenda() {
        return vlfretekgvenda;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getNumregiao());
    }

    /**
     * Returns the same boxed field as getPertencezfm, so a caller that unboxes the result must
     * handle null.
     */
    public Boolean isPertencezfm() {
        return pertencezfm;
    }

    public boolean isPrecofixo() {
        return precofixo;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; a primitive int argument
     * selects the int overload below instead.
     */
    public void setNumregiao(Integer numregiao) {
        this.numregiao = numregiao;
    }

    public void setNumregiao(int numregiao) {
        this.numregiao = numregiao;
    }

    public void setPercFrete(double percFrete) {
        this.percFrete = percFrete;
    }

    public void setPercfreteespecial(double percfreteespecial) {
        this.percfreteespecial = percfreteespecial;
    }

    public void setPercfreteterceiros(double percfreteterceiros) {
        this.percfreteterceiros = percfreteterceiros;
    }

    public void setPertencezfm(Boolean pertencezfm) {
        this.pertencezfm = pertencezfm;
    }

    public void setPrecofixo(boolean precofixo) {
        this.precofixo = precofixo;
    }

    public void setRegiao(String regiao) {
        this.regiao = regiao;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public void setVlfretekgvenda(double vlfretekgvenda) {
        this.vlfretekgvenda = vlfretekgvenda;
    }

    @Override
    public String toString() {
        // Formats the number, a space and the name, for example "5 Norte"; a null name prints as
        // "null".
        return String.format("%s %s", "" + numregiao, regiao);
    }
}

/*
 * Holds one lot record with a validity date, a lot number and a double quantity. It also holds a
 * product code and a branch code that are excluded from serialization but used for equality and
 * hashing.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;
import java.util.Objects;

public class PromoLote extends EntityBase {
    private Date dtvalidade;
    private String numLote;
    private double qtest;
    /**
     * The transient modifier excludes these two fields from Java serialization and from Gson's
     * default reflective handling. An instance rebuilt that way has codProd 0 and codfilial null
     * until the caller sets them.
     */
    private transient int codProd;
    private transient String codfilial;

    /**
     * Two lots are equal when codProd, codfilial and numLote all match. dtvalidade and qtest are
     * ignored, so lots that differ only in quantity or date compare equal. instanceof lets
     * subclasses compare equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PromoLote)) return false;
        PromoLote promoLote = (PromoLote) o;
        return promoLote.getCodProd() == getCodProd() && Objects.equals(promoLote.getCodfilial(), getCodfilial())
                && Objects.equals(promoLote.getNumLote(), getNumLote());
    }

    public int getCodProd() {
        return codProd;
    }

    public String getCodfilial() {
        return codfilial;
    }

    public Date getDtvalidade() {
        return dtvalidade;
    }

    public String getNumLote() {
        return numLote;
    }

    public double getQtest() {
        return qtest;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getCodProd(), getCodfilial(), getNumLote());
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }

    public void setCodfilial(String codfilial) {
        this.codfilial = codfilial;
    }

    public void setDtvalidade(Date dtvalidade) {
        this.dtvalidade = dtvalidade;
    }

    public void setNumLote(String numLote) {
        this.numLote = numLote;
    }

    public void setQtest(double qtest) {
        this.qtest = qtest;
    }
}

/*
 * Holds one returned invoice line, meaning a product, a branch, a unit price and a quantity, and
 * makes the product and branch codes its identity. The equals, hashCode and getProtocolCode
 * methods all work from those two codes, so items that differ only in price or quantity are
 * treated as the same item in collections.
 */
package br.com.fentanix.ionvendas.webapi.models.pronta_entrega;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.util.Objects;

/**
 * Returned invoice item whose identity is its product and branch codes, so price and quantity play no
 * part in equality.
 */
public class InvoiceItem extends EntityBase implements EntityProtocol<String> {

    private String codFilial;
    private int codProd;
    private double pUnit;
    private double qtde;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null) {
            return false;
        }

        // A String is matched against the protocol code by comparing hash codes. For example, with
        // codProd 10 and codFilial "2" the protocol code is "102", so equals("102") returns true.
        if(object instanceof String) {
            return Objects.equals(getProtocolCode().hashCode(), object.hashCode());
        }

        // A getClass check is used instead of instanceof, so a subclass instance never equals an
        // InvoiceItem.
        if (InvoiceItem.class != object.getClass()) {
            return false;
        }

        final InvoiceItem other = (InvoiceItem) object;
        return this.codProd == other.codProd && Objects.equals(this.codFilial, other.codFilial);
    }

    public String getCodFilial() {
        return codFilial;
    }

    public int getCodProd() {
        return codProd;
    }

    public double getPUnit() {
        return pUnit;
    }

    public double getQtde() {
        return qtde;
    }

    @Override
    public int hashCode() {
        // Hashes the same product and branch codes that equals compares, which keeps HashSet and
        // HashMap lookups consistent.
        return Objects.hash(this.codProd, this.codFilial);
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }

    public void setPUnit(double pUnit) {
        this.pUnit = pUnit;
    }

    public void setQtde(double qtde) {
        this.qtde = qtde;
    }

    /**
     * Joins the product code and the branch code as text. For example, 10 and "2" give "102", and
     * a null branch gives "10null".
     */
    @Override
    public String getProtocolCode() {
        return getCodProd() + getCodFilial();
    }

    @Override
    public EntityProperty getProperty(String field) {
        return null;
    }
}

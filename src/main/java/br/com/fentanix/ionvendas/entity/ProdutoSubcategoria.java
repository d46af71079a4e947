/*
 * Represents a product subcategory identified by department, section, category and subcategory
 * codes plus a description. The subcategory code and the description are exposed through the
 * EntityProtocol and EntityDescription interfaces.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

public class ProdutoSubcategoria extends EntityBase implements EntityProtocol<Integer>, EntityDescription {

    private int codcategoria;
    private int codepto;
    private int codsec;
    private int codsubcategoria;
    private String descricao;

    public int getCodcategoria() {
        return codcategoria;
    }

    public int getCodepto() {
        return codepto;
    }

    public int getCodsec() {
        return codsec;
    }

    public int getCodsubcategoria() {
        return codsubcategoria;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Autoboxes the subcategory code, so an entity whose code was never set reports 0, never null.
     */
    @Override
    public Integer getProtocolCode() {
        return getCodsubcategoria();
    }

    @Override
    public String getDescription() {
        return getDescricao();
    }

    public void setCodcategoria(int codcategoria) {
        this.codcategoria = codcategoria;
    }

    public void setCodepto(int codepto) {
        this.codepto = codepto;
    }

    public void setCodsec(int codsec) {
        this.codsec = codsec;
    }

    public void setCodsubcategoria(int codsubcategoria) {
        this.codsubcategoria = codsubcategoria;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * With code 0 only the description is returned, which is null if none was set. Otherwise code
     * 12 with "Bebidas" gives "12 Bebidas", and a null description gives "12 null".
     */
    @Override
    public String toString() {
        if (getCodsubcategoria() == 0) {
            return getDescricao();
        }
        return getCodsubcategoria() + " " + getDescricao();
    }

    /**
     * No property is exposed by name: every lookup yields null.
     */
    @Override
    public EntityProperty getProperty(String propertyName) {
        return null;
    }
}

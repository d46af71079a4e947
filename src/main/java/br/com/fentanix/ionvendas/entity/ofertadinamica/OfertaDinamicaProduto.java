/*
 * Links a product code to an array of EANs and an offer type; a plain holder whose getter returns
 * the stored array itself, so changes made to that array are seen by this object.
 */
package br.com.fentanix.ionvendas.entity.ofertadinamica;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.ofertadinamica.enums.OfertaDinamicaTipo;

public class OfertaDinamicaProduto extends EntityBase {

    private String codigo;

    private String[] eans;

    private OfertaDinamicaTipo tipo;


    public String getCodigo() {
        return codigo;
    }

    public String[] getEans() {
        return eans;
    }

    public OfertaDinamicaTipo getTipo() {
        return tipo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setEans(String[] eans) {
        this.eans = eans;
    }

    public void setTipo(OfertaDinamicaTipo tipo) {
        this.tipo = tipo;
    }
}

/*
 * Plain entity holding a country's integer code and name, exposed through getters and setters with
 * no validation.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class Pais extends EntityBase {
    
    private int codpais;
    
    private String nomepais;

    public int getCodpais() {
        return codpais;
    }

    public String getNomepais() {
        return nomepais;
    }

    public void setCodpais(int codpais) {
        this.codpais = codpais;
    }

    public void setNomepais(String nomepais) {
        this.nomepais = nomepais;
    }
}

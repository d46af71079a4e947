package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

/**
 * Manifesto de pronta entrega: aberto na data de início, fechado na data de término.
 */
public class ProntaEntregaManifesto extends EntityBase {

    private String manifestoId;
    private Date dataInicio;
    private Date dataTermino;

    public ProntaEntregaManifesto() {
    }

    public String getManifestoId() {
        return manifestoId;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public Date getDataTermino() {
        return dataTermino;
    }

    public void setManifestoId(String manifestoId) {
        this.manifestoId = manifestoId;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public void setDataTermino(Date dataTermino) {
        this.dataTermino = dataTermino;
    }
}

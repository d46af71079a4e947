/*
 * Holds a period from dataInicio to dataTermino under a periodoId, and shows itself as a text date
 * range.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.Date;

public class PeriodoVenda extends EntityBase {

    private Date dataInicio;

    private Date dataTermino;

    private String periodoId;

    public Date getDataInicio() {
        return dataInicio;
    }

    public Date getDataTermino() {
        return dataTermino;
    }

    public String getPeriodoId() {
        return periodoId;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public void setDataTermino(Date dataTermino) {
        this.dataTermino = dataTermino;
    }

    public void setPeriodoId(String periodoId) {
        this.periodoId = periodoId;
    }

    @Override
    public String toString() {
        return TextFormatter.dateShortFormat.format(dataInicio) + " a " + TextFormatter.dateShortFormat.format(dataTermino);
    }
}

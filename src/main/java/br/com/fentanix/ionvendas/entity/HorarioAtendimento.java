package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import org.joda.time.r_2;

/**
 * Service hours of a branch for one weekday, split into two intervals. Each interval pairs a start
 * (horaInicio) with an end (horaTermino).
 */
public class HorarioAtendimento extends EntityBase {
    private String codFilial;
    private int diaSemana;
    /**
     * Either interval may be left null when the branch has no second period on that day.
     */
    private r_2 horaInicio1;
    private r_2 horaInicio2;
    private r_2 horaTermino1;
    private r_2 horaTermino2;

    public String getCodFilial() {
        return codFilial;
    }

    public int getDiaSemana() {
        return diaSemana;
    }

    public r_2 getHoraInicio1() {
        return horaInicio1;
    }

    public r_2 getHoraInicio2() {
        return horaInicio2;
    }

    public r_2 getHoraTermino1() {
        return horaTermino1;
    }

    public r_2 getHoraTermino2() {
        return horaTermino2;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setDiaSemana(int diaSemana) {
        this.diaSemana = diaSemana;
    }

    public void setHoraInicio1(r_2 horaInicio1) {
        this.horaInicio1 = horaInicio1;
    }

    public void setHoraInicio2(r_2 horaInicio2) {
        this.horaInicio2 = horaInicio2;
    }

    public void setHoraTermino1(r_2 horaTermino1) {
        this.horaTermino1 = horaTermino1;
    }

    public void setHoraTermino2(r_2 horaTermino2) {
        this.horaTermino2 = horaTermino2;
    }
}

/*
 * Holds an int day value, a codFilial string and two start/end pairs of Joda LocalTime, with plain
 * accessors and no check that an end follows its start.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import org.joda.time.LocalTime;

public class HorarioAtendimento extends EntityBase {
    private String codFilial;
    /**
     * Any int is accepted; which numbering of days applies is left to callers.
     */
    private int diaSemana;
    /**
     * Joda LocalTime is immutable, so sharing an instance between records cannot change stored
     * values; any of the four may stay null, since no setter rejects it.
     */
    private LocalTime horaInicio1;
    private LocalTime horaInicio2;
    private LocalTime horaTermino1;
    private LocalTime horaTermino2;

    public String getCodFilial() {
        return codFilial;
    }

    public int getDiaSemana() {
        return diaSemana;
    }

    public LocalTime getHoraInicio1() {
        return horaInicio1;
    }

    public LocalTime getHoraInicio2() {
        return horaInicio2;
    }

    public LocalTime getHoraTermino1() {
        return horaTermino1;
    }

    public LocalTime getHoraTermino2() {
        return horaTermino2;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setDiaSemana(int diaSemana) {
        this.diaSemana = diaSemana;
    }

    public void setHoraInicio1(LocalTime horaInicio1) {
        this.horaInicio1 = horaInicio1;
    }

    public void setHoraInicio2(LocalTime horaInicio2) {
        this.horaInicio2 = horaInicio2;
    }

    public void setHoraTermino1(LocalTime horaTermino1) {
        this.horaTermino1 = horaTermino1;
    }

    public void setHoraTermino2(LocalTime horaTermino2) {
        this.horaTermino2 = horaTermino2;
    }
}

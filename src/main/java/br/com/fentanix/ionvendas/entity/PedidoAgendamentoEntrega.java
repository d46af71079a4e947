/*
 * Represents a delivery scheduling slot for an order: route code, date, name, shift and delivery
 * capacity. The description shown for the slot is its date rendered as a relative day by
 * DateUtils2. The protocol code is the raw shift letter. getTurnoDesc turns that letter into a
 * label that toString uses.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.libraries.ionutilities.DateUtils2;

import java.util.Date;

public class PedidoAgendamentoEntrega extends EntityBase implements EntityProtocol<String>, EntityDescription {

    private int codRota;
    private Date data;
    private String nome;
    private int qtEntregas;
    private int qtEntregasAgendadas;
    private String turno;

    public int getCodRota() {
        return codRota;
    }

    public Date getData() {
        return data;
    }

    @Override
    public String getDescription() {
        return DateUtils2.toRelativeDay(data);
    }

    public String getNome() {
        return nome;
    }

    public int getQtEntregas() {
        return qtEntregas;
    }

    public int getQtEntregasAgendadas() {
        return qtEntregasAgendadas;
    }

    /**
     * Remaining capacity is total minus scheduled; for example, 10 deliveries with 7 scheduled
     * gives 3. The result goes negative if more deliveries are scheduled than the total.
     */
    public int getQtEntregasDisponiveis() {
        return this.qtEntregas - this.qtEntregasAgendadas;
    }

    public String getTurno() {
        return turno;
    }

    public String getTurnoDesc() {
        // "M" maps to morning, "T" to afternoon, and any other value to night. A null turno throws
        // NullPointerException.
        switch (getTurno()) {
            case "M":
                return "Manhã";
            case "T":
                return "Tarde";
            default:
                return "Noite";
        }
    }

    public void setCodRota(int codRota) {
        this.codRota = codRota;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setQtEntregas(int qtEntregas) {
        this.qtEntregas = qtEntregas;
    }

    public void setQtEntregasAgendadas(int qtEntregasAgendadas) {
        this.qtEntregasAgendadas = qtEntregasAgendadas;
    }

    public void setTurno(String turno) {
        this.turno = turno;
    }

    @Override
    public String toString() {
        // The text combines the name, the relative-day rendering of the date and the shift label,
        // in the form "nome (day/shift)".
        return getNome() + " (" + DateUtils2.toRelativeDay(getData()) + "/" + getTurnoDesc() + ")";
    }

    @Override
    public String getProtocolCode() {
        return this.turno;
    }

    @Override
    public EntityProperty getProperty(String code) {
        return null;
    }
}

/*
 * Bean extending EntityBase and implementing EntityProtocol and EntityDescription for a named
 * entry with a date, a turno and two counts. It derives the free count from the two counts, a
 * dd/MM/yyyy description from the date and a label from turno. toString joins nome, the formatted
 * date and that label.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.util.DateUtil;

import java.util.Date;

public class PedidoGrupoAgendamentoEntrega extends EntityBase implements EntityProtocol<String>, EntityDescription {

    private int codGrupoEntrega;
    private Date data;
    
    private String nome;
    
    private int qtEntregas;
    private int qtEntregasAgendadas;

    private String turno;

    public int getCodGrupoEntrega() {
        return codGrupoEntrega;
    }

    public Date getData() {
        return data;
    }

    @Override
    public String getDescription() {
        return DateUtil.formatDate(this.data, "dd/MM/yyyy");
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
     * Example: qtEntregas 10 and qtEntregasAgendadas 7 give 3; the result is negative whenever
     * qtEntregasAgendadas exceeds qtEntregas.
     */
    public int getQtEntregasDisponiveis() {
        return this.qtEntregas - this.qtEntregasAgendadas;
    }

    public String getTurno() {
        return turno;
    }

    /**
     * Only "M" and "T" get their own labels; any other value, lowercase letters and empty strings
     * included, gives "Noite".
     */
    public String getTurnoDesc() {
        String turno = this.getTurno();
        switch (turno) {
            case "M":
                return "Manhã";
            case "T":
                return "Tarde";
            default:
                return "Noite";
        }
    }

    public void setCodGrupoEntrega(int codGrupoEntrega) {
        this.codGrupoEntrega = codGrupoEntrega;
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
        // Example: nome "Grupo A" with turno "T" gives "Grupo A (", the dd/MM/yyyy date, then
        // "/Tarde)".
        return this.getNome() + " (" + DateUtil.formatDate(this.getData(), "dd/MM/yyyy") + "/" + this.getTurnoDesc() + ")";
    }

    /**
     * The protocol code is the raw turno letter, not codGrupoEntrega.
     */
    @Override
    public String getProtocolCode() {
        return this.turno;
    }

    /**
     * Returns null for any property name passed.
     */
    @Override
    public EntityProperty getProperty(String s) {
        return null;
    }
}

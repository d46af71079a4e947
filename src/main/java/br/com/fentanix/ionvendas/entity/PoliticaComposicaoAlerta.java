package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.alerta.MessageType;

import java.util.Objects;

/**
 * Alert attached to a composition rule. It carries tipoAlerta, tipoRegra and the mensagem to show.
 * Identity rests only on tipoAlerta and tipoRegra, so two alerts that differ only in message are
 * equal and collapse into one entry in a HashSet. getAlertType maps the alert code to a
 * MessageType.
 */
public class PoliticaComposicaoAlerta extends EntityBase {

    String tipoAlerta;
    String tipoRegra;
    String mensagem;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        final Class<?> objClass = obj.getClass();
        // Compares exact classes, so an instance of any subclass is never equal to this one.
        if (PoliticaComposicaoAlerta.class == objClass) {
            PoliticaComposicaoAlerta o = (PoliticaComposicaoAlerta) obj;
            // Calls equals on the other object's values, so that object's tipoAlerta and tipoRegra
            // must be non-null.
            return o.getTipoAlerta().equals(this.getTipoAlerta()) && o.getTipoRegra().equals(this.getTipoRegra());
        }
        return false;
    }

    public MessageType getAlertType() {
        // A switch on a null tipoAlerta throws NullPointerException. Any code other than WN or IN,
        // for example "XX", maps to ERROR.
        switch (getTipoAlerta()) {
            case "WN":
                return MessageType.WARNING;
            case "IN":
                return MessageType.INFORMATIVE;
            case "ER":
                return MessageType.ERROR;
            default:
                return MessageType.ERROR;
        }
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getTipoAlerta() {
        return tipoAlerta;
    }

    public String getTipoRegra() {
        return tipoRegra;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps the equals/hashCode
        // contract.
        return Objects.hash(getTipoAlerta(), getTipoRegra());
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setTipoAlerta(String tipoAlerta) {
        this.tipoAlerta = tipoAlerta;
    }

    public void setTipoRegra(String tipoRegra) {
        this.tipoRegra = tipoRegra;
    }

}

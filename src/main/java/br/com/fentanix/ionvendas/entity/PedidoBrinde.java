/*
 * Wraps a gift (Brinde) chosen for an order together with a map of alert messages keyed by
 * integer.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.HashMap;

public class PedidoBrinde extends EntityBase {

    private Brinde brinde;
    private HashMap<Integer, Message> alertasProcessados;

    public PedidoBrinde(Brinde brinde) {
        this.brinde = brinde;
    }

    public HashMap<Integer, Message> getAlertasProcessados() {
        // The map is created on first access, so callers never receive null and can add entries
        // directly to the returned map.
        if (alertasProcessados == null) {
            alertasProcessados = new HashMap<>();
        }
        return alertasProcessados;
    }

    public Brinde getBrinde() {
        return brinde;
    }

    public void setBrinde(Brinde brinde) {
        this.brinde = brinde;
    }
}

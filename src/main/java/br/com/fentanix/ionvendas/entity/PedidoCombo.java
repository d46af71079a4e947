/*
 * Groups a promotion applied to an order with its combo items and the alert messages processed for
 * it.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;
import java.util.HashMap;

public class PedidoCombo extends EntityBase {

    private Promocao promocao;
    private ArrayList<PromocaoItem> itensCombo;
    private HashMap<Integer, Message> alertasProcessados;

    public HashMap<Integer, Message> getAlertasProcessados() {
        // The alert map is created lazily, so this getter never returns null.
        if (alertasProcessados == null) {
            alertasProcessados = new HashMap<>();
        }
        return alertasProcessados;
    }

    public ArrayList<PromocaoItem> getItensCombo() {
        // With no setter for the items, callers add to this list directly; it is created empty on
        // first access.
        if (itensCombo == null) {
            itensCombo = new ArrayList<>();
        }
        return itensCombo;
    }

    public Promocao getPromocao() {
        return promocao;
    }

    public void setPromocao(Promocao promocao) {
        this.promocao = promocao;
    }
}

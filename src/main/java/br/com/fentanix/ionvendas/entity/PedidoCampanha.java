/*
 * Ties a discount campaign to an order, along with the campaign items applied and a map of
 * processed alert messages keyed by integer. The constructor fixes the campaign, and there is no
 * setter for it.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PedidoCampanha extends EntityBase {

    private CampanhaDesconto campanhaDesconto;
    private List<ItemCampanha> itensCampanha;
    private HashMap<Integer, Message> alertasProcessados;

    public PedidoCampanha(CampanhaDesconto campanhaDesconto) {
        this.campanhaDesconto = campanhaDesconto;
    }

    public HashMap<Integer, Message> getAlertasProcessados() {
        // The map is created lazily, so the first caller gets an empty map it can fill in place.
        if (alertasProcessados == null) {
            alertasProcessados = new HashMap<>();
        }
        return alertasProcessados;
    }

    public CampanhaDesconto getCampanhaDesconto() {
        return campanhaDesconto;
    }

    public List<ItemCampanha> getItensCampanha() {
        // The list is also created lazily, which means it may stay null until this getter runs. A
        // later setItensCampanha(null) resets it, and the next call creates a fresh empty list.
        if (itensCampanha == null)
            itensCampanha = new ArrayList<>();
        return itensCampanha;
    }

    public void setItensCampanha(List<ItemCampanha> itensCampanha) {
        this.itensCampanha = itensCampanha;
    }
}

/*
 * Names an order to cancel by its pedidoId, along with a list of provider strings. The provider
 * list is created on first access.
 */
package br.com.fentanix.ionvendas.webapi.models.ofertadinamica;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OfertaDinamicaPedidoCancelModel implements Serializable {

    String pedidoId;

    List<String> providers;

    public String getPedidoId() {
        return pedidoId;
    }

    public List<String> getProviders() {
        // Lazy initialization keeps the getter from ever returning null. Because there is no
        // setter, callers fill the list by adding to the returned instance.
        if (providers == null)
            providers = new ArrayList<>();

        return providers;
    }

    public void setPedidoId(String pedidoId) {
        this.pedidoId = pedidoId;
    }

}

/*
 * Keeps one order request header across configuration changes; a plain holder with no logic.
 */
package br.com.fentanix.ionvendas.viewmodel;

import androidx.lifecycle.ViewModel;

import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;

public class OrderRequestViewModel extends ViewModel {
    private SolicitacaoPedidoHeader header;

    public SolicitacaoPedidoHeader getHeader() {
        return header;
    }

    public void setHeader(SolicitacaoPedidoHeader pHeader) {
        this.header = pHeader;
    }
}

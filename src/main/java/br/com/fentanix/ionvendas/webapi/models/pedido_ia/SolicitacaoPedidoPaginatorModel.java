package br.com.fentanix.ionvendas.webapi.models.pedido_ia;

import java.util.List;

/**
 * Uma página da listagem de solicitações de pedido IA: o conteúdo e se é a última página.
 */
public class SolicitacaoPedidoPaginatorModel {

    private List<SolicitacaoPedidoModel> content;
    private boolean empty;
    private boolean last;

    public List<SolicitacaoPedidoModel> getContent() {
        return content;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isLast() {
        return last;
    }
}

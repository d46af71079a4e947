/* PedidoIA/CountSolicitacaoPedidoItem.sql
   Read by SolicitacaoPedidoDao.java:264 hasSolicitacaoItems.
*/
SELECT COUNT(*)
FROM ION$SOLICITACAO_PEDIDO_ITEMS
WHERE 1 = 1;
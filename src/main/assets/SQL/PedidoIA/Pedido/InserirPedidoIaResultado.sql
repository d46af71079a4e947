/* PedidoIA/Pedido/InserirPedidoIaResultado.sql
   Read by PedidoDao.java:231 saveSolicitacaoIaResultado.
   Parameters pedido_id, solicitacao_id.
*/
INSERT INTO ION$PEDIDOS_HEADER (PEDIDO_ID, SOLICITACAO_ID)
VALUES (:pedido_id, :solicitacao_id);
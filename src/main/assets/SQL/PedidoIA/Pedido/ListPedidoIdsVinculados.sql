/* PedidoIA/Pedido/ListPedidoIdsVinculados.sql
   Read by PedidoIaHeaderDao.java:202 listLinkedPedidoIds.
   Parameters solicitacao_id.
   Columns read PEDIDO_ID.
*/
SELECT ION$PEDIDOS_HEADER.PEDIDO_ID
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1
  AND ION$PEDIDOS_HEADER.SOLICITACAO_ID = :solicitacao_id;
/* Pedidos/Temp/CarregarPedido_Serialized.sql
   Read by PedidoDao.java:572 loadPedidoWithSequence.
   Parameters pedido_id.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER_TEMP
WHERE 1 = 1
  AND ION$PEDIDOS_HEADER_TEMP.PEDIDO_ID = :pedido_id;

/* Pedidos/CarregarPedido.sql
   Read by PedidoDao.java:529 loadPedido.
   Parameters pedido_id.
*/
SELECT ION$PEDIDOS_HEADER.*
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1
  AND ION$PEDIDOS_HEADER.PEDIDO_ID = :pedido_id;

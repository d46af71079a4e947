/* Pedidos/ExcluirPedido.sql
   Read by PedidoDao.java:1417 deletePedido.
   Parameters pedido_id.
*/
DELETE FROM ION$PEDIDOS_HEADER
WHERE 1 = 1
  AND PEDIDO_ID = :pedido_id;
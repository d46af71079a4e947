/* Pedidos/Temp/ExcluirPedido.sql
   Read by PedidoDao.java:1504 deletePedidoTemp.
   Parameters pedido_id.
*/
DELETE FROM ION$PEDIDOS_HEADER_TEMP
WHERE 1 = 1
  AND PEDIDO_ID = :pedido_id;
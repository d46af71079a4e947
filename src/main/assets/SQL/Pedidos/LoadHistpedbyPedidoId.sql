/* Pedidos/LoadHistpedbyPedidoId.sql
   Read by PedidoDao.java:1215 loadHistPedidoByPedidoId.
   Parameters PEDIDO_ID.
   Columns read VLTOTAL.
*/
SELECT IONV_HISTPED.VLTOTAL
FROM IONV_HISTPED
WHERE 1 = 1
  AND IONV_HISTPED.PEDIDO_ID = :PEDIDO_ID;
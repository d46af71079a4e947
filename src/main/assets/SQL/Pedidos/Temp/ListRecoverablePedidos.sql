/* Pedidos/Temp/ListRecoverablePedidos.sql
   Read by PedidoDao.java:277 listRecoverablePedidos.
   Columns read PEDIDO_ID, STATUS.
*/
SELECT ION$PEDIDOS_HEADER_TEMP.PEDIDO_ID, ION$PEDIDOS_HEADER_TEMP.STATUS
FROM ION$PEDIDOS_HEADER_TEMP
WHERE 1 = 1;
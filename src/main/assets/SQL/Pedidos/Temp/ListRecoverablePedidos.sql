/* Pedidos/Temp/ListRecoverablePedidos.sql
   Read by PedidoDao.java:277 listRecoverablePedidos.
   Columns read PEDIDO_ID, STATUS.
   The orders not saved yet: a saved order (its header in ION$PEDIDOS_HEADER) is no order to resume.
*/
SELECT ION$PEDIDOS_HEADER_TEMP.PEDIDO_ID, ION$PEDIDOS_HEADER_TEMP.STATUS
FROM ION$PEDIDOS_HEADER_TEMP
WHERE NOT EXISTS (SELECT 1 FROM ION$PEDIDOS_HEADER WHERE ION$PEDIDOS_HEADER.PEDIDO_ID = ION$PEDIDOS_HEADER_TEMP.PEDIDO_ID);

/* Pedidos/ListTipoEntregasIncluidoNoPedido.sql
   Read by PedidoDao.java:294 listTipoEntregas.
   Columns read TIPOENTREGA.
*/
SELECT ION$PEDIDOS_HEADER.TIPOENTREGA
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1
  AND ION$PEDIDOS_HEADER.PEDIDO_ID = :PEDIDO_ID;
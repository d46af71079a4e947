/* Pedidos/ListItensRelatorio.sql
   Read by PedidoItemDao.java:501 listItensRelatorio.
   Parameters PEDIDO_ID.
   Columns read SERIALIZED_DATA.
*/
SELECT ION$PEDIDOS_ITEMS.SERIALIZED_DATA
FROM ION$PEDIDOS_ITEMS
WHERE 1 = 1
  AND ION$PEDIDOS_ITEMS.PEDIDO_ID = :PEDIDO_ID;
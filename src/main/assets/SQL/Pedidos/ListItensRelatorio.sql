/* Pedidos/ListItensRelatorio.sql
   Read by PedidoItemDao.java:501 listItensRelatorio.
   Columns read SERIALIZED_DATA.
*/
SELECT ION$PEDIDOS_ITEMS.SERIALIZED_DATA
FROM ION$PEDIDOS_ITEMS
WHERE 1 = 1;

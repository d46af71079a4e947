/* Pedidos/ObterTotalItens.sql
   Read by PedidoDao.java:1099 countTotalItens.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_ITEMS
WHERE 1 = 1
  AND ION$PEDIDOS_ITEMS.PEDIDO_ID = :PEDIDO_ID;
/* Pedidos/Temp/Carregar_PedidoItemComAutorizacaoDesc.sql
   Read by PedidoDao.java:1532 hasAutorizacaoDescItem.
   Parameters pedido_id.
*/
SELECT ION$PEDIDOS_ITEMS_TEMP.COL0
FROM ION$PEDIDOS_ITEMS_TEMP
WHERE 1 = 1
  AND ION$PEDIDOS_ITEMS_TEMP.PEDIDO_ID = :pedido_id;
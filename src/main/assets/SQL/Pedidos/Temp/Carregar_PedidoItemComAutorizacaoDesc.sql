/* Pedidos/Temp/Carregar_PedidoItemComAutorizacaoDesc.sql
   Read by PedidoDao.java:1532 hasAutorizacaoDescItem.
   Parameters pedido_id.
   Columns read: the count of the order's items with a discount authorization (first column).
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_ITEMS_TEMP
WHERE 1 = 1
  AND ION$PEDIDOS_ITEMS_TEMP.PEDIDO_ID = :pedido_id
  AND ION$PEDIDOS_ITEMS_TEMP.AUTORIZACAODESC = 'Y';

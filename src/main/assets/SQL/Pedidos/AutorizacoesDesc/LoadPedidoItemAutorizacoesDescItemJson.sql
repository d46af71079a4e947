/* Pedidos/AutorizacoesDesc/LoadPedidoItemAutorizacoesDescItemJson.sql
   Read by PedidoDao.java:437 writeAuthorizationDescItemsJson.
   Parameters PEDIDO_ID.
   Columns read AUTHDESCREQUEST_DATA (of the items that have a discount authorization request: the
   caller writes one request per row).
*/
SELECT ION$PEDIDOS_ITEMS.AUTHDESCREQUEST_DATA
FROM ION$PEDIDOS_ITEMS
WHERE 1 = 1
  AND ION$PEDIDOS_ITEMS.PEDIDO_ID = :PEDIDO_ID
  AND IFNULL(ION$PEDIDOS_ITEMS.AUTHDESCREQUEST_DATA, '') <> '';
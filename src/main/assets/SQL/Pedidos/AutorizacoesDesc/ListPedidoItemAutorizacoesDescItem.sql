/* Pedidos/AutorizacoesDesc/ListPedidoItemAutorizacoesDescItem.sql
   Read by PedidoItemDao.java:530 listAuthorizationDescItems.
   Parameters PEDIDO_ID.
   Columns read AUTHDESCREQUEST_DATA.
*/
SELECT ION$PEDIDOS_ITEMS.AUTHDESCREQUEST_DATA
FROM ION$PEDIDOS_ITEMS
WHERE 1 = 1
  AND ION$PEDIDOS_ITEMS.PEDIDO_ID = :PEDIDO_ID;
/* Pedidos/AutorizacoesDesc/Temp/ListPedidoItemAutorizacoesDescItem.sql
   Read by PedidoItemDao.java:530 listAuthorizationDescItems.
   Parameters PEDIDO_ID.
   Columns read AUTHDESCREQUEST_DATA.
*/
SELECT ION$PEDIDOS_ITEMS_TEMP.AUTHDESCREQUEST_DATA
FROM ION$PEDIDOS_ITEMS_TEMP
WHERE 1 = 1
  AND ION$PEDIDOS_ITEMS_TEMP.PEDIDO_ID = :PEDIDO_ID;
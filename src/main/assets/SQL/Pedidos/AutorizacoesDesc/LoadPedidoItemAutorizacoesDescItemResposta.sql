/* Pedidos/AutorizacoesDesc/LoadPedidoItemAutorizacoesDescItemResposta.sql
   Read by PedidoItemDao.java:767 loadAuthorizationDescItem.
   Parameters codprod, pedido_id, sequencia.
   Columns read AUTHDESCREQUEST_DATA.
*/
SELECT ION$PEDIDOS_ITEMS.AUTHDESCREQUEST_DATA
FROM ION$PEDIDOS_ITEMS
WHERE 1 = 1
  AND ION$PEDIDOS_ITEMS.CODPROD = :codprod
  AND ION$PEDIDOS_ITEMS.PEDIDO_ID = :pedido_id
  AND ION$PEDIDOS_ITEMS.SEQUENCIA = :sequencia;
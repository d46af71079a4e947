/* Pedidos/AutorizacoesDesc/UpdatePedidoItemAutorizacaoDescItem.sql
   Read by PedidoItemDao.java:1019 updateAuthorizationDescItem.
   Parameters authdescrequest_data, codprod, pedido_id, sequencia.
*/
UPDATE ION$PEDIDOS_ITEMS
SET AUTHDESCREQUEST_DATA = :authdescrequest_data
WHERE 1 = 1
  AND CODPROD = :codprod
  AND PEDIDO_ID = :pedido_id
  AND SEQUENCIA = :sequencia;
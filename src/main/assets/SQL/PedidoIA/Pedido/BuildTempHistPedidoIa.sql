/* PedidoIA/Pedido/BuildTempHistPedidoIa.sql
   Read by SolicitacaoPedidoDao.java:238 buildPedidoHistory.
   Parameters codcli, codfilial.
*/
DROP TABLE IF EXISTS TEMP_HIST_PEDIDO_IA;
CREATE TABLE TEMP_HIST_PEDIDO_IA AS
SELECT ION$PEDIDOS_HEADER.*
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1
  AND ION$PEDIDOS_HEADER.CODCLI = :codcli
  AND ION$PEDIDOS_HEADER.CODFILIAL = :codfilial;
/* Pedidos/CountPedidosMesmoDiaCliente.sql
   Read by PedidoDao.java:1647 hasPedidoMesmoDiaCliente.
   Parameters CODCLI, DATA.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER
WHERE 1 = 1
  AND ION$PEDIDOS_HEADER.CODCLI = :CODCLI
  AND ION$PEDIDOS_HEADER.DATA = :DATA
  /**{ION#PARAMS}**/;
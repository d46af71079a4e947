/* SyncData/CountEnvioPedido.sql
   Read by SyncDataRepository.java:77 countEnvioPedido.
   The orders waiting to be sent (PENDENTE_ENVIO).
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER
WHERE ION$PEDIDOS_HEADER.STATUS = 'PE';
/* SyncData/CountEnvioPedido.sql
   Read by SyncDataRepository.java:77 countEnvioPedido.
   The orders sent today (ENVIADO, with that status since today: STATUS_DATE).
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_HEADER
WHERE ION$PEDIDOS_HEADER.STATUS = 'EN'
  AND date(ION$PEDIDOS_HEADER.STATUS_DATE) = date('now', 'localtime');

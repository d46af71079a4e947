/* SyncData/CountEnvioCliente.sql
   Read by SyncDataRepository.java:71 countEnvioCliente.
   The new clients sent today (ENVIADO, saved with that status today).
*/
SELECT COUNT(*)
FROM ION$CLIENTS
WHERE ION$CLIENTS.CLIENT_STATUS = 'EN'
  AND date(ION$CLIENTS.CLIENT_DATE) = date('now', 'localtime');

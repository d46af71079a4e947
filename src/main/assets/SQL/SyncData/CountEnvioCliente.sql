/* SyncData/CountEnvioCliente.sql
   Read by SyncDataRepository.java:71 countEnvioCliente.
*/
SELECT COUNT(*)
FROM ION$CLIENTS
WHERE 1 = 1;
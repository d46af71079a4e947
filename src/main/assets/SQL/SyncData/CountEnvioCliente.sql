/* SyncData/CountEnvioCliente.sql
   Read by SyncDataRepository.java:71 countEnvioCliente.
   The new clients waiting to be sent (PENDENTE_ENVIO).
*/
SELECT COUNT(*)
FROM ION$CLIENTS
WHERE ION$CLIENTS.CLIENT_STATUS = 'PE';
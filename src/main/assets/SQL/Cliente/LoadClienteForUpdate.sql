/* Cliente/LoadClienteForUpdate.sql
   Read by ClienteDao.java:647 loadClienteForUpdate.
   Parameters clientID, codcli (null for a new client, which has no code yet).
   Columns read CLIENT_NEXT_RETRY, CLIENT_RETRY_COUNT, SERIALIZED_DATA.
*/
SELECT ION$CLIENTS.CLIENT_NEXT_RETRY, ION$CLIENTS.CLIENT_RETRY_COUNT, ION$CLIENTS.SERIALIZED_DATA
FROM ION$CLIENTS
WHERE 1 = 1
  AND ION$CLIENTS.CLIENT_ID = :clientID
  AND (IFNULL(:codcli, '') = '' OR ION$CLIENTS.CODCLI = :codcli);
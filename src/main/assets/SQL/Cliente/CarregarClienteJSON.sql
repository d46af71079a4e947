/* Cliente/CarregarClienteJSON.sql
   Read by ClienteDao.java:83 exportClienteJson.
   Parameters CLIENT_ID.
   Columns read SERIALIZED_DATA.
*/
SELECT ION$CLIENTS.SERIALIZED_DATA
FROM ION$CLIENTS
WHERE 1 = 1
  AND ION$CLIENTS.CLIENT_ID = :CLIENT_ID;
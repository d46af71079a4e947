/* Cliente/CheckStatusCliente.sql
   Read by ClienteDao.java:249 findStatusByClientId.
   Parameters CLIENT_ID.
*/
SELECT COUNT(*)
FROM IONV_CLIENTES
WHERE 1 = 1
  AND IONV_CLIENTES.CLIENT_ID = :CLIENT_ID;

/* Cliente/CountClientesCarteira.sql
   Read by ClienteDao.java:289 countClientesCarteira.
   Parameters days.
*/
SELECT COUNT(*)
FROM IONV_CLIENTES
WHERE 1 = 1
  AND IONV_CLIENTES.DATA < datetime('now', :days);
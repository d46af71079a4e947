/* Cliente/CountClientesAtivos.sql
   Read by ClienteDao.java:274 countClientesAtivos.
   Parameters days.
*/
SELECT COUNT(*)
FROM IONV_CLIENTES
WHERE 1 = 1
  AND IONV_CLIENTES.DATA < datetime('now', :days);
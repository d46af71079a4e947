/* Cliente/VerificaClientesRede.sql
   Read by ClienteDao.java:304 existsClientesRede.
*/
SELECT COUNT(*)
FROM IONV_CLIENTES
WHERE 1 = 1;
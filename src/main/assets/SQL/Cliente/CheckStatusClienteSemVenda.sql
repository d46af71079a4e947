/* Cliente/CheckStatusClienteSemVenda.sql
   Read by ClienteDao.java:261 findStatusSemVenda.
   Parameters CODCLI.
*/
SELECT COUNT(*)
FROM IONV_CLIENTES
WHERE 1 = 1
  AND IONV_CLIENTES.CODCLI = :CODCLI;
/* Cliente/ListClienteNoFilter.sql
   Read by ClienteDao.java:502 searchClientes.
   Columns read codcli, fantasia, razaosocial.
*/
SELECT IONV_CLIENTES.codcli, IONV_CLIENTES.fantasia, IONV_CLIENTES.razaosocial
FROM IONV_CLIENTES
WHERE 1 = 1
  {params};
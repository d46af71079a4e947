/* Cliente/ListClientesExclusivos.sql
   Read by ClienteExclusivoDao.java:38 listClienteExclusivo.
   Parameters CODCLI, CODVENDEDOR.
   Columns read CODCLI, CODVENDEDOR, DT_TERMINO_EXCLUSIVIDADE, NOME (the DAO reads the date with the non-null getter:
   a client without an exclusivity end date has no exclusive seller).
*/
SELECT IONV_CLIENTES.CODCLI, IONV_CLIENTES.CODVENDEDOR, IONV_CLIENTES.DT_TERMINO_EXCLUSIVIDADE, IONV_CLIENTES.NOME
FROM IONV_CLIENTES
WHERE 1 = 1
  AND IONV_CLIENTES.CODCLI = :CODCLI
  AND IONV_CLIENTES.DT_TERMINO_EXCLUSIVIDADE IS NOT NULL;
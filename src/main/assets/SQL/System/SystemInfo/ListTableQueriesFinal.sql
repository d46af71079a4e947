/* System/SystemInfo/ListTableQueriesFinal.sql
   Read by SystemInfoRepository.java:36 listTables.
   Columns read nome, query, total.
*/
SELECT ION$SYSTEM_INFO.nome, ION$SYSTEM_INFO.query, ION$SYSTEM_INFO.total
FROM ION$SYSTEM_INFO
WHERE 1 = 1
  /*{{RESULTADO AQUI}}*/;
/* System/SystemInfo/ListTableQueriesFinal.sql
   Read by SystemInfoRepository.listTables, which puts the union of the per-table counts in place of
   the marker below. Columns read nome, total.
*/
SELECT nome, total
FROM (
  /*{{RESULTADO AQUI}}*/
)
ORDER BY nome;

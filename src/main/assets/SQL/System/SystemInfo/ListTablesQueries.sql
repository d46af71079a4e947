/* System/SystemInfo/ListTablesQueries.sql
   Read by SystemInfoRepository.listTables: one row per table of the database, its column query a
   SELECT of the table's name (nome) and row count (total) followed by "union"; the caller joins the
   rows and drops the last "union".
*/
SELECT 'SELECT ''' || name || ''' AS nome, COUNT(*) AS total FROM "' || name || '" union' AS query
FROM sqlite_master
WHERE type = 'table' AND name NOT LIKE 'sqlite_%'
ORDER BY name;

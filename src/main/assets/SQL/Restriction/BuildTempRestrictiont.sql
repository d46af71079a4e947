/* Restriction/BuildTempRestrictiont.sql
   RestrictionTableBuilder, for each JoinTable (FORNECEDOR, SECAO, DEPTO, CATEGORIA, SUBCATEGORIA)
   whose entity permissions the user has: TEMP_RESTRICTIONS_<name> holds the codes of that table
   the user may sell (IONV_USERS_PERMISSIONS type E, status Y, of the table's module). The caller
   puts the name, the table, its code column and the module in the markers.
*/
DROP TABLE IF EXISTS TEMP_RESTRICTIONS_/**{ION#MATCH_REPLACE_TABELA_DROP}**/;
CREATE TABLE TEMP_RESTRICTIONS_/**{ION#MATCH_REPLACE_TABELA_CREATE}**/ AS
SELECT T./**{ION#MATCH_REPLACE_COLUNA_SELECT}**/
FROM IONV_USERS_PERMISSIONS IVUP
INNER JOIN /**{ION#MATCH_REPLACE_TABELA_JOIN}**/ T ON (T./**{ION#MATCH_REPLACE_COLUNA_JOIN}**/ = CAST(IVUP.PERMISSION_ID AS REAL))
WHERE IVUP.PERMISSION_TYPE = 'E'
  AND IVUP.PERMISSION_MODULE = /**{ION#MATCH_REPLACE_MODULE}**/
  AND IVUP.PERMISSION_STATUS = 'Y'
GROUP BY T./**{ION#MATCH_REPLACE_COLUNA_GROUP}**/;
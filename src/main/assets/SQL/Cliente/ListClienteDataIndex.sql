/* Cliente/ListClienteDataIndex.sql
   Read by ClienteDao.java:763 listDataIndex2.
   Columns read CHR, POS.
*/
SELECT IONV_CLIENTES.CHR, IONV_CLIENTES.POS
FROM IONV_CLIENTES
  /**{ION#MATCH_REPLACE_JOIN}**/
WHERE 1 = 1
  /**{ION#MATCH_REPLACE}**/;
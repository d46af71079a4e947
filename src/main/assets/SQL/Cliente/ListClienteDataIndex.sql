/* Cliente/ListClienteDataIndex.sql
   Read by ClienteDao.java:763 listDataIndex2.
   Columns read CHR, POS: per first letter of the name the list is ordered by (ListCliente.sql), the number of clients.
*/
SELECT SUBSTR(IONV_CLIENTES.FANTASIA, 1, 1) AS CHR, COUNT(*) AS POS
FROM IONV_CLIENTES
  /**{ION#MATCH_REPLACE_JOIN}**/
WHERE 1 = 1
  /**{ION#MATCH_REPLACE}**/
GROUP BY SUBSTR(IONV_CLIENTES.FANTASIA, 1, 1)
ORDER BY SUBSTR(IONV_CLIENTES.FANTASIA, 1, 1);
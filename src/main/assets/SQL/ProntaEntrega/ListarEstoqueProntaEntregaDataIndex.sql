/* ProntaEntrega/ListarEstoqueProntaEntregaDataIndex.sql
   Read by ProntaEntregaDao.java:391 loadEstoqueIndex.
   Columns read CHR, POS.
*/
SELECT ION$PE_ESTOQUE.CHR, ION$PE_ESTOQUE.POS
FROM ION$PE_ESTOQUE
LEFT JOIN IONV_PRODUTOS IP ON IP.CODPROD = ION$PE_ESTOQUE.CODPROD
WHERE 1 = 1
  /**{ION#MATCH_REPLACE_FILTER}**/;
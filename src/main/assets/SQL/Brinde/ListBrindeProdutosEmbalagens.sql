/* Brinde/ListBrindeProdutosEmbalagens.sql
   Read by BrindeDao.java:513 buildTempBrindeProdutos.
*/
SELECT IONV_BRINDES_DETALHE.*
FROM IONV_BRINDES_DETALHE
WHERE 1 = 1
  {PRODUTOS_BRINDE};
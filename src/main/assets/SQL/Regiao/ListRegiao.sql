/* Regiao/ListRegiao.sql
   Read by RegiaoDao.java:45 listByFilial.
   Parameters codfilial.
   Columns read NUMREGIAO, REGIAO.
*/
SELECT IONV_REGIOES.NUMREGIAO, IONV_REGIOES.REGIAO
FROM IONV_REGIOES
WHERE 1 = 1
  AND IONV_REGIOES.CODFILIAL = :codfilial;
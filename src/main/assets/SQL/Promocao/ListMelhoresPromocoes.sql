/* Promocao/ListMelhoresPromocoes.sql
   Read by PromocaoDao.java:228 listMelhoresPromocoes.
   Parameters CODPROMO.
   Columns read CODPROD, CODPROMO.
*/
SELECT T.CODPROD, T.CODPROMO
FROM IONV_PROMO T
WHERE 1 = 1
  AND T.CODPROMO = :CODPROMO
  /**{ION#MATCH_REPLACE_APLICA_DESC_AUTO}**/
  /**{ION#MATCH_REPLACE_MODO}**/;
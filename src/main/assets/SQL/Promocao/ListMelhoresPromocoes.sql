/* Promocao/ListMelhoresPromocoes.sql
   Read by PromocaoDao.java:228 listMelhoresPromocoes: the products (T, IONV_PROMO_ITENS) of the
   promotion CODPROMO, or with CODPROMO -1 of every promotion (PR) that applies its discount by
   itself; the caller puts the processing modes taken (T.MODO_PROCESSAMENTO) in the last marker.
   Parameters CODPROMO.
   Columns read CODPROD, CODPROMO.
*/
SELECT T.CODPROD, T.CODPROMO
FROM IONV_PROMO_ITENS T
INNER JOIN IONV_PROMO PR ON PR.CODPROMO = T.CODPROMO
WHERE (T.CODPROMO = :CODPROMO OR :CODPROMO = -1)
  /**{ION#MATCH_REPLACE_APLICA_DESC_AUTO}**/
  AND /**{ION#MATCH_REPLACE_MODO}**/
GROUP BY T.CODPROD, T.CODPROMO;
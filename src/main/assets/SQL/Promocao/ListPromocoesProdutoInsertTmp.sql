/* Promocao/ListPromocoesProdutoInsertTmp.sql
   Read by PromocaoDao.java:455 insertTmpPromocoesProduto.
*/
INSERT INTO IONV_PROMO SELECT IONV_PROMO.* FROM IONV_PROMO
WHERE 1 = 1
  /**{ION#MATCH_REPLACE}**/
  /**{ION#MATCH_REPLACE_CAMPANHAS}**/;
/* Promocao/ListPromocoesProdutoInsertTmp.sql
   Read by PromocaoDao.java:455 insertTmpPromocoesProduto.
   The caller puts the comparison of the promotion's plan term with the order's (PRAZOMEDIO) in the
   marker: >= when the policies use the plan's maximum term, else <=.
   The product's promotions go to TEMP_PROMO (CODPRODREF, the product the DAO clears them by).
*/
INSERT INTO TEMP_PROMO (CODPROD, CODPRODREF)
SELECT DISTINCT IONV_PROMO.CODPROD, :CODPROD
FROM IONV_PROMO
WHERE IONV_PROMO.CODPROD = :CODPROD
  AND (IFNULL(IONV_PROMO.NUMDIASPLPAG, 0) = 0 OR IONV_PROMO.NUMDIASPLPAG /**{ION#MATCH_REPLACE}**/ :PRAZOMEDIO)
  /**{ION#MATCH_REPLACE_CAMPANHAS}**/;
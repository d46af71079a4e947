/* Promocao/ListPromocoesProdutoComboInsertTmp.sql
   Read by PromocaoDao.java:455 insertTmpPromocoesProduto.
   The caller puts the comparison of the promotion's plan term with the order's (PRAZOMEDIO) in the
   marker: >= when the policies use the plan's maximum term, else <=.
   The client's promotion (CODPROMO) of the product, of the order's flex methodology (METODOLOGIA; NULL: any), goes to TEMP_PROMO (CODPRODREF, the product the DAO clears them by).
   IONV_PROMO holds no column for the order's context (client, seller, branch, lot branch, plan) or the product's
   hierarchy (category, department, section, supplier, brand, line), so those names are not read.
*/
INSERT INTO TEMP_PROMO (CODPROD, CODPRODREF)
SELECT DISTINCT IONV_PROMO.CODPROD, :CODPROD
FROM IONV_PROMO
WHERE IONV_PROMO.CODPROD = :CODPROD
  AND IONV_PROMO.CODPROMO = :CODPROMO
  AND (:METODOLOGIA = '' OR IONV_PROMO.METODOLOGIA IS NULL OR IONV_PROMO.METODOLOGIA = :METODOLOGIA)
  AND (IFNULL(IONV_PROMO.NUMDIASPLPAG, 0) = 0 OR IONV_PROMO.NUMDIASPLPAG /**{ION#MATCH_REPLACE}**/ :PRAZOMEDIO)
  /**{ION#MATCH_REPLACE_CAMPANHAS}**/;
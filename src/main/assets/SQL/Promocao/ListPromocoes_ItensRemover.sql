/* Promocao/ListPromocoes_ItensRemover.sql
   Read by PromocaoDao.java:185 listPromoItemCodes.
   Parameters CODPROMO, MODO.
   Columns read CODPROD.
*/
SELECT IONV_PROMO_ITENS.CODPROD
FROM IONV_PROMO_ITENS
WHERE 1 = 1
  AND IONV_PROMO_ITENS.CODPROMO = :CODPROMO
  AND IONV_PROMO_ITENS.MODO = :MODO;
/* Promocao/BuscaPromocaoTempProdutoRemoverPromoAutomatica.sql
   Read by PromocaoDao.java:575 listPromocaoAutomaticaRemover.
   Columns read CODEMBALAGEM, CODPROD, CODPROMO, SEQUENCIA.
*/
SELECT IONV_PROMO.CODEMBALAGEM, IONV_PROMO.CODPROD, IONV_PROMO.CODPROMO, IONV_PROMO.SEQUENCIA
FROM IONV_PROMO
WHERE 1 = 1;
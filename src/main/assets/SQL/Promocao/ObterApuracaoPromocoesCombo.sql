/* Promocao/ObterApuracaoPromocoesCombo.sql
   Read by PromocaoDao.java:379 getApuracaoCombo.
   Columns read QTDINSERIDA.
*/
SELECT IONV_PROMO.QTDINSERIDA
FROM IONV_PROMO
WHERE 1 = 1;
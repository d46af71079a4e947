/* Promocao/IniciarProcessamentoPromocoesAutomatica.sql
   Read by PromocaoDao.java:114 startAutomaticProcessing.
*/
INSERT INTO TEMP_PROMO (CODPROD)
SELECT IONV_PROMO.CODPROD
FROM IONV_PROMO
WHERE 1 = 1;
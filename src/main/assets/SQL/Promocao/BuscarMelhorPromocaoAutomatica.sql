/* Promocao/BuscarMelhorPromocaoAutomatica.sql
   Read by PromocaoDao.java:598 buscarMelhorPromocaoAutomatica.
   Columns read CODPROMO.
*/
SELECT IONV_PROMO.CODPROMO
FROM IONV_PROMO
WHERE 1 = 1;
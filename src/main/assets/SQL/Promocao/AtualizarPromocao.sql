/* Promocao/AtualizarPromocao.sql
   Read by PromocaoDao.java:447 updatePromocao.
   Parameters CODPROMO.
*/
UPDATE IONV_PROMO
SET CODPROMO = :CODPROMO
WHERE 1 = 1;
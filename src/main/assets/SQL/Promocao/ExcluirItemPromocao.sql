/* Promocao/ExcluirItemPromocao.sql
   Read by PromocaoDao.java:566 excluirItemPromocao.
   Parameters CODPROD.
*/
DELETE FROM IONV_PROMO_ITENS
WHERE 1 = 1
  AND CODPROD = :CODPROD;
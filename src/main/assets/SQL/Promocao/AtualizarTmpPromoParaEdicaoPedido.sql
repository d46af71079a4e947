/* Promocao/AtualizarTmpPromoParaEdicaoPedido.sql
   Read by PromocaoDao.java:511 updateTmpForEdicao.
*/
UPDATE IONV_PROMO
SET STATUS = STATUS
WHERE 1 = 1
  /**{ION#MATCH_REPLACE}**/
  /**{ION#MATCH_REPLACE_CAMPANHAS}**/;
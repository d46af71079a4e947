/* Promocao/AtualizarTmpPromoParaEdicaoPedido.sql
   Read by PromocaoDao.java:511 updateTmpForEdicao.
   The caller puts the comparison of the promotion's plan term with the order's (PRAZOMEDIO) in the
   marker: >= when the policies use the plan's maximum term, else <=.
*/
UPDATE IONV_PROMO
SET STATUS = STATUS
WHERE 1 = 1
  AND (IFNULL(IONV_PROMO.NUMDIASPLPAG, 0) = 0 OR IONV_PROMO.NUMDIASPLPAG /**{ION#MATCH_REPLACE}**/ :PRAZOMEDIO)
  /**{ION#MATCH_REPLACE_CAMPANHAS}**/;
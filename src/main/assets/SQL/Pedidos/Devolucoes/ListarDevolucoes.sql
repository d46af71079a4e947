/* Pedidos/Devolucoes/ListarDevolucoes.sql
   Read by PedidoDao.java:346 listDevolucoes.
   Parameters codvendedor, datafim, datainicio.
   Columns read codcli, codfilial, codvendedor, dtemissao, motivo, numdevolucao, numnota, numpedido, razaosocial, vldevolucao.
   A row of IONV_DEVOLUCOES is one returned item with its return's columns, its vldevolucao the unit value (the items
   screen, PedidoDevolucaoItemAdapter, totals vldevolucao x qt): one return per numdevolucao, its value the items' sum.
*/
SELECT IONV_DEVOLUCOES.codcli, IONV_DEVOLUCOES.codfilial, IONV_DEVOLUCOES.codvendedor, IONV_DEVOLUCOES.dtemissao, IONV_DEVOLUCOES.motivo, IONV_DEVOLUCOES.numdevolucao, IONV_DEVOLUCOES.numnota, IONV_DEVOLUCOES.numpedido, IONV_DEVOLUCOES.razaosocial, SUM(IONV_DEVOLUCOES.vldevolucao * IONV_DEVOLUCOES.qt) AS vldevolucao
FROM IONV_DEVOLUCOES
LEFT JOIN IONV_CLIENTES ON IONV_CLIENTES.CODCLI = IONV_DEVOLUCOES.codcli
WHERE 1 = 1
  AND (:codvendedor = '' OR IONV_DEVOLUCOES.CODVENDEDOR = :codvendedor)
  AND IONV_DEVOLUCOES.DATA <= :datafim
  AND IONV_DEVOLUCOES.DATA >= :datainicio
  /**ION#MATCH_REPLACE_CODCLI**/
  AND (IONV_DEVOLUCOES.DESCRICAO LIKE '%:FILTER_VALUE%')
GROUP BY IONV_DEVOLUCOES.numdevolucao
ORDER BY IONV_DEVOLUCOES.dtemissao DESC;
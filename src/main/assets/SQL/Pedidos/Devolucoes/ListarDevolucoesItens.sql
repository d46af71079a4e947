/* Pedidos/Devolucoes/ListarDevolucoesItens.sql
   Read by PedidoDao.java:314 listDevolucaoItens.
   Parameters numdevolucao.
   Columns read codembalagem, codprod, descricao, embalagem, qt, vldevolucao.
*/
SELECT IONV_DEVOLUCOES.codembalagem, IONV_DEVOLUCOES.codprod, IONV_DEVOLUCOES.descricao, IONV_DEVOLUCOES.embalagem, IONV_DEVOLUCOES.qt, IONV_DEVOLUCOES.vldevolucao
FROM IONV_DEVOLUCOES
WHERE 1 = 1
  AND IONV_DEVOLUCOES.NUMDEVOLUCAO = :numdevolucao
  AND (IONV_DEVOLUCOES.DESCRICAO LIKE '%:FILTER_VALUE%');
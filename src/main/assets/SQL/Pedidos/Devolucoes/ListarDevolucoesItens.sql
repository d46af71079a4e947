/* Pedidos/Devolucoes/ListarDevolucoesItens.sql
   Read by PedidoDao.java:314 listDevolucaoItens.
   Parameters numdevolucao.
   Columns read codembalagem, codprod, descricao, embalagem, qt, vldevolucao.
   The item's name is its product's (IONV_DEVOLUCOES.DESCRICAO is the text the returns list searches).
*/
SELECT IONV_DEVOLUCOES.codembalagem, IONV_DEVOLUCOES.codprod, IONV_PRODUTOS.DESCRICAO AS descricao, IONV_DEVOLUCOES.embalagem, IONV_DEVOLUCOES.qt, IONV_DEVOLUCOES.vldevolucao
FROM IONV_DEVOLUCOES
LEFT JOIN IONV_PRODUTOS ON IONV_PRODUTOS.CODPROD = IONV_DEVOLUCOES.codprod
WHERE 1 = 1
  AND IONV_DEVOLUCOES.NUMDEVOLUCAO = :numdevolucao
  AND (IFNULL(IONV_PRODUTOS.DESCRICAO, '') LIKE '%:FILTER_VALUE%');

/* ClienteColetasEstoque/ListColetasRecentes.sql
   Read by ColetaRepository.java:130 listRecentColetas.
   Parameters CODCLI, CODEMBALAGEM, CODPROD.
   Columns read coleta_date, coleta_id, dt_fim_estoque, qt_estoque, qt_sugestao.
*/
SELECT ION$COLETAS_ESTOQUE.coleta_date, ION$COLETAS_ESTOQUE.coleta_id, ION$COLETAS_ESTOQUE.dt_fim_estoque, ION$COLETAS_ESTOQUE.qt_estoque, ION$COLETAS_ESTOQUE.qt_sugestao
FROM ION$COLETAS_ESTOQUE
WHERE 1 = 1
  AND ION$COLETAS_ESTOQUE.CODCLI = :CODCLI
  AND ION$COLETAS_ESTOQUE.CODEMBALAGEM = :CODEMBALAGEM
  AND ION$COLETAS_ESTOQUE.CODPROD = :CODPROD;
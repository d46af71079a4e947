/* ClienteColetasEstoque/ListColetasHistoricoItens.sql
   Read by ColetaRepository.java:188 listHistoricoItens.
   Parameters coleta_id.
   Columns read codembalagem, codprod, descricao, dt_fim_estoque, embalagem, qt_estoque.
*/
SELECT ION$COLETAS_ESTOQUE.codembalagem, ION$COLETAS_ESTOQUE.codprod, ION$COLETAS_ESTOQUE.descricao, ION$COLETAS_ESTOQUE.dt_fim_estoque, ION$COLETAS_ESTOQUE.embalagem, ION$COLETAS_ESTOQUE.qt_estoque
FROM ION$COLETAS_ESTOQUE
WHERE 1 = 1
  AND ION$COLETAS_ESTOQUE.COLETA_ID = :coleta_id;
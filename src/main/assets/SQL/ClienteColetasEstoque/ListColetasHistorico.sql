/* ClienteColetasEstoque/ListColetasHistorico.sql
   Read by ColetaRepository.java:161 listHistoricoColetas.
   Parameters dtfim, dtinicio.
   Columns read codcli, coleta_date, coleta_id, fantasia, razaosocial.
*/
SELECT ION$COLETAS_ESTOQUE.codcli, ION$COLETAS_ESTOQUE.coleta_date, ION$COLETAS_ESTOQUE.coleta_id, ION$COLETAS_ESTOQUE.fantasia, ION$COLETAS_ESTOQUE.razaosocial
FROM ION$COLETAS_ESTOQUE
WHERE 1 = 1
  AND ION$COLETAS_ESTOQUE.DATA <= :dtfim
  AND ION$COLETAS_ESTOQUE.DATA >= :dtinicio;
/* ClienteColetasEstoque/LoadColeta.sql
   Read by ColetaRepository.java:64 countCollectedItems, ColetaRepository.java:91 getOrCreateColetaId.
   Parameters codcli, coleta_date.
   Columns read itens_coletados, coleta_id.
*/
SELECT ION$COLETAS_ESTOQUE.itens_coletados, ION$COLETAS_ESTOQUE.coleta_id
FROM ION$COLETAS_ESTOQUE
WHERE 1 = 1
  AND ION$COLETAS_ESTOQUE.CODCLI = :codcli
  AND ION$COLETAS_ESTOQUE.COLETA_DATE = :coleta_date;
/* ClienteColetasEstoque/LoadColeta.sql
   Read by ColetaRepository.java:64 countCollectedItems, ColetaRepository.java:91 getOrCreateColetaId.
   Parameters codcli, coleta_date.
   Columns read itens_coletados, coleta_id.
   The client's collection of that day, with the number of products collected in it.
*/
SELECT ION$COLETAS_ESTOQUE.coleta_id,
       (SELECT COUNT(DISTINCT ITEM.codprod) FROM ION$COLETAS_ESTOQUE ITEM
        WHERE ITEM.coleta_id = ION$COLETAS_ESTOQUE.coleta_id AND ITEM.codprod IS NOT NULL) AS itens_coletados
FROM ION$COLETAS_ESTOQUE
WHERE 1 = 1
  AND ION$COLETAS_ESTOQUE.CODCLI = :codcli
  AND date(ION$COLETAS_ESTOQUE.COLETA_DATE) = date(:coleta_date);

/* Adds the products of the client's last stock collection (ION$COLETAS_ESTOQUE) that are not yet
   suggested. */
INSERT INTO TEMP_SUGESTOES_PEDIDO (CODPROD, CODEMBALAGEM, DESCRICAO, QTDE, PUNIT, ORIGEM, PRIORITARIA, NIVELALERTA)
SELECT C.codprod,
       C.codembalagem,
       C.descricao,
       C.qt_estoque,
       0,
       'COLETA',
       'N',
       0
FROM ION$COLETAS_ESTOQUE C
WHERE C.coleta_id = (SELECT MAX(L.coleta_id) FROM ION$COLETAS_ESTOQUE L WHERE L.codcli = C.codcli)
  AND NOT EXISTS (SELECT 1 FROM TEMP_SUGESTOES_PEDIDO S WHERE S.CODPROD = C.codprod);
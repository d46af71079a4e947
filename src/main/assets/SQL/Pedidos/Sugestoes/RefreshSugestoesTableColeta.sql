/* Adds the products of the order's client's latest stock collection (ION$COLETAS_ESTOQUE: the collection's row
   carries the client, its products' rows the collection's id) that are not yet suggested, the last count of each.
   Then marks the suggested products (mask 8192) in the order's product search table, built before the suggestions,
   for the table's "pedido sugerido" filter. */
INSERT INTO TEMP_SUGESTOES_PEDIDO (CODPROD, CODEMBALAGEM, DESCRICAO, QTDE, PUNIT, ORIGEM, PRIORITARIA, NIVELALERTA)
SELECT C.codprod,
       C.codembalagem,
       P.DESCRICAO,
       C.qt_estoque,
       0,
       'COLETA',
       'N',
       0
FROM ION$COLETAS_ESTOQUE C
INNER JOIN IONV_PRODUTOS P ON P.CODPROD = C.codprod
WHERE C.rowid IN (SELECT MAX(I.rowid)
                  FROM ION$COLETAS_ESTOQUE I
                  WHERE I.coleta_id = (SELECT L.coleta_id FROM ION$COLETAS_ESTOQUE L
                                       WHERE L.codcli = :CODCLI ORDER BY L.coleta_date DESC LIMIT 1)
                  GROUP BY I.codprod, I.codembalagem)
  AND NOT EXISTS (SELECT 1 FROM TEMP_SUGESTOES_PEDIDO S WHERE S.CODPROD = C.codprod);
UPDATE TEMP_SEARCH_PRODUTOS SET MSK = MSK | 8192
WHERE CODPROD IN (SELECT CODPROD FROM TEMP_SUGESTOES_PEDIDO);

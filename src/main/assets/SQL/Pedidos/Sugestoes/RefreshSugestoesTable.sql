/* Adds the suggestions of the order's client from its product mix (IONV_CLIENTES_PRODUTOS), for
   the priority given (run once with N and once with Y). With abaterVenda = S the quantity already
   bought in the client's orders of the order's month (DATA, PedidoBLL.loadPrecoFilters: today for an order without a
   date) is taken off the suggested quantity,
   consumidor_final (Y/N) keeps the mix lines meant for final consumers or the others. */
INSERT INTO TEMP_SUGESTOES_PEDIDO (CODPROD, CODEMBALAGEM, DESCRICAO, QTDE, PUNIT, ORIGEM, PRIORITARIA, NIVELALERTA)
SELECT CP.CODPROD,
       CP.CODEMBALAGEM,
       P.DESCRICAO,
       MAX(CP.QTDE - CASE WHEN :abaterVenda = 'S' THEN IFNULL((SELECT SUM(I.QT)
                                                               FROM IONV_HISTPED H
                                                               INNER JOIN IONV_HISTPED_ITENS I ON I.NUMPEDIDO = H.NUMPEDIDO
                                                               WHERE H.CODCLI = CP.CODCLI
                                                                 AND I.CODPROD = CP.CODPROD
                                                                 AND date(H.DTEMISSAO) >= date(:DATA, 'start of month')), 0)
                           ELSE 0 END, 0) AS QTDE,
       CP.PUNIT,
       'MIX' AS ORIGEM,
       CP.PRIORITARIA,
       CP.NIVELALERTA
FROM IONV_CLIENTES_PRODUTOS CP
INNER JOIN IONV_PRODUTOS P ON P.CODPROD = CP.CODPROD
WHERE CP.CODCLI = :CODCLI
  AND IFNULL(CP.PRIORITARIA, 'N') = :prioritaria
  AND IFNULL(CP.CONSUMIDOR_FINAL, :consumidor_final) = :consumidor_final
GROUP BY CP.CODPROD, CP.CODEMBALAGEM;
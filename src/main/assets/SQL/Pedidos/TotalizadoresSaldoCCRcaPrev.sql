/* Pedidos/TotalizadoresSaldoCCRcaPrev.sql (PedidoDao.loadSaldoRcaPrev, PedidoBLL.calcSaldoRca): the seller's orders
   not yet sent (PE, BE) with the totals that move the seller's current account, bonus items apart
   (items BONIFICADO = 'Y', unit prices times quantity), and the seller's current account balance
   (VLSALDO, the same on every row). */
SELECT H.PEDIDO_ID,
       IFNULL(H.PVENDASEMIMPOSTOS, 0) AS PVENDASEMIMPOSTOS,
       IFNULL(H.PBASECC, 0) AS PBASECC,
       IFNULL((SELECT SUM(I.PBASECC * I.QTDE) FROM ION$PEDIDOS_ITEMS I WHERE I.PEDIDO_ID = H.PEDIDO_ID AND I.BONIFICADO = 'Y'), 0) AS PBASECCBNF,
       IFNULL(H.PVENDA, 0) AS PVENDA,
       IFNULL((SELECT SUM(I.PVENDA * I.QTDE) FROM ION$PEDIDOS_ITEMS I WHERE I.PEDIDO_ID = H.PEDIDO_ID AND I.BONIFICADO = 'Y'), 0) AS PVENDABNF,
       IFNULL((SELECT CC.VLSALDO FROM IONV_CONTACORRENTE_MOV CC WHERE CC.CODVENDEDOR = H.CODVENDEDOR ORDER BY CC.SEQ DESC LIMIT 1), 0) AS VLSALDO
FROM ION$PEDIDOS_HEADER H
WHERE H.CODVENDEDOR = :CODVENDEDOR
  AND H.STATUS IN ('PE', 'BE');
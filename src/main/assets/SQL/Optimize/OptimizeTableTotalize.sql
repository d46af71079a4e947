/* Optimize/OptimizeTableTotalize.sql (OptimizeDao.optimizeTotalize): how many rows the OptimizeTable*
   scripts still have to remove; the optimizer repeats them until this reaches 0. */
SELECT (SELECT COUNT(*) FROM ION$PEDIDOS_HEADER WHERE DATA < datetime('now', :DAYS) AND IFNULL(STATUS, '') NOT IN ('PE', 'BE', 'TM'))
     + (SELECT COUNT(*) FROM ION$PEDIDOS_ITEMS I LEFT JOIN ION$PEDIDOS_HEADER H ON H.PEDIDO_ID = I.PEDIDO_ID WHERE H.PEDIDO_ID IS NULL)
     + (SELECT COUNT(*) FROM ION$APPOINTMENTS WHERE DTCOMPROMISSO < datetime('now', :DAYS))
     + (SELECT COUNT(*) FROM ION$CLIENTS WHERE CLIENT_DATE < datetime('now', :DAYS) AND CLIENT_STATUS IN ('EN', 'A'))
     + (SELECT COUNT(*) FROM ION$CRITICAS WHERE CRITICA_DATE < datetime('now', :DAYS)) AS TOTAL;
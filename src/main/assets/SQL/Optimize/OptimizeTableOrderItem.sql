/* Optimize/OptimizeTableOrderItem.sql (OptimizeDao.runOptimize; :DAYS is "-N day", :LIMIT the batch size).
   Removes the items of orders that no longer exist. */
DELETE FROM ION$PEDIDOS_ITEMS
WHERE ROWID IN (SELECT I.ROWID FROM ION$PEDIDOS_ITEMS I
                LEFT JOIN ION$PEDIDOS_HEADER H ON H.PEDIDO_ID = I.PEDIDO_ID
                WHERE H.PEDIDO_ID IS NULL
                LIMIT :LIMIT);
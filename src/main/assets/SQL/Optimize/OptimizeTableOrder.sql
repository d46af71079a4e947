/* Optimize/OptimizeTableOrder.sql (OptimizeDao.runOptimize; :DAYS is "-N day", :LIMIT the batch size).
   Removes orders older than the kept days that are no longer waiting to be sent (not PE, BE or TM). */
DELETE FROM ION$PEDIDOS_HEADER
WHERE ROWID IN (SELECT ROWID FROM ION$PEDIDOS_HEADER
                WHERE DATA < datetime('now', :DAYS)
                  AND IFNULL(STATUS, '') NOT IN ('PE', 'BE', 'TM')
                LIMIT :LIMIT);
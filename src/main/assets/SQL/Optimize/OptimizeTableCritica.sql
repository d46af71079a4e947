/* Optimize/OptimizeTableCritica.sql (OptimizeDao.runOptimize; :DAYS is "-N day", :LIMIT the batch size).
   Removes validation results older than the kept days. */
DELETE FROM ION$CRITICAS
WHERE ROWID IN (SELECT ROWID FROM ION$CRITICAS
                WHERE CRITICA_DATE < datetime('now', :DAYS)
                LIMIT :LIMIT);
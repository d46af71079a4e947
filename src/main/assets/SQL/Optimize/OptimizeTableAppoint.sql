/* Optimize/OptimizeTableAppoint.sql (OptimizeDao.runOptimize; :DAYS is "-N day", :LIMIT the batch size).
   Removes appointments dated before the kept days. */
DELETE FROM ION$APPOINTMENTS
WHERE ROWID IN (SELECT ROWID FROM ION$APPOINTMENTS
                WHERE DTCOMPROMISSO < datetime('now', :DAYS)
                LIMIT :LIMIT);
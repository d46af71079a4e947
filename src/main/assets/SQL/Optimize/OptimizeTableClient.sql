/* Optimize/OptimizeTableClient.sql (OptimizeDao.runOptimize; :DAYS is "-N day", :LIMIT the batch size).
   Removes new or changed clients older than the kept days that the server has already taken (EN sent, A accepted). */
DELETE FROM ION$CLIENTS
WHERE ROWID IN (SELECT ROWID FROM ION$CLIENTS
                WHERE CLIENT_DATE < datetime('now', :DAYS)
                  AND CLIENT_STATUS IN ('EN', 'A')
                LIMIT :LIMIT);
/* Closes the user's vacation periods that have ended. */
UPDATE ION$FERIAS
SET STATUS = 'FN'
WHERE USER_ID = :pUSER_ID
  AND STATUS <> 'FN'
  AND DTFIM < datetime('now', 'localtime');
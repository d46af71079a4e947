/* Start of the next vacation period not finished, as 'yyyy-MM-dd HH:mm:ss'. */
SELECT MIN(DTINICIO) AS DATA
FROM ION$FERIAS
WHERE STATUS <> 'FN'
  AND DTFIM >= datetime('now', 'localtime');
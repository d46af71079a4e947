/* The current vacation period: the one begun and not finished that ends last. */
SELECT CODFERIAS, STATUS, DTINICIO, DTFIM
FROM ION$FERIAS
WHERE STATUS <> 'FN'
  AND DTINICIO <= datetime('now', 'localtime')
ORDER BY DTFIM DESC
LIMIT 1;
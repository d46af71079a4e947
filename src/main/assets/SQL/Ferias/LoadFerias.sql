/* The current vacation period: the one not finished that ends last. */
SELECT CODFERIAS, STATUS, DTINICIO, DTFIM
FROM ION$FERIAS
WHERE STATUS <> 'FN'
ORDER BY DTFIM DESC
LIMIT 1;
/* VendedorPerformance/LoadVendedorPerformancePositivacao.sql
   Read by VendedorPerformanceDao.java:73 loadPositivacao: the period's totals (as LoadVendedorPerformance.sql).
   Rows of the profitability calculation type TIPOCALCLUCR the service binds (IONV_TIPO_CALCULO_APRESENTACAO_PERC_LUCRATIVIDADE; '' any).
   Columns read clientes_positivados, clientes_positivados_delta, codvendedor, data, mix_positivado, mix_positivado_delta, total_pedidos, total_pedidos_prazo.
*/
SELECT IFNULL(SUM(IONV_VENDEDOR_PERFORMANCE.clientes_positivados), 0) AS clientes_positivados, MAX(IONV_VENDEDOR_PERFORMANCE.clientes_positivados_delta) AS clientes_positivados_delta, MAX(IONV_VENDEDOR_PERFORMANCE.codvendedor) AS codvendedor, MAX(IONV_VENDEDOR_PERFORMANCE.data) AS data, IFNULL(SUM(IONV_VENDEDOR_PERFORMANCE.mix_positivado), 0) AS mix_positivado, MAX(IONV_VENDEDOR_PERFORMANCE.mix_positivado_delta) AS mix_positivado_delta, IFNULL(SUM(IONV_VENDEDOR_PERFORMANCE.total_pedidos), 0) AS total_pedidos, IFNULL(SUM(IONV_VENDEDOR_PERFORMANCE.total_pedidos_prazo), 0) AS total_pedidos_prazo
FROM IONV_VENDEDOR_PERFORMANCE
WHERE IONV_VENDEDOR_PERFORMANCE.data BETWEEN :DATAINICIO AND :DATAFIM
  AND (:TIPOCALCLUCR = '' OR IONV_VENDEDOR_PERFORMANCE.TIPOCALCLUCR = :TIPOCALCLUCR)
  /**REPLACE_CODFILIAIS**/
HAVING COUNT(*) > 0;

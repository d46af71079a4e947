/* VendedorPerformance/ListVendedorPerformancePositivacao.sql
   Read by VendedorPerformanceDao.java:142 listPositivacao: one row a day of the period (the positivação chart's points).
   Rows of the profitability calculation type TIPOCALCLUCR the service binds (IONV_TIPO_CALCULO_APRESENTACAO_PERC_LUCRATIVIDADE; '' any).
   Columns read clientes_positivados, clientes_positivados_delta, codvendedor, data, mix_positivado, mix_positivado_delta, total_pedidos, total_pedidos_prazo.
*/
SELECT IONV_VENDEDOR_PERFORMANCE.clientes_positivados, IONV_VENDEDOR_PERFORMANCE.clientes_positivados_delta, IONV_VENDEDOR_PERFORMANCE.codvendedor, IONV_VENDEDOR_PERFORMANCE.data, IONV_VENDEDOR_PERFORMANCE.mix_positivado, IONV_VENDEDOR_PERFORMANCE.mix_positivado_delta, IONV_VENDEDOR_PERFORMANCE.total_pedidos, IONV_VENDEDOR_PERFORMANCE.total_pedidos_prazo
FROM IONV_VENDEDOR_PERFORMANCE
WHERE IONV_VENDEDOR_PERFORMANCE.data BETWEEN :DATAINICIO AND :DATAFIM
  AND (:TIPOCALCLUCR = '' OR IONV_VENDEDOR_PERFORMANCE.TIPOCALCLUCR = :TIPOCALCLUCR)
  :CODFILIAIS
ORDER BY IONV_VENDEDOR_PERFORMANCE.data;
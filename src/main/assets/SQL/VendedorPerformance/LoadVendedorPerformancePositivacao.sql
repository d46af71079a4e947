/* VendedorPerformance/LoadVendedorPerformancePositivacao.sql
   Read by VendedorPerformanceDao.java:73 loadPositivacao.
   Columns read clientes_positivados, clientes_positivados_delta, codvendedor, data, mix_positivado, mix_positivado_delta, total_pedidos, total_pedidos_prazo.
*/
SELECT IONV_VENDEDOR_PERFORMANCE.clientes_positivados, IONV_VENDEDOR_PERFORMANCE.clientes_positivados_delta, IONV_VENDEDOR_PERFORMANCE.codvendedor, IONV_VENDEDOR_PERFORMANCE.data, IONV_VENDEDOR_PERFORMANCE.mix_positivado, IONV_VENDEDOR_PERFORMANCE.mix_positivado_delta, IONV_VENDEDOR_PERFORMANCE.total_pedidos, IONV_VENDEDOR_PERFORMANCE.total_pedidos_prazo
FROM IONV_VENDEDOR_PERFORMANCE
WHERE IONV_VENDEDOR_PERFORMANCE.data BETWEEN :DATAINICIO AND :DATAFIM
  /**REPLACE_CODFILIAIS**/;
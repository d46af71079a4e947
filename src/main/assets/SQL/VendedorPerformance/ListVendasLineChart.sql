/* VendedorPerformance/ListVendasLineChart.sql
   Read by VendedorPerformanceDao.java:173 listSalesByDay.
   Columns read DATA, VALOR.
*/
SELECT IONV_VENDEDOR_PERFORMANCE.DATA, IONV_VENDEDOR_PERFORMANCE.VALOR
FROM IONV_VENDEDOR_PERFORMANCE
WHERE 1 = 1;
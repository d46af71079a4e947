/* PeriodoVenda/ListPeriodoVenda.sql
   Read by PeriodoVendaDao.java:22 listPeriodos.
   Columns read DATA_INICIO, DATA_TERMINO, PERIODO_ID.
   The caller appends its LIMIT: the latest periods first, no closing semicolon.
*/
SELECT IONV_PERIODOS_VENDA.DATA_INICIO, IONV_PERIODOS_VENDA.DATA_TERMINO, IONV_PERIODOS_VENDA.PERIODO_ID
FROM IONV_PERIODOS_VENDA
WHERE 1 = 1
ORDER BY IONV_PERIODOS_VENDA.PERIODO_ID DESC
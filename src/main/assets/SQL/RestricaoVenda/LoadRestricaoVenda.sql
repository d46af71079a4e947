/* RestricaoVenda/LoadRestricaoVenda.sql
   Read by RestricaoVendaDao.java:27 listRestricoesVenda.
   Columns read codrestricao, motivo.
*/
SELECT IONV_RESTRICOES_VENDA.codrestricao, IONV_RESTRICOES_VENDA.motivo
FROM IONV_RESTRICOES_VENDA
WHERE 1 = 1;
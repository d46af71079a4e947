/* Cliente/CountClientesAtivos.sql
   Read by ClienteDao.java:274 countClientesAtivos: the portfolio's clients that bought within the last
   ION_NUM_DIAS_CLIENTE_ATIVO days ("Clientes ativos" of Atividades' Positivação), by their last purchase DTULTCOMP.
   Parameters days (the day offset, e.g. '-150 day').
*/
SELECT COUNT(*)
FROM IONV_CLIENTES
WHERE 1 = 1
  AND julianday(IONV_CLIENTES.DTULTCOMP) >= julianday('now', 'localtime', :days);
/* DiasUteisAtendimento/ListFiliaisDiaUtil.sql
   Read by DiasUteisAtendimentoDao.java:17 listFiliaisDiaUtil.
   Columns read codfilial.
*/
SELECT IONV_DIAS_UTEIS_ATENDIMENTO.codfilial
FROM IONV_DIAS_UTEIS_ATENDIMENTO
WHERE 1 = 1;
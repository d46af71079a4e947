/* DiasUteisAtendimento/VerificaDiasUteisLocalidade.sql
   Read by DiasUteisAtendimentoDao.java:39 isDiaUtilLocalidade.
*/
SELECT COUNT(*)
FROM IONV_DIAS_UTEIS_ATENDIMENTO
WHERE 1 = 1;
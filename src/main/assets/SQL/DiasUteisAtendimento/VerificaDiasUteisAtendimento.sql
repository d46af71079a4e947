/* DiasUteisAtendimento/VerificaDiasUteisAtendimento.sql
   Read by DiasUteisAtendimentoDao.java:31 isDiaUtilAtendimento.
*/
SELECT COUNT(*)
FROM IONV_DIAS_UTEIS_ATENDIMENTO
WHERE 1 = 1;
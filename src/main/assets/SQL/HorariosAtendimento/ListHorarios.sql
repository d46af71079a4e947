/* HorariosAtendimento/ListHorarios.sql
   Read by HorarioAtendimentoDao.java:23 listHorarios.
   Parameters codfilial, dia_semana.
   Columns read codfilial, dia_semana, ft01, ft02, it01, it02.
*/
SELECT IONV_HORARIOS_ATENDIMENTO.codfilial, IONV_HORARIOS_ATENDIMENTO.dia_semana, IONV_HORARIOS_ATENDIMENTO.ft01, IONV_HORARIOS_ATENDIMENTO.ft02, IONV_HORARIOS_ATENDIMENTO.it01, IONV_HORARIOS_ATENDIMENTO.it02
FROM IONV_HORARIOS_ATENDIMENTO
WHERE 1 = 1
  AND IONV_HORARIOS_ATENDIMENTO.CODFILIAL = :codfilial
  AND IONV_HORARIOS_ATENDIMENTO.DIA_SEMANA = :dia_semana;
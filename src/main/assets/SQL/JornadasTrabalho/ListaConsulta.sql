/* JornadasTrabalho/ListaConsulta.sql
   Read by JornadaTrabalhoRepository.java:30 listJornadas.
   Parameters end, start.
   Columns read codvendedor, company_id, customer_id, finish_time, journey_id, start_time, user_id.
*/
SELECT ION$JORNADAS_TRABALHO.codvendedor, ION$JORNADAS_TRABALHO.company_id, ION$JORNADAS_TRABALHO.customer_id, ION$JORNADAS_TRABALHO.finish_time, ION$JORNADAS_TRABALHO.journey_id, ION$JORNADAS_TRABALHO.start_time, ION$JORNADAS_TRABALHO.user_id
FROM ION$JORNADAS_TRABALHO
WHERE 1 = 1
  AND ION$JORNADAS_TRABALHO.DATA <= :end
  AND ION$JORNADAS_TRABALHO.DATA >= :start;
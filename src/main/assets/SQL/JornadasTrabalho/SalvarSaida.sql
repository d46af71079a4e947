/* JornadasTrabalho/SalvarSaida.sql
   Read by JornadaTrabalhoRepository.java:84 saveSaida.
   Parameters finish_time, journey_id.
*/
INSERT OR REPLACE INTO ION$JORNADAS_TRABALHO (FINISH_TIME, JOURNEY_ID)
VALUES (:finish_time, :journey_id);
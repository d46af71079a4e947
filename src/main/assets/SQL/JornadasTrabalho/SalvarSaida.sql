/* JornadasTrabalho/SalvarSaida.sql
   Read by JornadaTrabalhoRepository.java:84 saveSaida.
   Parameters finish_time, journey_id.
   Closes the open journey saved by SalvarEntrada.sql under the same journey_id.
*/
UPDATE ION$JORNADAS_TRABALHO
SET FINISH_TIME = :finish_time
WHERE JOURNEY_ID = :journey_id;

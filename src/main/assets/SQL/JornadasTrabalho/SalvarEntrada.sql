/* JornadasTrabalho/SalvarEntrada.sql
   Read by JornadaTrabalhoRepository.java:68 saveEntrada.
   Parameters codvendedor, company_id, customer_id, journey_id, start_time, user_id.
   DATA is the entry time, which ListaConsulta.sql filters on.
*/
INSERT OR REPLACE INTO ION$JORNADAS_TRABALHO (CODVENDEDOR, COMPANY_ID, CUSTOMER_ID, JOURNEY_ID, START_TIME, DATA, USER_ID)
VALUES (:codvendedor, :company_id, :customer_id, :journey_id, :start_time, :start_time, :user_id);

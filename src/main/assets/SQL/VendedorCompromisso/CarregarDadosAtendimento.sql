/* VendedorCompromisso/CarregarDadosAtendimento.sql
   Read by AppointmentDao.java:355 loadAtendimentoData.
   Parameters compromisso_id.
   Columns read request_data, request_id.
*/
SELECT ION$APPOINTMENTS.request_data, ION$APPOINTMENTS.request_id
FROM ION$APPOINTMENTS
WHERE 1 = 1
  AND ION$APPOINTMENTS.COMPROMISSO_ID = :compromisso_id;
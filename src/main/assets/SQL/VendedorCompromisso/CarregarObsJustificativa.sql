/* VendedorCompromisso/CarregarObsJustificativa.sql
   Read by AppointmentDao.java:580 loadJustificativa.
   Parameters REQUEST_ID.
   Columns read JustifyID, RequestID, codmotivo, descricao, request_data, request_id, request_obs.
*/
SELECT ION$APPOINTMENTS.JustifyID, ION$APPOINTMENTS.RequestID, ION$APPOINTMENTS.codmotivo, ION$APPOINTMENTS.descricao, ION$APPOINTMENTS.request_data, ION$APPOINTMENTS.request_id, ION$APPOINTMENTS.request_obs
FROM ION$APPOINTMENTS
WHERE 1 = 1
  AND ION$APPOINTMENTS.REQUEST_ID = :REQUEST_ID;
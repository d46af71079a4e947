/* VendedorCompromisso/CarregarDadosCoordenadas.sql
   Read by AppointmentDao.java:543 loadCoordenadas.
   Parameters compromisso_id.
   Columns read latitude, longitude.
*/
SELECT ION$APPOINTMENTS.latitude, ION$APPOINTMENTS.longitude
FROM ION$APPOINTMENTS
WHERE 1 = 1
  AND ION$APPOINTMENTS.COMPROMISSO_ID = :compromisso_id;
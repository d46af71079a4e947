/* VendedorCompromisso/ContarCompromissosSolicitados.sql
   Read by AppointmentDao.java:638 countCompromissosSolicitados.
   Parameters DTCOMPROMISSO.
*/
SELECT COUNT(*)
FROM ION$APPOINTMENTS
WHERE 1 = 1
  AND ION$APPOINTMENTS.DTCOMPROMISSO = :DTCOMPROMISSO;
/* VendedorCompromisso/ContarCompromissosDoDia.sql
   Read by AppointmentDao.java:630 countCompromissosDoDia: the appointments of today.
*/
SELECT COUNT(*)
FROM ION$APPOINTMENTS
WHERE date(ION$APPOINTMENTS.DTCOMPROMISSO) = date('now', 'localtime');
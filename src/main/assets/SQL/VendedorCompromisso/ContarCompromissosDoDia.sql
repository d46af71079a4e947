/* VendedorCompromisso/ContarCompromissosDoDia.sql
   Read by AppointmentDao.java:630 countCompromissosDoDia.
*/
SELECT COUNT(*)
FROM ION$APPOINTMENTS
WHERE 1 = 1;
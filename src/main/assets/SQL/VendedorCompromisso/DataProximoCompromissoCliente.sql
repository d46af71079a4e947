/* VendedorCompromisso/DataProximoCompromissoCliente.sql
   Read by AppointmentDao.java:230 getNextCompromissoDate.
   Parameters codcli.
   Columns read dtcompromisso.
*/
SELECT ION$APPOINTMENTS.dtcompromisso
FROM ION$APPOINTMENTS
WHERE 1 = 1
  AND ION$APPOINTMENTS.CODCLI = :codcli;
/* VendedorCompromisso/VerificaConflitoSequencia.sql
   Read by AppointmentDao.java:456 saveCompromisso.
   Parameters codcli, codvendedor, compromisso_id, dtcompromisso, ignore_coordinates, ignore_sequence, origem, sequencia, status.
*/
SELECT COUNT(*)
FROM ION$APPOINTMENTS
WHERE 1 = 1
  AND ION$APPOINTMENTS.CODCLI = :codcli
  AND ION$APPOINTMENTS.CODVENDEDOR = :codvendedor
  AND ION$APPOINTMENTS.COMPROMISSO_ID = :compromisso_id
  AND ION$APPOINTMENTS.DTCOMPROMISSO = :dtcompromisso
  AND ION$APPOINTMENTS.IGNORE_COORDINATES = :ignore_coordinates
  AND ION$APPOINTMENTS.IGNORE_SEQUENCE = :ignore_sequence
  AND ION$APPOINTMENTS.ORIGEM = :origem
  AND ION$APPOINTMENTS.SEQUENCIA = :sequencia
  AND ION$APPOINTMENTS.STATUS = :status;
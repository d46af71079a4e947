/* VendedorCompromisso/IncrementaSequenciaCompromissos.sql
   Read by AppointmentDao.java:465 saveCompromisso.
   Parameters codcli, codvendedor, compromisso_id, dtcompromisso, ignore_coordinates, ignore_sequence, origem, sequencia, status.
*/
UPDATE ION$APPOINTMENTS
SET DTCOMPROMISSO = :dtcompromisso, IGNORE_COORDINATES = :ignore_coordinates, IGNORE_SEQUENCE = :ignore_sequence, ORIGEM = :origem, STATUS = :status
WHERE 1 = 1
  AND CODCLI = :codcli
  AND CODVENDEDOR = :codvendedor
  AND COMPROMISSO_ID = :compromisso_id
  AND SEQUENCIA = :sequencia;
/* VendedorCompromisso/Salvar.sql
   Read by AppointmentDao.java:473 saveCompromisso.
   An appointment already on the device keeps its other columns (its client's data for the route).
   Parameters codcli, codvendedor, compromisso_id, dtcompromisso, ignore_coordinates, ignore_sequence, origem, sequencia, status.
*/
INSERT INTO ION$APPOINTMENTS (CODCLI, CODVENDEDOR, COMPROMISSO_ID, DTCOMPROMISSO, IGNORE_COORDINATES, IGNORE_SEQUENCE, ORIGEM, SEQUENCIA, STATUS)
VALUES (:codcli, :codvendedor, :compromisso_id, :dtcompromisso, :ignore_coordinates, :ignore_sequence, :origem, :sequencia, :status)
ON CONFLICT (COMPROMISSO_ID) DO UPDATE SET CODCLI = excluded.CODCLI, CODVENDEDOR = excluded.CODVENDEDOR, DTCOMPROMISSO = excluded.DTCOMPROMISSO,
  IGNORE_COORDINATES = excluded.IGNORE_COORDINATES, IGNORE_SEQUENCE = excluded.IGNORE_SEQUENCE, ORIGEM = excluded.ORIGEM,
  SEQUENCIA = excluded.SEQUENCIA, STATUS = excluded.STATUS;
/* VendedorCompromisso/Salvar.sql
   Read by AppointmentDao.java:473 saveCompromisso.
   Parameters codcli, codvendedor, compromisso_id, dtcompromisso, ignore_coordinates, ignore_sequence, origem, sequencia, status.
*/
INSERT OR REPLACE INTO ION$APPOINTMENTS (CODCLI, CODVENDEDOR, COMPROMISSO_ID, DTCOMPROMISSO, IGNORE_COORDINATES, IGNORE_SEQUENCE, ORIGEM, SEQUENCIA, STATUS)
VALUES (:codcli, :codvendedor, :compromisso_id, :dtcompromisso, :ignore_coordinates, :ignore_sequence, :origem, :sequencia, :status);
/* VendedorCompromisso/Validar.sql
   Read by AppointmentDao.java:252 validarCompromisso.
   Parameters ION_ROTEIRO_OBRIGA_SEQUENCIA ('Y': the route's order across days and within the day; 'D': day by day,
   any order within the day; 'N': not enforced), pCompromissoID.
   Counts the appointment when it exists and, with the order enforced, no earlier visit (of an earlier day, or with
   'Y' of the same day with a lower SEQUENCIA) is still to be made, unless it ignores the order.
*/
SELECT COUNT(*)
FROM ION$APPOINTMENTS
WHERE ION$APPOINTMENTS.COMPROMISSO_ID = :pCompromissoID
  AND (:ION_ROTEIRO_OBRIGA_SEQUENCIA NOT IN ('Y', 'D')
       OR IFNULL(ION$APPOINTMENTS.IGNORE_SEQUENCE, 'N') = 'S'
       OR NOT EXISTS (SELECT 1
                      FROM ION$APPOINTMENTS ANTERIOR
                      WHERE ANTERIOR.CODVENDEDOR = ION$APPOINTMENTS.CODVENDEDOR
                        AND ANTERIOR.STATUS = 'A'
                        AND (date(ANTERIOR.DTCOMPROMISSO) < date(ION$APPOINTMENTS.DTCOMPROMISSO)
                             OR (:ION_ROTEIRO_OBRIGA_SEQUENCIA = 'Y'
                                 AND date(ANTERIOR.DTCOMPROMISSO) = date(ION$APPOINTMENTS.DTCOMPROMISSO)
                                 AND ANTERIOR.SEQUENCIA < ION$APPOINTMENTS.SEQUENCIA))));

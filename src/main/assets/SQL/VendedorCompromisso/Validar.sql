/* VendedorCompromisso/Validar.sql
   Read by AppointmentDao.java:252 validarCompromisso.
   Parameters ION_ROTEIRO_OBRIGA_SEQUENCIA ('S' when the route's order is enforced), pCompromissoID.
   Counts the appointment when it exists and, with the order enforced, no earlier visit of the same day
   (lower SEQUENCIA) is still to be made, unless it ignores the order.
*/
SELECT COUNT(*)
FROM ION$APPOINTMENTS
WHERE ION$APPOINTMENTS.COMPROMISSO_ID = :pCompromissoID
  AND (:ION_ROTEIRO_OBRIGA_SEQUENCIA <> 'S'
       OR IFNULL(ION$APPOINTMENTS.IGNORE_SEQUENCE, 'N') = 'S'
       OR NOT EXISTS (SELECT 1
                      FROM ION$APPOINTMENTS ANTERIOR
                      WHERE ANTERIOR.CODVENDEDOR = ION$APPOINTMENTS.CODVENDEDOR
                        AND date(ANTERIOR.DTCOMPROMISSO) = date(ION$APPOINTMENTS.DTCOMPROMISSO)
                        AND ANTERIOR.STATUS = 'A'
                        AND ANTERIOR.SEQUENCIA < ION$APPOINTMENTS.SEQUENCIA));

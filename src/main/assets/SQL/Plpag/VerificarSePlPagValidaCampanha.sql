/* Plpag/VerificarSePlPagValidaCampanha.sql
   Read by PlpagRepository.java:412 isPlpagValidaCampanha.
   Counts the order's items whose campaign restricts the payment plans (restriction type 8, as
   CampanhaConsistencia reads IONV_CAMPANHAS_RESTRICAO) to others than CODPLPAG: valid when none.
*/
SELECT COUNT(*)
FROM ION$PEDIDOS_ITEMS_TEMP
WHERE 1 = 1
  AND ION$PEDIDOS_ITEMS_TEMP.PEDIDO_ID = :PEDIDO_ID
  AND EXISTS (SELECT 1 FROM IONV_CAMPANHAS_RESTRICAO R
              WHERE R.CODCAMPANHA = ION$PEDIDOS_ITEMS_TEMP.CODCAMPANHA AND R.TIPORESTRICAO = 8)
  AND NOT EXISTS (SELECT 1 FROM IONV_CAMPANHAS_RESTRICAO R
                  WHERE R.CODCAMPANHA = ION$PEDIDOS_ITEMS_TEMP.CODCAMPANHA AND R.TIPORESTRICAO = 8
                    AND CAST(R.CODRESTRICAO AS INTEGER) = :CODPLPAG);
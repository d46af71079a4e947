/* Plpag/ListPlpagUltPedido.sql
   Read by PlpagRepository.java:337 getUltimoPedido: the payment plan (the column the caller puts in
   place of the marker: codplpag, codplpagetico or codplpaggenerico) of the client's last order.
   Parameters codcli.
*/
SELECT ION$PEDIDOS_HEADER./**{ION#MATCH_PLPAG_REPLACE_CAMPO}**/
FROM ION$PEDIDOS_HEADER
WHERE ION$PEDIDOS_HEADER.CODCLI = :codcli
ORDER BY ION$PEDIDOS_HEADER.DATA DESC, ION$PEDIDOS_HEADER.NUMERO DESC
LIMIT 1;
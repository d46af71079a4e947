/* CampanhaDesconto/ListItensCampanhaDoPedido.sql
   Read by CampanhaDescontoDao.java:373 listItensCampanha: the open order's items (ION$PEDIDOS_ITEMS_TEMP) of the
   campaign CODCAMPANHA, which the campaign's page marks as added.
   Parameters CODCAMPANHA.
   Columns read SERIALIZED_DATA.
*/
SELECT PIT.SERIALIZED_DATA
FROM ION$PEDIDOS_ITEMS_TEMP PIT
WHERE PIT.CODCAMPANHA = :CODCAMPANHA;

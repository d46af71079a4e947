/* OfertasConcessoes/LoadOfertasConcessoesPedidoForEditing.sql
   Read by OfertaConcessaoDao.java:77 loadConcessoesPedidoForEditing.
*/
SELECT ION$PEDIDOS_OFERTAS_CONCESSOES.*
FROM ION$PEDIDOS_OFERTAS_CONCESSOES
WHERE 1 = 1;
/* OfertasConcessoes/SaveOfertasConcessoesPedido.sql
   Read by OfertaConcessaoDao.java:94 saveConcessoesPedido.
*/
INSERT INTO ION$PEDIDOS_OFERTAS_CONCESSOES SELECT ION$PEDIDOS_OFERTAS_CONCESSOES.* FROM ION$PEDIDOS_OFERTAS_CONCESSOES
WHERE 1 = 1;

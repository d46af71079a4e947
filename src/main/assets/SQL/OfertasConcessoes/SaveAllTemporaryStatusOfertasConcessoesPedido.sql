/* OfertasConcessoes/SaveAllTemporaryStatusOfertasConcessoesPedido.sql
   Read by OfertaConcessaoDao.java:84 saveAllTemporaryStatus.
   Parameters OFERTA_ID, PEDIDO_ID, STATUS.
*/
INSERT OR REPLACE INTO ION$PEDIDOS_OFERTAS_CONCESSOES_TEMP (OFERTA_ID, PEDIDO_ID, STATUS)
VALUES (:OFERTA_ID, :PEDIDO_ID, :STATUS);
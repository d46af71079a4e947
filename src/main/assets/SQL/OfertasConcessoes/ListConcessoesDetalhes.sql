/* OfertasConcessoes/ListConcessoesDetalhes.sql
   Read by OfertaConcessaoDao.java:32 listConcessoesDetalhes.
   Columns read codigo, descricao_concessao, tipo.
*/
SELECT ION$PEDIDOS_OFERTAS_CONCESSOES.codigo, ION$PEDIDOS_OFERTAS_CONCESSOES.descricao_concessao, ION$PEDIDOS_OFERTAS_CONCESSOES.tipo
FROM ION$PEDIDOS_OFERTAS_CONCESSOES
WHERE 1 = 1
  AND ION$PEDIDOS_OFERTAS_CONCESSOES.OFERTA_ID = :OFERTA_ID;
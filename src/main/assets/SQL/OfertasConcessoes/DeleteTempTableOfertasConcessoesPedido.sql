/* OfertasConcessoes/DeleteTempTableOfertasConcessoesPedido.sql
   Read by OfertaConcessaoDao.java:197 deleteTempTable.
   Parameters CODEMBALAGEM, CODPROD, SEQUENCIA.
*/
DELETE FROM ION$PEDIDOS_OFERTAS_CONCESSOES
WHERE 1 = 1
  AND CODEMBALAGEM = :CODEMBALAGEM
  AND CODPROD = :CODPROD
  AND SEQUENCIA = :SEQUENCIA;

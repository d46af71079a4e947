/* OfertasConcessoes/ListConcessoes.sql
   Offers that concede a discount on one order item (OfertaConcessaoDao.listConcessoes, called by
   OfertaBll2 with the item's CODPROD, CODEMBALAGEM and SEQUENCIA): the item's concessions of the
   temporary order joined to the offers in force, whose query (Ofertas/ListOfertas.sql) the caller
   puts in place of MATCH_REPLACE_OFERTAS.
*/
SELECT OFERTAS.OFERTA_ID,
       OFERTAS.DESCRICAO,
       C.FAIXA_ID_ATUAL,
       C.CODPROD,
       C.CODEMBALAGEM,
       C.SEQUENCIA,
       OFERTAS.FAIXA_ATUAL,
       OFERTAS.PERCDESC,
       OFERTAS.VL_CONCESSAO,
       OFERTAS.MIN_VL_CONCESSAO,
       OFERTAS.MAX_VL_CONCESSAO,
       C.APLICAVEL,
       OFERTAS.DTINICIO,
       OFERTAS.DTFIM,
       OFERTAS.QTD_FAIXA,
       C.PERCDESC_APLICADO,
       C.SALDO_OFERTA,
       C.QTD,
       OFERTAS.TIPO,
       OFERTAS.FALTA_PROXIMA_FAIXA,
       OFERTAS.DESCONTO_PROXIMA_FAIXA,
       C.CREDITASOBREPOLITICA,
       C.BASEDEBCREDRCA,
       C.CODDESCONTO,
       C.MIN,
       C.MAX,
       C.PESO
FROM ION$PEDIDOS_OFERTAS_CONCESSOES_TEMP C
INNER JOIN (
/**{ION#MATCH_REPLACE_OFERTAS}**/
) OFERTAS ON OFERTAS.OFERTA_ID = C.OFERTA_ID
WHERE C.CODPROD = :CODPROD
  AND C.CODEMBALAGEM = :CODEMBALAGEM
  AND C.SEQUENCIA = :SEQUENCIA;
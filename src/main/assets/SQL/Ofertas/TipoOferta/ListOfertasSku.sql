/* Offers of type SK, one part of the UNION ALL that OfertasSqlBase.listOfertasSql puts into
   ListOfertas.sql (no closing semicolon: the text is embedded). */
SELECT O.OFERTA_ID,
       O.DESCRICAO,
       O.FAIXA_ATUAL,
       O.QTD_FAIXA,
       O.PERCDESC,
       O.ACUMULATIVA,
       O.TIPO,
       O.DESCONTO_PROXIMA_FAIXA,
       O.FALTA_PROXIMA_FAIXA,
       O.MIN_VL_CONCESSAO,
       O.MAX_VL_CONCESSAO,
       O.VL_CONCESSAO,
       O.STATUS,
       O.QTD_CONCESSAO,
       O.QTDE_FALTA,
       O.QTDE_GRUPO,
       O.QTDE_MIN_OFERTA,
       O.TIPO_ALERTA,
       O.SALDO_UTILIZADO,
       O.SALDO_DISPONIVEL,
       O.MIN_VL_PEDIDO,
       O.MAX_VL_PEDIDO,
       O.VL_REGRA_PEDIDO,
       O.IMG_ID,
       O.DTINICIO,
       O.DTFIM
FROM IONV_OFERTAS O
WHERE O.TIPO = 'SK'
  AND date('now') BETWEEN date(O.DTINICIO) AND date(O.DTFIM)
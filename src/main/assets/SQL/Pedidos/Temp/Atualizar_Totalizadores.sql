/* Pedidos/Temp/Atualizar_Totalizadores.sql
   Read by PedidoDao.updateTotalizadores: the totals Carregar_Totalizadores.sql summed (bound under their
   column names) are written into the order's TEMP header. */
UPDATE ION$PEDIDOS_HEADER_TEMP
SET PVENDA = :PVENDA,
    PTABELA = :PTABELA,
    PVENDASEMIMPOSTOS = :PVENDASEMIMPOSTOS,
    PBASECC = :PBASECC,
    VLCOMISSAO = :VLCOMISSAO,
    VLST = :VLST,
    VLIPI = :VLIPI,
    VLFECP = :VLFECP,
    VLIBS = :VLIBS,
    VLCBS = :VLCBS,
    CUSTOREAL = :CUSTOREAL,
    CUSTOFIN = :CUSTOFIN,
    CUSTOCONT = :CUSTOCONT,
    CUSTOREP = :CUSTOREP,
    PESO = :PESO,
    PESOLIQ = :PESOLIQ,
    VOLUMES = :VOLUMES,
    VOLUME = :VOLUME
WHERE PEDIDO_ID = :PEDIDO_ID;

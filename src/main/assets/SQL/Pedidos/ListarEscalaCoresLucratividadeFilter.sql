/* Pedidos/ListarEscalaCoresLucratividadeFilter.sql
   Read by PedidoDao.java:2007 listRangeEscalaCores.
   Parameters CODESCALA (null: any), TIPOESCALA ("TF": the incentive policy's scale). The order's context (branch, region,
   activity, supervisor, seller, client, distribution, plan, network, sales table, segment, seller type) is bound too;
   the scale rows hold no column for it.
   Columns read REQUER_AUTORIZACAO, cod_escala, codcorhex, tipo_escala, vl_fim, vl_inicio.
*/
SELECT ION$PEDIDOS_HEADER.REQUER_AUTORIZACAO, ION$PEDIDOS_HEADER.cod_escala, ION$PEDIDOS_HEADER.codcorhex, ION$PEDIDOS_HEADER.tipo_escala, ION$PEDIDOS_HEADER.vl_fim, ION$PEDIDOS_HEADER.vl_inicio
FROM ION$PEDIDOS_HEADER
WHERE ION$PEDIDOS_HEADER.codcorhex IS NOT NULL
  AND (:CODESCALA = '' OR ION$PEDIDOS_HEADER.cod_escala = :CODESCALA)
  AND (:TIPOESCALA = '' OR ION$PEDIDOS_HEADER.tipo_escala = :TIPOESCALA);
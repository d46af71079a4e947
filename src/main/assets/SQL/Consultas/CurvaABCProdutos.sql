/* Consultas/CurvaABCProdutos.sql (CurvaAbcDao.listCurvaAbcProdutos): the products' sales of the period (IAP1, product
   IP1) against the previous period (IAP2: each product, its previous sale or none, as the caller's filters on IP2 and
   IAP2 need a row for a product not sold then), ranked. The caller puts its joins (IP2 on IAP2, IPD on IAP1) in {joins}
   and its filters on IP1, IP2, IAP1, IAP2 and IPD with :term in {params}. As the ranks the app computes: the revenue
   change a fraction, the rank change the current rank less the previous, 0 (none) with no previous period. */
SELECT IAP1.CODPROD AS codprod,
       IP1.DESCRICAO AS descricao,
       IAP1.perc_repr AS perc_repr,
       IAP1.vl_venda_faturada AS vl_venda_faturada,
       IAP2.vl_venda_faturada AS vl_venda_faturada_ant,
       CASE WHEN IFNULL(IAP2.vl_venda_faturada, 0) = 0 THEN NULL
            ELSE IAP1.vl_venda_faturada / IAP2.vl_venda_faturada - 1 END AS var_faturamento,
       CAST(IAP1.rnk AS INTEGER) AS rnk,
       IFNULL(CAST(IAP2.rnk AS INTEGER), 0) AS rnk_ant,
       IFNULL(CAST(IAP1.rnk AS INTEGER) - CAST(IAP2.rnk AS INTEGER), 0) AS var_rnk
FROM IONV_HISTPROD_VENDA IAP1
LEFT OUTER JOIN IONV_PRODUTOS IP1 ON IP1.CODPROD = IAP1.CODPROD
LEFT OUTER JOIN (SELECT P.CODPROD, H.vl_venda_faturada, H.rnk FROM IONV_PRODUTOS P LEFT OUTER JOIN IONV_HISTPROD_VENDA H ON H.CODPROD = P.CODPROD
     AND H.PERIODO_ID = (SELECT MAX(PV.PERIODO_ID) FROM IONV_PERIODOS_VENDA PV WHERE PV.PERIODO_ID < :periodo_id)) IAP2 ON IAP2.CODPROD = IAP1.CODPROD
  {joins}
WHERE IAP1.PERIODO_ID = :periodo_id
  {params}
ORDER BY CAST(IAP1.rnk AS INTEGER);
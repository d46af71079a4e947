/* Consultas/CurvaABCFornecedores.sql
   Read by CurvaAbcDao.java:266 listCurvaAbcFornecedores.
   Parameters periodo_id, term.
   Columns read codfornec, fantasia, fornecedor, vl_venda_faturada, vl_venda_faturada_ant.
   With RESTRICAO_FORNECEDOR 'Y' only the suppliers the user holds an entity permission of (IONV_USERS_PERMISSIONS
   type E, module 2, as RestrictionTableBuilder reads them), or all when the user holds none.
*/
SELECT IF1.CODFORNEC AS codfornec, IF1.FANTASIA AS fantasia, IF1.FORNECEDOR AS fornecedor,
       SUM(H.vl_venda_faturada) AS vl_venda_faturada,
       SUM(H.vl_venda_faturada_ant) AS vl_venda_faturada_ant
FROM IONV_HISTPROD_VENDA H
LEFT JOIN IONV_FORNECEDORES IF1 ON IF1.CODFORNEC = H.CODFORNEC
LEFT JOIN IONV_FORNECEDORES IF3 ON IF3.CODFORNEC = IF1.CODFORNECPRINC
LEFT JOIN IONV_FORNECEDORES IF2 ON IF2.CODFORNEC = IF1.CODFORNEC
  /**{ION#MATCH_REPLACE_INNER_FORNECEDORES}**/
  /**{ION#MATCH_REPLACE_LEFT_FORNECEDORES}**/
  /**{ION#MATCH_REPLACE_LEFT_INNER_FORNECEDORES}**/
WHERE H.PERIODO_ID = :periodo_id
  /**{params}**/
  AND (:RESTRICAO_FORNECEDOR = 'N'
       OR NOT EXISTS (SELECT 1 FROM IONV_USERS_PERMISSIONS IVUP WHERE IVUP.PERMISSION_TYPE = 'E' AND IVUP.PERMISSION_MODULE = 2 AND IVUP.PERMISSION_STATUS = 'Y')
       OR IF1.CODFORNEC IN (SELECT CAST(IVUP.PERMISSION_ID AS REAL) FROM IONV_USERS_PERMISSIONS IVUP
                    WHERE IVUP.PERMISSION_TYPE = 'E' AND IVUP.PERMISSION_MODULE = 2 AND IVUP.PERMISSION_STATUS = 'Y'))
GROUP BY IF1.CODFORNEC, IF1.FANTASIA, IF1.FORNECEDOR
ORDER BY SUM(H.vl_venda_faturada) DESC;
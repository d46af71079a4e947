/* Brinde/CountModuloBrinde.sql
   Read by BrindeDao.java:183 countModuloBrinde (BrindeRules.contarBrindesCliente): the gifts of the client CODCLI, those
   with no client restriction (IONV_BRINDES_RL 'CL', as BuildTempTableBrinde reads it) or restricted to it.
*/
SELECT COUNT(*)
FROM IONV_BRINDES
WHERE NOT EXISTS (SELECT 1 FROM IONV_BRINDES_RL RL WHERE RL.CODBRINDE = IONV_BRINDES.CODBRINDE AND RL.TIPO = 'CL')
   OR EXISTS (SELECT 1 FROM IONV_BRINDES_RL RL WHERE RL.CODBRINDE = IONV_BRINDES.CODBRINDE AND RL.TIPO = 'CL' AND RL.CHAVE = :CODCLI);
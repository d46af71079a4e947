/* PoliticasComerciaisRestricaoFornecedor/FornecedorUserPermissions.sql
   Read by CampanhaBrindeDao.java:103 listCampanhaBrindeConsulta, CampanhaBrindeDao.java:134 listCampanhaBrindeConsulta, PoliticaDescontoDao.java:117 listPoliticasRestricaoFornecedor, PoliticaDescontoDao.java:136 listPoliticasRestricaoFornecedor, PoliticaPrecoFixoRepository.java:100 listPoliticasRestricaoFornecedor, PoliticaPrecoFixoRepository.java:76 listPoliticasRestricaoFornecedor.
   A join put in the host's FROM after its IONV_FORNECEDORES: ivup_fornec, the suppliers the user
   holds an entity permission of (module 2); perms_fornec.has_entity_permission, 'Y' when the user
   holds any.
*/
LEFT JOIN (SELECT CAST(IVUP.PERMISSION_ID AS REAL) AS codfornec FROM IONV_USERS_PERMISSIONS IVUP
           WHERE IVUP.PERMISSION_TYPE = 'E' AND IVUP.PERMISSION_MODULE = 2 AND IVUP.PERMISSION_STATUS = 'Y'
           GROUP BY IVUP.PERMISSION_ID) ivup_fornec ON ivup_fornec.codfornec = IONV_FORNECEDORES.CODFORNEC
LEFT JOIN (SELECT CASE WHEN COUNT(*) > 0 THEN 'Y' ELSE 'N' END AS has_entity_permission FROM IONV_USERS_PERMISSIONS IVUP
           WHERE IVUP.PERMISSION_TYPE = 'E' AND IVUP.PERMISSION_MODULE = 2 AND IVUP.PERMISSION_STATUS = 'Y') perms_fornec ON 1 = 1
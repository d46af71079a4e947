/* PoliticasComerciaisRestricaoFornecedor/CampanhaBrindeRestricaoFornecedorModo1.sql
   Read by CampanhaBrindeDao.java:105 listCampanhaBrindeConsulta.
   A condition put in the host's WHERE with FornecedorUserPermissions.sql joined: rows of no supplier
   or of a supplier the user holds, or any when the user holds none; and the :codfornec filter, open when null, 0 or empty.
*/
AND (IONV_FORNECEDORES.CODFORNEC IS NULL OR ivup_fornec.codfornec IS NOT NULL OR perms_fornec.has_entity_permission = 'N')
AND (:codfornec IS NULL OR :codfornec = 0 OR :codfornec = '' OR IONV_FORNECEDORES.CODFORNEC = :codfornec)
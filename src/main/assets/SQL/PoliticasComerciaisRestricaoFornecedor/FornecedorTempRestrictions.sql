/* PoliticasComerciaisRestricaoFornecedor/FornecedorTempRestrictions.sql
   Read by CampanhaBrindeDao.java:112 listCampanhaBrindeConsulta, PoliticaDescontoDao.java:124 listPoliticasRestricaoFornecedor, PoliticaPrecoFixoRepository.java:85 listPoliticasRestricaoFornecedor.
   A join put in the host's FROM after its IONV_FORNECEDORES: the suppliers of
   TEMP_RESTRICTIONS_FORNECEDOR (RestrictionTableBuilder).
*/
LEFT JOIN TEMP_RESTRICTIONS_FORNECEDOR ON TEMP_RESTRICTIONS_FORNECEDOR.CODFORNEC = IONV_FORNECEDORES.CODFORNEC
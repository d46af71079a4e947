/* PoliticasComerciaisRestricaoFornecedor/CampanhaBrindeRestricaoFornecedorModo2.sql
   Read by CampanhaBrindeDao.java:114 listCampanhaBrindeConsulta, CampanhaBrindeDao.java:124 listCampanhaBrindeConsulta.
   A condition put in the host's WHERE (the temp restriction join may be absent): the :codfornec
   filter, open when null, 0 or empty.
*/
AND (:codfornec IS NULL OR :codfornec = 0 OR :codfornec = '' OR IONV_FORNECEDORES.CODFORNEC = :codfornec)
/* CampanhaDesconto/ListCampanhasDescNoFilter.sql
   Read by CampanhaDescontoDao.java:456 searchCampanhasDesconto, CampanhaDescontoDao.java:515 findCampanhaDescontoById.
   Parameters CODCAMPANHA.
   Columns read CODCAMPANHA, DESCRICAO, DTINICIO, DTTERMINO, TIPOCAMPANHA.
*/
SELECT ICD.CODCAMPANHA, ICD.DESCRICAO, ICD.DTINICIO, ICD.DTTERMINO, ICD.TIPOCAMPANHA
FROM IONV_CAMPANHAS_DESC ICD
  /**FILTRO FILIAL**/
WHERE 1 = 1
  {params};
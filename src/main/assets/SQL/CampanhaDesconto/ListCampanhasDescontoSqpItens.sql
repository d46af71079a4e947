/* CampanhaDesconto/ListCampanhasDescontoSqpItens.sql
   Read by CampanhaDescontoDao.java:209 listCampanhasDesconto.
   A join put after ListCampanhasDesconto's FROM (alias ICD): only campaigns with an item that is a product.
*/
INNER JOIN (SELECT DISTINCT ITENS.CODCAMPANHA FROM IONV_CAMPANHAS_DESC_ITENS ITENS INNER JOIN IONV_PRODUTOS P ON P.CODPROD = ITENS.CODPROD) SQP_ITENS ON SQP_ITENS.CODCAMPANHA = ICD.CODCAMPANHA
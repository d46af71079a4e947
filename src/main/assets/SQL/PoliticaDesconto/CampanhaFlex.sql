/* PoliticaDesconto/CampanhaFlex.sql
   Read by PoliticaDescontoDao.java:183 listPoliticas, PromocaoDao.java:347 listPromocoesProduto, PromocaoDao.java:468 insertTmpPromocoesProduto, PromocaoDao.java:524 updateTmpForEdicao.
   A condition put at the end of its host's WHERE (ListPoliticaDesconto over IONV_POLITICAS_DESCONTO,
   the Promocao lists over IONV_PROMO): a row of a flex campaign only while that campaign is in force.
*/
AND (CODCAMPANHAFLEX IS NULL
     OR CODCAMPANHAFLEX IN (SELECT CF.CODCAMPANHAFLEX FROM IONV_CAMPANHAS_DESC CF
                            WHERE DATE('now', 'localtime') BETWEEN DATE(CF.DTINICIO) AND DATE(CF.DTTERMINO)))
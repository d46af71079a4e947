/* PoliticaIncentivo/ListRestricoesPoliticaIncentivo.sql
   Read by PoliticaIncentivoDao.java:106 listPoliticaIncentivoValidacoes.
   Columns read LISTA_PRODUTOS, TIPOVERIFICACAO.
*/
SELECT IONV_POLITICAS_INCENTIVO.LISTA_PRODUTOS, IONV_POLITICAS_INCENTIVO.TIPOVERIFICACAO
FROM IONV_POLITICAS_INCENTIVO
WHERE 1 = 1;
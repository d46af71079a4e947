/* Tributacao/LoadTributacaoPauta.sql
   Read by TributacaoLoader.java:286 loadTributacaoPauta.
   Columns read TIPOCALCULO, VLPAUTA.
*/
SELECT IONV_TRIBUTACOES.TIPOCALCULO, IONV_TRIBUTACOES.VLPAUTA
FROM IONV_TRIBUTACOES
WHERE 1 = 1;
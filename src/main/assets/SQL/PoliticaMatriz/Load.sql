/* PoliticaMatriz/Load.sql
   Read by PoliticaMatrizLoader.java:15 loadPoliticaMatriz.
*/
SELECT IONV_POLITICAS_MATRIZ.*
FROM IONV_POLITICAS_MATRIZ
WHERE 1 = 1;
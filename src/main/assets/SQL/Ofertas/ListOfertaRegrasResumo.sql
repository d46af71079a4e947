/* Ofertas/ListOfertaRegrasResumo.sql
   Read by Ofertas.java:544 listRegrasResumo.
   Columns read DESCRICAO, TIPO.
*/
SELECT IONV_OFERTAS_REGRAS.DESCRICAO, IONV_OFERTAS_REGRAS.TIPO
FROM IONV_OFERTAS_REGRAS
WHERE 1 = 1;
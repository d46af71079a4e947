/* Cidade/ListCidade.sql
   Read by CidadeDao.java:30 listCidades.
   Parameters term.
   Columns read CODCIDADE, CODIBGE, NOME, UF.
*/
SELECT IONV_CIDADES.CODCIDADE, IONV_CIDADES.CODIBGE, IONV_CIDADES.NOME, IONV_CIDADES.UF
FROM IONV_CIDADES
WHERE 1 = 1
  {params};
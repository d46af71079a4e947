/* MotivosTroca/ListMotivosTroca.sql
   Read by MotivoTrocaDao.java:22 listMotivosTroca.
   Columns read CODMOTIVO, DESCRICAO.
*/
SELECT IONV_MOTIVOS_TROCA.CODMOTIVO, IONV_MOTIVOS_TROCA.DESCRICAO
FROM IONV_MOTIVOS_TROCA
WHERE 1 = 1;
/* Rede/ListRede.sql
   Read by ClienteRedeDao.java:34 listByDescription, ClienteRedeDao.java:67 findByCode.
   Parameters CODREDE.
   Columns read CODREDE, DESCRICAO.
*/
SELECT IONV_REDES.CODREDE, IONV_REDES.DESCRICAO
FROM IONV_REDES
WHERE 1 = 1
  {params};
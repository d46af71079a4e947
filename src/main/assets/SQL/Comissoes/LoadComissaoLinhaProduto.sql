/* Comissoes/LoadComissaoLinhaProduto.sql
   Read by ComissaoDao.java:16 getComissaoLinhaProduto.
*/
SELECT IONV_COMISSOES.*
FROM IONV_COMISSOES
WHERE 1 = 1;

/* Comissoes/LoadComissaoProduto.sql
   Read by ComissaoDao.java:26 getComissaoProduto.
*/
SELECT IONV_COMISSOES.*
FROM IONV_COMISSOES
WHERE 1 = 1;

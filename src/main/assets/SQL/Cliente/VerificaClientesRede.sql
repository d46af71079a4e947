/* Cliente/VerificaClientesRede.sql
   Read by ClienteDao.java:304 existsClientesRede (PedidoBLL's network check): the blocked clients of the network (CODREDE)
   of the client CODCLI, other than itself.
*/
SELECT COUNT(*)
FROM IONV_CLIENTES
WHERE IONV_CLIENTES.BLOQUEIO = 'S'
  AND IONV_CLIENTES.CODCLI <> :CODCLI
  AND IONV_CLIENTES.CODREDE = (SELECT C.CODREDE FROM IONV_CLIENTES C WHERE C.CODCLI = :CODCLI);
/* Cliente/ListEvolucaoVenda.sql
   Read by ClienteDao.java:609 listEvolucaoVenda.
   Parameters codcli, codvendedor, datafim, datainicio.
   Columns read atrasomedio, data, descontomedio, pagtomedio, prazomedio, valordevolucao, valormediopedido, valorvenda.
*/
SELECT IONV_CLIENTES.atrasomedio, IONV_CLIENTES.data, IONV_CLIENTES.descontomedio, IONV_CLIENTES.pagtomedio, IONV_CLIENTES.prazomedio, IONV_CLIENTES.valordevolucao, IONV_CLIENTES.valormediopedido, IONV_CLIENTES.valorvenda
FROM IONV_CLIENTES
WHERE 1 = 1
  AND IONV_CLIENTES.CODCLI = :codcli
  AND IONV_CLIENTES.CODVENDEDOR = :codvendedor
  AND IONV_CLIENTES.DATA <= :datafim
  AND IONV_CLIENTES.DATA >= :datainicio;
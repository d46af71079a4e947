/* Cliente/ListEvolucaoVenda.sql
   Read by ClienteDao.java:609 listEvolucaoVenda.
   Parameters codcli, codvendedor, datafim, datainicio.
   Columns read atrasomedio, data, descontomedio, pagtomedio, prazomedio, valordevolucao, valormediopedido, valorvenda.
   One row per month (DATA, its first day) of a client's sales; no client (bound as '') sums every client's, no seller
   takes every seller's.
*/
SELECT E.DATA AS data, SUM(E.VALORVENDA) AS valorvenda, AVG(E.PRAZOMEDIO) AS prazomedio, AVG(E.DESCONTOMEDIO) AS descontomedio,
       AVG(E.ATRASOMEDIO) AS atrasomedio, AVG(E.PAGTOMEDIO) AS pagtomedio, AVG(E.VALORMEDIOPEDIDO) AS valormediopedido,
       SUM(E.VALORDEVOLUCAO) AS valordevolucao
FROM IONV_CLIENTES_EVOLUCAO_VENDA E
WHERE (:codcli = '' OR E.CODCLI = :codcli)
  AND (:codvendedor = '' OR E.CODVENDEDOR = :codvendedor)
  AND E.DATA >= :datainicio
  AND E.DATA <= :datafim
GROUP BY E.DATA
ORDER BY E.DATA;
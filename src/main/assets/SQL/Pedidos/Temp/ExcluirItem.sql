/* Pedidos/Temp/ExcluirItem.sql
   Read by PedidoItemDao.java:377 deleteItem.
   Parameters codembalagem, codprod, company_id, customer_id, numero, sequencia, user_id.
*/
DELETE FROM ION$PEDIDOS_ITEMS_TEMP
WHERE 1 = 1
  AND CODEMBALAGEM = :codembalagem
  AND CODPROD = :codprod
  AND COMPANY_ID = :company_id
  AND CUSTOMER_ID = :customer_id
  AND NUMERO = :numero
  AND SEQUENCIA = :sequencia
  AND USER_ID = :user_id;
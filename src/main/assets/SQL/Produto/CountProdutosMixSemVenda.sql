/* Produto/CountProdutosMixSemVenda.sql
   Read by ListagemProdutos.java:2138 countProdutosMixSemVenda (ProdutoBll.countProdutosPedido, the client mix check).
   How many products of the client's ideal mix (IONV_PRODUTOS_MIXIDEAL of its line of business CODRAMOATIV, joined as the
   order's "Mixideal" list joins it) the order PEDIDO_ID does not carry yet (ION$PEDIDOS_ITEMS_TEMP), only those with stock
   unless MOSTRAR_ITEM_SEM_ESTOQUE is 'Y'; none left is the validator's "mix ideal do cliente está completo" (527).
*/
SELECT COUNT(*)
FROM IONV_PRODUTOS
WHERE 1 = 1
  AND IONV_PRODUTOS.CODPROD IN (SELECT IONV_PRODUTOS_MIXIDEAL.CODPROD FROM IONV_PRODUTOS_MIXIDEAL WHERE IONV_PRODUTOS_MIXIDEAL.CODRAMOATIV = :CODRAMOATIV)
  AND NOT EXISTS (SELECT 1 FROM ION$PEDIDOS_ITEMS_TEMP I WHERE I.PEDIDO_ID = :PEDIDO_ID AND I.CODPROD = IONV_PRODUTOS.CODPROD)
  AND (:MOSTRAR_ITEM_SEM_ESTOQUE = 'Y' OR IFNULL(IONV_PRODUTOS.ESTOQUE, 0) > 0);

/* Produto/CountProdutosMixSemVenda.sql
   Read by ListagemProdutos.java:2138 countProdutosMixSemVenda (ProdutoBll.countProdutosPedido, the client mix check).
   How many products the order PEDIDO_ID does not carry yet (ION$PEDIDOS_ITEMS_TEMP), only those with stock
   unless MOSTRAR_ITEM_SEM_ESTOQUE is 'Y'.
*/
SELECT COUNT(*)
FROM IONV_PRODUTOS
WHERE 1 = 1
  AND NOT EXISTS (SELECT 1 FROM ION$PEDIDOS_ITEMS_TEMP I WHERE I.PEDIDO_ID = :PEDIDO_ID AND I.CODPROD = IONV_PRODUTOS.CODPROD)
  AND (:MOSTRAR_ITEM_SEM_ESTOQUE = 'Y' OR IFNULL(IONV_PRODUTOS.ESTOQUE, 0) > 0);
